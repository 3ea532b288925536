/*
 * Lists the initialization sub-module constants and two static helpers that treat every sub-module
 * alike. Validation only rules out null, and the description lookup returns one shared text for
 * every input.
 */
package com.drasano.code;

import apkmanager.stringen.v1.StringScrambler;

public final class InitializationSubModules {
    
    
    
    public static final String DNS_ALL_FAILED = "";

    public static final String DNS_MAIN = "";

    public static final String DNS_BACKUP = "";

    public static final String DNS_ALL_SUCCESS = "";

    public static final String DNS_NO_DNS = "";

    public static final String DNS_TCP_BACKUP = "";

    public static final String DNS_TCP_MAIN = "";

    public static final String DNS_TCP_ALL_SUCCESS = "";

    public static final String BUCKET_MAIN_MAIN = "";

    public static final String BUCKET_MAIN_BACKUP = "";

    public static final String BUCKET_BACKUP_MAIN = "";

    public static final String BUCKET_BACKUP_BACKUP = "";

    public static final String BUCKET_AWS = "";

    public static final String BUCKET_INNER_MAIN = "";

    public static final String BUCKET_INNER_BACKUP = "";

    public static final String BUCKET_INNER_DOMESTIC = "";

    public static final String BUCKET_INNER_OVERSEAS = "";

    public static final String BUCKET_NONE = "";

    public static final String BUCKET_ALL_FAIL = "";

    public static final String UNKNOWN = "";

    
    private InitializationSubModules() {
    }
    
    
    /**
     * Any non-null string passes, whatever its length or content, including an empty one.
     */
    public static boolean isValidSubModule(String subModule) {
        // 接受任何非null的值
        return subModule != null;
    }
    
    
    /**
     * The argument is never read, so null and unknown codes get the same string as the listed
     * constants.
     */
    public static String getSubModuleDescription(String subModule) {
        // 所有子模块使用同一个描述
        return StringScrambler.scramble("").intern();

    }
}
