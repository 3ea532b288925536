/*
 * Parses a whole string in the given radix through UnsignedLongRangeParser, over indices 0 to its
 * length; a null string throws.
 */
package unnamed;

public abstract class LongParsers {
    public static long parseLongRadix(String str, int i) {
        return UnsignedLongRangeParser.parseUnsignedLongRange(str, 0, str.length(), i);
    }
}
