/*
 * Static hook taking a DRM object, a session id and a player id; its body is empty, so calling it
 * changes nothing.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.drm.ExoMediaDrm;

public abstract class DrmHelper {
    public static void handleDrmEvent(ExoMediaDrm drm, byte[] sessionId, PlayerId playerId) {
    }
}
