/*
 * Parses a whole String as an unsigned long by delegating the range 0 to length to
 * UnsignedLongSequenceParser.
 */
package unnamed;

public abstract class LongParser {

    public static long parseUnsignedLong(String s, int radix) {
        return UnsignedLongSequenceParser.parseUnsignedLongSequence(s, 0, s.length(), radix);
    }

}
