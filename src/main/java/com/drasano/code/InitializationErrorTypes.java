/*
 * Holds the initialization error-type constants and static helpers over a fixed set of ten type
 * codes obtained from StringScrambler: a membership check, a numeric ordering and a description
 * lookup. ErrorCodeBuilder uses isErrorCodeGreater so that a stored initialization error type only
 * moves upward until it is cleared. ErrorCodeManager and ErrorCodeInfo use the validity and
 * description lookups.
 */
package com.drasano.code;

import apkmanager.stringen.v1.StringScrambler;

public final class InitializationErrorTypes {
    
    
    
    public static final String HTTP_FAILURE = "";

    public static final String HTTP_DECODE_FAILURE = "";

    public static final String DNS1_NODE_ACQUISITION_FAILURE = "";

    public static final String TCP_FAILURE = "";

    public static final String TCP_GET_SYSTEM_CONFIG_FAILURE_BY_API = "";

    public static final String TCP_GET_SYSTEM_CONFIG_FAILURE_BY_CONNECT = "";

    public static final String OSS_FAILURE = "";

    public static final String OSS_DECODE_FAILURE = "";

    public static final String OSS_VOID_FAILURE = "";

    public static final String OSS_NONEXISTENT_FAILURE = "";
    public static final String UNKNOWN = "";
    
    private InitializationErrorTypes() {
    }
    
    
    /**
     * Null returns false before any comparison. Otherwise the input must equal one of the ten
     * strings exactly.
     */
    public static boolean isValidErrorType(String errorType) {
        return errorType != null && (errorType.equals(StringScrambler.scramble("").intern())
                || errorType.equals(StringScrambler.scramble("").intern())
                || errorType.equals(StringScrambler.scramble("").intern())
                || errorType.equals(StringScrambler.scramble("").intern())
                || errorType.equals(StringScrambler.scramble("").intern())
                || errorType.equals(StringScrambler.scramble("").intern())
                || errorType.equals(StringScrambler.scramble("").intern())
                || errorType.equals(StringScrambler.scramble("").intern())
                || errorType.equals(StringScrambler.scramble("").intern())
                || errorType.equals(StringScrambler.scramble("").intern()));
    }
    
    /**
     * 比较两个错误码的大小
     * @param errorType1 错误码1
     * @param errorType2 错误码2
     * @return 如果errorType1大于errorType2返回true，否则返回false
     */
    public static boolean isErrorCodeGreater(String errorType1, String errorType2) {
        // 如果当前错误码为空，则直接更新
        if ("".equals(errorType2)) {
            // A blank current value accepts any new value without parsing. This is how the first
            // error type, or the first one after a clear, gets stored.
            return true;
        }

        // 提取错误码的数字部分进行比较
        try {
            // Parsing drops leading zeros, so 05 against 03 compares 5 with 3 and returns true.
            // Equal values return false, so repeating the current code changes nothing.
            int code1 = Integer.parseInt(errorType1);
            // A null current value, a non-numeric string or a number outside int range makes
            // parseInt throw. The catch turns that into false, so the stored value stays.
            int code2 = Integer.parseInt(errorType2);
            return code1 > code2;
        } catch (Exception e) {
            // 如果无法解析为数字，则不更新
            return false;
        }
    }
    
    
    public static String getErrorTypeDescription(String errorType) {
        // Default text for null and for any input that matches none of the ten codes.
        String defaultDescription = StringScrambler.scramble("").intern();
        if (errorType == null) {
            return defaultDescription;
        }

        // 先按哈希值筛选，再与解密后的错误类型码比较
        int index = -1;
        // The hash value narrows the input to one candidate, then equals confirms it; an unmatched
        // input leaves index at -1.
        switch (errorType.hashCode()) {
            case 1536:
                if (errorType.equals(StringScrambler.scramble("").intern())) {
                    index = 0;
                }
                break;
            case 1537:
                if (errorType.equals(StringScrambler.scramble("").intern())) {
                    index = 1;
                }
                break;
            case 1538:
                if (errorType.equals(StringScrambler.scramble("").intern())) {
                    index = 2;
                }
                break;
            case 1539:
                if (errorType.equals(StringScrambler.scramble("").intern())) {
                    index = 3;
                }
                break;
            case 1567:
                if (errorType.equals(StringScrambler.scramble("").intern())) {
                    index = 4;
                }
                break;
            case 1568:
                if (errorType.equals(StringScrambler.scramble("").intern())) {
                    index = 5;
                }
                break;
            case 1598:
                if (errorType.equals(StringScrambler.scramble("").intern())) {
                    index = 6;
                }
                break;
            case 1599:
                if (errorType.equals(StringScrambler.scramble("").intern())) {
                    index = 7;
                }
                break;
            case 1600:
                if (errorType.equals(StringScrambler.scramble("").intern())) {
                    index = 8;
                }
                break;
            case 1601:
                if (errorType.equals(StringScrambler.scramble("").intern())) {
                    index = 9;
                }
                break;
            default:
                break;
        }

        // Ten indices map onto seven descriptions: 2 and 3, 4 and 5, and 7 and 8 each share a text
        // through case fall-through.
        switch (index) {
            case 0:
                return StringScrambler.scramble("").intern();
            case 1:
                return StringScrambler.scramble("").intern();
            case 2:
            case 3:
                return StringScrambler.scramble("").intern();
            case 4:
            case 5:
                return StringScrambler.scramble("").intern();
            case 6:
                return StringScrambler.scramble("").intern();
            case 7:
            case 8:
                return StringScrambler.scramble("").intern();
            case 9:
                return StringScrambler.scramble("").intern();
            default:
                return defaultDescription;
        }

    }
}
