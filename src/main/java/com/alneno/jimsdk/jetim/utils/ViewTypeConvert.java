/*
 * Pure bit packing with no state. The get/to and build/send-flag pairs are aliases that return
 * identical values.
 */
package com.alneno.jimsdk.jetim.utils;

/**
 * Packs a chat list row's direction (1 sent by me, 0 received) and message type into one RecyclerView view type,
 * and reads them back. The message type keeps its sign (-1 is "not supported").
 */
public final class ViewTypeConvert {

    private ViewTypeConvert() {
    }

    public static int toViewType(int direction, int messageType) {
        // Bit 16 holds the direction and the low 16 bits hold the type. Direction 1 with type -1
        // gives 0x1FFFF (131071); direction 0 with type 3 gives 3. Only the lowest direction bit
        // and types in the signed 16-bit range round-trip.
        return ((direction & 1) << 16) | (messageType & 0xFFFF);
    }

    public static int buildViewType(int direction, int messageType) {
        return toViewType(direction, messageType);
    }

    public static int getMessageType(int viewType) {
        // The short cast re-extends the sign, so a low half of 0xFFFF reads back as -1.
        return (short) (viewType & 0xFFFF);
    }

    public static int toMessageType(int viewType) {
        return getMessageType(viewType);
    }

    public static int getDirection(int viewType) {
        // Masking with 1 drops everything above bit 16; 0x1FFFF gives 1.
        return (viewType >> 16) & 1;
    }

    public static int getSendFlag(int viewType) {
        return getDirection(viewType);
    }
}
