/*
 * Declares an interface with no methods, so implementing it adds no behaviour and it serves only
 * as a type.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.handler;

public interface onAudioPlayingViewNumChangeListener {
}
