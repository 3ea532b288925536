/*
 * Static hooks for an ExoTrackSelection. shouldCancelLoad always returns false, and disable,
 * enable and setAllowAdaptive return without acting on the selection.
 */
package unnamed;

import com.google.android.exoplayer2.source.chunk.Chunk;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;

import java.util.List;

public abstract class TrackSelectionUtil {
    public static boolean shouldCancelLoad(ExoTrackSelection exoTrackSelection, long j, Chunk chunk, List list) {
        // The position, chunk and queue are ignored, so this method never asks for a load to be
        // cancelled.
        return false;
    }

    public static void disable(ExoTrackSelection exoTrackSelection) {
    }

    public static void enable(ExoTrackSelection exoTrackSelection) {
    }

    public static void setAllowAdaptive(ExoTrackSelection exoTrackSelection, boolean z) {
    }
}
