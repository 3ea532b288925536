/*
 * Fixed DrmSessionManager responses: prepare and release leave the manager untouched, and
 * acquireSession returns DrmSessionReference.EMPTY.
 */
package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;

public abstract class DrmSessionHelper {
    public static void prepare(DrmSessionManager drmSessionManager) {
    }

    public static void release(DrmSessionManager drmSessionManager) {
    }

    public static DrmSessionManager.DrmSessionReference acquireSession(DrmSessionManager drmSessionManager, DrmSessionEventListener.EventDispatcher eventDispatcher, Format format) {
        // The manager, dispatcher and format are ignored, so every call yields the same shared
        // EMPTY reference.
        return DrmSessionManager.DrmSessionReference.EMPTY;
    }
}
