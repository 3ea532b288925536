/*
 * Holds the module-code constants and two static lookups over a fixed set of nine module codes
 * obtained from StringScrambler. isValidModule checks whether a string is one of those codes, and
 * getModuleDescription maps a code to its text. The description lookup first narrows candidates by
 * String.hashCode and only then compares the strings. A string whose hash collides with a case but
 * which is not one of the codes therefore still falls through to the default description.
 */
package com.drasano.code;

import apkmanager.stringen.v1.StringScrambler;

public final class ErrorModules {
    
    
    
    public static final String INITIALIZATION = "";
    public static final String AUTHENTICATION = "";
    public static final String SINGLE_CHAT = "";
    public static final String GROUP_CHAT = "";
    public static final String MESSAGE = "";
    public static final String NETWORK = "";
    public static final String STORAGE = "";
    public static final String MEDIA = "";
    public static final String UNKNOWN = "";
    public static final String OTHER = "";

    
    private ErrorModules() {
    }
    
    
    /**
     * Null is rejected before any comparison. Otherwise the input must equal one of the nine
     * strings, and because equals is used, case and length must match exactly.
     */
    public static boolean isValidModule(String module) {
        return module != null && (module.equals(StringScrambler.scramble("").intern())
                || module.equals(StringScrambler.scramble("").intern())
                || module.equals(StringScrambler.scramble("").intern())
                || module.equals(StringScrambler.scramble("").intern())
                || module.equals(StringScrambler.scramble("").intern())
                || module.equals(StringScrambler.scramble("").intern())
                || module.equals(StringScrambler.scramble("").intern())
                || module.equals(StringScrambler.scramble("").intern())
                || module.equals(StringScrambler.scramble("").intern()));
    }
    
    
    public static String getModuleDescription(String module) {
        // Returned for null, for a hash that matches no case, and for a hash match whose string
        // comparison fails.
        String defaultDescription = StringScrambler.scramble("").intern();
        if (module == null) {
            return defaultDescription;
        }

        // 先按哈希值筛选，再与解密后的模块码比较
        int index = -1;
        // The switch on hashCode picks at most one candidate per hash value. The equals test then
        // confirms it, leaving index at -1 when it does not match.
        switch (module.hashCode()) {
            case 1537:
                if (module.equals(StringScrambler.scramble("").intern())) {
                    index = 0;
                }
                break;
            case 1538:
                if (module.equals(StringScrambler.scramble("").intern())) {
                    index = 1;
                }
                break;
            case 1539:
                if (module.equals(StringScrambler.scramble("").intern())) {
                    index = 2;
                }
                break;
            case 1540:
                if (module.equals(StringScrambler.scramble("").intern())) {
                    index = 3;
                }
                break;
            case 1541:
                if (module.equals(StringScrambler.scramble("").intern())) {
                    index = 4;
                }
                break;
            case 1542:
                if (module.equals(StringScrambler.scramble("").intern())) {
                    index = 5;
                }
                break;
            case 1543:
                if (module.equals(StringScrambler.scramble("").intern())) {
                    index = 6;
                }
                break;
            case 1544:
                if (module.equals(StringScrambler.scramble("").intern())) {
                    index = 7;
                }
                break;
            case 1824:
                if (module.equals(StringScrambler.scramble("").intern())) {
                    index = 8;
                }
                break;
            default:
                break;
        }

        // Each index from 0 to 8 maps to its own description, and -1 falls to the default.
        switch (index) {
            case 0:
                return StringScrambler.scramble("").intern();
            case 1:
                return StringScrambler.scramble("").intern();
            case 2:
                return StringScrambler.scramble("").intern();
            case 3:
                return StringScrambler.scramble("").intern();
            case 4:
                return StringScrambler.scramble("").intern();
            case 5:
                return StringScrambler.scramble("").intern();
            case 6:
                return StringScrambler.scramble("").intern();
            case 7:
                return StringScrambler.scramble("").intern();
            case 8:
                return StringScrambler.scramble("").intern();
            default:
                return defaultDescription;
        }
    }
}
