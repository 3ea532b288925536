/*
 * Parses cs from i up to end as an unsigned long in radix 2 to 36, allowing one leading plus sign.
 * Empty ranges, bad radixes, non-digits and values over 2^64-1 throw NumberFormatException;
 * LongParser calls it with the whole string.
 */
package unnamed;

import apkmanager.stringen.v1.StringScrambler;

public abstract class UnsignedLongSequenceParser {

    public static long parseUnsignedLongSequence(CharSequence cs, int i, int end, int radix) {
        int length = end - i;
        if (length == 0) {
            throw new NumberFormatException(StringScrambler.scramble("").intern());
        } else if (radix < 2 || radix > 36) {
            throw new NumberFormatException(StringScrambler.scramble("").intern() + radix);
        } else {
            long base = radix;
            // Limit for the overflow test: radix 16 gives 0x0FFFFFFFFFFFFFFF with remainder 15, so
            // any seventeenth hex digit overflows.
            long divideUnsigned = Long.divideUnsigned(-1, base);
            char charAt = cs.charAt(i);
            // The sign is skipped only when digits follow, so "+" alone fails as a non-digit.
            if (charAt == '+' && length > 1) {
                i++;
            }
            long result = 0;
            while (i < end) {
                int digit = Character.digit(cs.charAt(i), radix);
                if (digit != -1) {
                    long digitValue = digit;
                    // Without the result < 0 test, values already at or above 2^63 would pass the
                    // signed comparison and wrap on the multiply.
                    if (result < 0 || result > divideUnsigned || (result == divideUnsigned && digitValue > Long.remainderUnsigned(-1, base))) {
                        throw new NumberFormatException(StringScrambler.scramble("").intern() + cs);
                    }
                    result = (result * base) + digitValue;
                    i++;
                } else {
                    throw new NumberFormatException(cs.toString());
                }
            }
            return result;
        }
    }

}
