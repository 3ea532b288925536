// Stand-in for the AWS Android SDK (com.amazonaws; not served): uploads to S3-compatible storage by a SigV4-signed PUT.
package com.amazonaws.regions;

/** A region by name. */
public final class Region {

    private final String mName;

    private Region(String name) {
        mName = name;
    }

    public static Region getRegion(String name) {
        // Any name is accepted here; the SDK looks the name up and gives null for unknown ones.
        return new Region(name);
    }

    public String getName() {
        return mName;
    }
}
