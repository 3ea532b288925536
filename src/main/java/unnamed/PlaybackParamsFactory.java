/*
 * Returns a new default android.media.PlaybackParams, a type available from API 23.
 */
package unnamed;

import android.media.PlaybackParams;

public abstract class PlaybackParamsFactory {
    public static PlaybackParams create() {
        return new PlaybackParams();
    }
}
