/*
 * Advances a download cursor by asking it to move to its current position plus one.
 */
package unnamed;

import com.google.android.exoplayer2.offline.DownloadCursor;

public abstract class DownloadCursorAdvancer {
    public static boolean moveToNext(DownloadCursor downloadCursor) {
        return downloadCursor.moveToPosition(downloadCursor.getPosition() + 1);
    }
}
