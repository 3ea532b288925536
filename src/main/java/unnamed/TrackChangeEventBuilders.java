/*
 * Creates an android.media.metrics.TrackChangeEvent.Builder from the given int, leaving other
 * fields to the caller.
 */
package unnamed;

import android.media.metrics.TrackChangeEvent;

public abstract class TrackChangeEventBuilders {

    public static TrackChangeEvent.Builder createTrackChangeEventBuilder(int i) {
        return new TrackChangeEvent.Builder(i);
    }

}
