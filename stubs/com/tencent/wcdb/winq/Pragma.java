// Stand-in for WCDB 2 (com.tencent.wcdb, native-only, not served): runs over android.database.sqlite.
package com.tencent.wcdb.winq;

/** A SQLite pragma by name. */
public class Pragma {

    /** cache_size (the name the code uses for it: setCacheSizePragma) */
    public static final Pragma k0 = new Pragma("cache_size");

    private final String mName;

    public Pragma(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
