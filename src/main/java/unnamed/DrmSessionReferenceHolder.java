package unnamed;

import com.google.android.exoplayer2.drm.DrmSessionManager;

public abstract class DrmSessionReferenceHolder {
    static {
        // Reading the field triggers static initialization of DrmSessionReference.
        DrmSessionManager.DrmSessionReference ref = DrmSessionManager.DrmSessionReference.EMPTY;
    }

    public static void prepareReference() {
        // No-op
    }
}
