/*
 * Receives the untyped result list of a group top-message search. It has a single method, so a
 * lambda can implement it.
 */
package com.owen.im.callback.interfaces;

import java.util.List;

public interface SearchGroupTopMessageResultCallback {
    void onResult(List result);
}
