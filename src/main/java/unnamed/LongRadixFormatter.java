/*
 * Formats a long as text in a radix. Zero returns a fixed interned string from StringScrambler,
 * and positive values go to Long.toString. Negative values are read as unsigned and built digit by
 * digit from the right end of a 64-character buffer.
 */
package unnamed;

import apkmanager.stringen.v1.StringScrambler;

public abstract class LongRadixFormatter {
    // Negative values are formatted as unsigned 64-bit numbers.
    public static String toRadixString(long value, int radix) {
        int pos;
        if (value == 0) {
            return StringScrambler.scramble("").intern();
        }
        // Only negative values reach this fallback: a radix outside 2 to 36 becomes base 10, which
        // matches what Long.toString does for positive values.
        int base = 10;
        if (value > 0) {
            return Long.toString(value, radix);
        }
        if (radix >= 2 && radix <= 36) {
            base = radix;
        }
        // Base 2 needs at most 64 digits, so this buffer always fits.
        char[] buffer = new char[64];
        int mask = base - 1;
        // Powers of two take the mask-and-shift path, and the unsigned shift ends the loop; for
        // example, -1 in base 16 becomes sixteen f digits.
        if ((base & mask) == 0) {
            int numberOfTrailingZeros = Integer.numberOfTrailingZeros(base);
            pos = 64;
            do {
                pos--;
                buffer[pos] = Character.forDigit(((int) value) & mask, base);
                value >>>= numberOfTrailingZeros;
            } while (value != 0);
        } else {
            pos = 63;
            // Signed division would give a wrong quotient for a negative value, so the first step
            // divides unsigned: it halves first for even bases and uses Long.divideUnsigned
            // otherwise. The quotient then fits in a positive long, and signed arithmetic handles
            // the rest.
            long quotient = (base & 1) == 0 ? (value >>> 1) / ((long) (base >>> 1)) : Long.divideUnsigned(value, (long) base);
            long divisor = (long) base;
            // Example: -1 in base 10 gives the quotient 1844674407370955161 and the last digit 5,
            // which produces 18446744073709551615.
            buffer[63] = Character.forDigit((int) (value - (quotient * divisor)), base);
            while (quotient > 0) {
                pos--;
                buffer[pos] = Character.forDigit((int) (quotient % divisor), base);
                quotient /= divisor;
            }
        }
        return new String(buffer, pos, 64 - pos);
    }
}
