package com.alneno.base.utils;

/**
 * Declares an empty nested callback interface that has no methods.
 */
public class GlideUtils {

    public interface DownResultCallback {
    }
}
