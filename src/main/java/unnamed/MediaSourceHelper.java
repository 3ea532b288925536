/*
 * Fixed answers for a MediaSource: isSingleWindow gives true and getInitialTimeline gives null,
 * whatever source is passed.
 */
package unnamed;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;

public abstract class MediaSourceHelper {
    public static boolean isSingleWindow(MediaSource mediaSource) {
        return true;
    }

    public static Timeline getInitialTimeline(MediaSource mediaSource) {
        // Callers must handle a null timeline.
        return null;
    }
}
