/*
 * A lazily created singleton that stores the app's LoginListening and hands out one LoginHandler.
 * The handler forwards login and logout events to that listener at call time, so the app may
 * register or replace it at any point, and a null listener drops events. Every handler accessor,
 * and getLoginListening, return the same instance. Every logout-style handler method ends in
 * onLogout.
 */
package com.alneno.jimsdk.utils;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * 登录/退出登录的统一入口：App 注册 {@link LoginListening}，各页面通过处理器通知登录成功或退出登录
 */
public final class LoginUtils {

    /**
     * A plain field, read anew each time the handler forwards an event.
     */
    private LoginListening loginListening;
    /**
     * Only stored; nothing in this class reads it.
     */
    private SplashListener splashListener;
    private final LoginHandler loginHandler = new LoginHandler();

    private LoginUtils() {
    }

    /**
     * The holder class defers creation to the first call and relies on class initialization for
     * thread safety.
     */
    public static LoginUtils getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Same instance as getInstance.
     */
    public static LoginUtils a() {
        return getInstance();
    }

    public void setLoginListening(LoginListening loginListening) {
        this.loginListening = loginListening;
    }

    /**
     * 返回转发给 App 所注册监听的处理器
     */
    public LoginListening getLoginListening() {
        // Returns the forwarding handler, not the stored listener, so calls reach whichever
        // listener is set later.
        return loginHandler;
    }

    public void setSplashListener(SplashListener splashListener) {
        this.splashListener = splashListener;
    }

    public LoginHandler getLoginHandler() {
        return loginHandler;
    }

    public LoginHandler b() {
        return loginHandler;
    }

    public LoginHandler getLoginHelper() {
        return loginHandler;
    }

    public LoginHandler getLoginCallback() {
        return loginHandler;
    }

    public LoginHandler getLogoutHandler() {
        return loginHandler;
    }

    public LoginHandler getLoginListener() {
        return loginHandler;
    }

    public interface LoginListening {
        void onLoginSuccess(Activity activity, String userUuid);

        void onLogout(Activity activity);
    }

    public interface SplashListener {
        void toSplash();
    }

    /**
     * 把各页面的登录结果转给 App 注册的 {@link LoginListening}
     */
    public final class LoginHandler implements LoginListening {

        @Override
        public void onLoginSuccess(Activity activity, String userUuid) {
            // A non-static inner class reads the outer field here; with no listener registered the
            // event is ignored.
            if (loginListening != null) {
                loginListening.onLoginSuccess(activity, userUuid);
            }
        }

        @Override
        public void onLogout(Activity activity) {
            if (loginListening != null) {
                loginListening.onLogout(activity);
            }
        }

        public void notifyLoginSuccess(Activity activity, String userUuid) {
            onLoginSuccess(activity, userUuid);
        }

        public void login(Activity activity, String userUuid) {
            onLoginSuccess(activity, userUuid);
        }

        public void logout(Activity activity) {
            onLogout(activity);
        }

        /**
         * With no activity given, the top activity from ActivityUtils is passed on.
         */
        public void logout() {
            onLogout(ActivityUtils.getTopActivity());
        }

        public void b(Activity activity) {
            logout(activity);
        }

        /**
         * exitLogin, toLogin, goToLogin and onTokenInvalid all behave exactly like
         * logout(activity).
         */
        public void exitLogin(Activity activity) {
            onLogout(activity);
        }

        public void toLogin(Activity activity) {
            onLogout(activity);
        }

        public void goToLogin(Activity activity) {
            onLogout(activity);
        }

        public void onTokenInvalid(Activity activity) {
            onLogout(activity);
        }
    }

    /**
     * Loaded only when getInstance first touches it.
     */
    private static class Holder {
        private static final LoginUtils INSTANCE = new LoginUtils();
    }
}
