/*
 * Takes a download listener, a manager and a flag, and returns without using them.
 */
package unnamed;

import com.google.android.exoplayer2.offline.DownloadManager;

public abstract class DownloadListenerNotifier {
    public static void notifyListener(DownloadManager.Listener listener, DownloadManager downloadManager, boolean z) {
    }
}
