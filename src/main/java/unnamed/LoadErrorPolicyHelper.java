/*
 * An empty hook taking a LoadErrorHandlingPolicy and a load duration; both are ignored.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

public abstract class LoadErrorPolicyHelper {
    public static void onLoadError(LoadErrorHandlingPolicy loadErrorHandlingPolicy, long loadDurationMs) {
    }
}
