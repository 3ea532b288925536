/*
 * Swaps one DRM session reference for another, pairing an acquire on the new session with a
 * release on the old one.
 */
package unnamed;

import com.google.android.exoplayer2.drm.DrmSession;

public abstract class DrmSessionUtils {
    // Acquires the new session before releasing the previous one.
    public static void replaceSession(DrmSession previousSession, DrmSession newSession) {
        // Passing the same session twice, or null twice, makes no acquire or release call at all.
        if (previousSession != newSession) {
            // Either side may be null: a null new session is simply not acquired and a null
            // previous one not released; both calls pass null as the event dispatcher.
            if (newSession != null) {
                newSession.acquire(null);
            }
            if (previousSession != null) {
                previousSession.release(null);
            }
        }
    }
}
