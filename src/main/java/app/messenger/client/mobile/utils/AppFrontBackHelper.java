/*
 * Reports when the app as a whole moves between foreground and background by counting started
 * activities. register stores a listener and adds lifecycleCallbacks to the Application. After
 * that, only onActivityStarted and onActivityStopped change startedCount, and only its 0-to-1 and
 * 1-to-0 steps reach the listener. One shared instance is reached through getInstance.
 */
package app.messenger.client.mobile.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class AppFrontBackHelper {
    // Number of started activities; 0 -> 1 means foreground, 1 -> 0 means background
    public int startedCount = 0;
    /**
     * Null until register runs; the callbacks check for null, so counting still happens without a
     * listener.
     */
    public AppFrontBackHelper.OnAppStatusListener listener;

    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityStarted(Activity activity) {
            // With activities A and B: A starts (1, foreground), B starts (2), A stops (1), B
            // stops (0, background).
            startedCount++;
            if (startedCount == 1 && listener != null) {
                listener.onAppForeground();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            if (startedCount == 0 && listener != null) {
                listener.onAppBackground();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {}
        @Override
        public void onActivityPaused(Activity activity) {}
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
        @Override
        public void onActivityDestroyed(Activity activity) {}
    };

    private AppFrontBackHelper() { }

    public static AppFrontBackHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The JVM initializes Holder once, on the first getInstance call, and that creates the single
     * instance lazily.
     */
    public static class Holder {
        public static final AppFrontBackHelper INSTANCE = new AppFrontBackHelper();
    }

    public void register(Application application, AppFrontBackHelper.OnAppStatusListener listener) {
        this.listener = listener;
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public interface OnAppStatusListener {
        void onAppForeground();
        void onAppBackground();
    }
}
