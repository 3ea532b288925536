/*
 * Formats a long as an unsigned number in a radix. Positive values go through Long.toString;
 * negative values, whose unsigned magnitude is 2^63 or more, are written digit by digit from the
 * end of a 64-char buffer, enough for 64 binary digits.
 */
package unnamed;

import apkmanager.stringen.v1.StringScrambler;

public abstract class LongStrings {

    public static String toUnsignedString(long value, int radix) {
        if (value == 0L)
            return StringScrambler.scramble("").intern();
        if (value > 0L)
            return Long.toString(value, radix);

        // Out-of-range radixes fall back to 10, as Long.toString does on the positive path.
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX)
            radix = 10;

        int bufLen = 64;
        char[] buf = new char[bufLen];
        int charPos = bufLen;
        int r = radix;
        int mask = r - 1;
        // For a power-of-two radix each digit is the low bits under mask and an unsigned shift
        // drops them; radix 16 gives mask 15 and shift 4.
        if ((r & mask) == 0) {
            // Shift optimization
            int shift = Integer.numberOfTrailingZeros(r);
            do {
                buf[--charPos] = Character.forDigit((int)value & mask, r);
                value >>>= shift;
            } while (value != 0);
        } else {
            long q;
            if ((r & 1) == 0) {
                // Divide by radix by dividing by radix/2 on half of value
                q = (value >>> 1) / (r >>> 1);
            } else {
                q = Long.divideUnsigned(value, r);
            }
            // value - q*r is the last digit; q is below 2^63, so signed % and / can finish the
            // rest.
            buf[--charPos] = Character.forDigit((int)(value - (q * r)), r);
            long n = q;
            while (n > 0L) {
                buf[--charPos] = Character.forDigit((int)(n % r), r);
                n /= r;
            }
        }
        return new String(buf, charPos, bufLen - charPos);
    }

}
