/*
 * Static hooks for an OnHttpListener: start and end do nothing, while dispatchSucceed forwards the
 * result.
 */
package unnamed;

import com.hjq.http.listener.OnHttpListener;

import okhttp3.Call;

public abstract class HttpListenerDispatcher {
    public static void onStartRequest(OnHttpListener onHttpListener, Call call) {
    }

    public static void onEndRequest(OnHttpListener onHttpListener, Call call) {
    }

    public static void dispatchSucceed(OnHttpListener onHttpListener, Object obj, boolean flag) {
        // The flag is ignored; obj goes straight to onSucceed.
        onHttpListener.onSucceed(obj);
    }
}
