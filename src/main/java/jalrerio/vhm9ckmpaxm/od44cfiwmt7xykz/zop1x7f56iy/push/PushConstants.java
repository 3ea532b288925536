/*
 * Holds the string used as the push notification channel identifier.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.push;

public final class PushConstants {

    public static final String CHANNEL_ID = "message_v1";
}
