/*
 * Packs integer flags with bitwise OR and reads them back through fixed masks: 7 covers bits 0-2,
 * 24 bits 3-4, 32 bit 5, 64 bit 6 and 384 bits 7-8.
 */
package unnamed;

public abstract class FlagBits {
    public static int combine3(int types, int start, int end) {
        // Always sets bit 7 (128); for example combine3(1, 8, 0) gives 1|8|128 = 137.
        return combineFlags(types, start, end, 0, 128);
    }

    public static int combineFlags(int types, int types2, int types3, int types4, int types5) {
        return types | types2 | types3 | types4 | types5;
    }

    public static int getAlphaBit(int format) {
        return format & 32;
    }

    public static int getExtendedBit(int format) {
        return format & 64;
    }

    public static int getFormatBits(int format) {
        return format & 24;
    }

    public static int getLevelBits(int level) {
        return level & 7;
    }

    public static int getModeBits(int mode) {
        return mode & 384;
    }

    /**
     * For example withDefaults(2) gives 2|128 = 130.
     */
    public static int withDefaults(int i) {
        return combine3(i, 0, 0);
    }
}
