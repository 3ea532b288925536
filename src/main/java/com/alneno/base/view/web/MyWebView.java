/*
 * A WebView that sends each of its three overridden action-mode entry points through one guarded
 * path. startGuardedActionMode refuses when the host Activity is finishing or destroyed. It then
 * tries the platform action mode with the caller's callback, and it falls back to
 * startSafeActionMode when that returns null or throws anything other than a bad window token. The
 * fallback uses SafeActionModeCallbackWrapper, which builds its own copy and select-all menu, runs
 * script in this WebView, and puts the copy result on the clipboard. Every constructor first
 * passes the context through wrapContext.
 */
package com.alneno.base.view.web;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import apkmanager.stringen.v1.StringScrambler;

import com.drasano.Logger;

/**
 * 安全的 WebView，通过包装上下文和 ActionMode 回调修复各种文本选择相关的崩溃。
 */
public class MyWebView extends WebView {

    /**
     * Each constructor hands the superclass the result of wrapContext, so below API 23 the view is
     * built on a derived context rather than the one given.
     */
    public MyWebView(final Context context) {
        super(wrapContext(context));
    }

    public MyWebView(final Context context, final AttributeSet attrs) {
        super(wrapContext(context), attrs);
    }

    public MyWebView(
            final Context context,
            final AttributeSet attrs,
            final int defStyleAttr
    ) {
        super(wrapContext(context), attrs, defStyleAttr);
    }

    /**
     * Below API 23 this returns a new context from createConfigurationContext with a freshly
     * constructed Configuration. From API 23 on it returns the argument itself.
     */
    public static Context wrapContext(final Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }

    @Override
    public android.view.ActionMode startActionMode(
            final android.view.ActionMode.Callback callback
    ) {
        // Logs the callback class, or a placeholder for null, then takes the guarded path with no
        // child view and type 0, the primary type.
        Logger.logDebugTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + (callback != null ? callback.getClass() : StringScrambler.scramble("").intern()));
        return startGuardedActionMode(null, callback, 0);
    }

    @Override
    public android.view.ActionMode startActionMode(
            final android.view.ActionMode.Callback callback, final int type
    ) {
        // Same as the single-argument form, but the caller's type is forwarded; it is only used on
        // API 23 and above.
        Logger.logDebugTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + type + StringScrambler.scramble("").intern() + (callback != null ? callback.getClass() : StringScrambler.scramble("").intern()));
        return startGuardedActionMode(null, callback, type);
    }

    @Override
    public android.view.ActionMode startActionModeForChild(
            final View originalView,
            final android.view.ActionMode.Callback callback
    ) {
        // Passing originalView makes the guarded path use startActionModeForChild, where the type
        // of 0 is ignored.
        Logger.logDebugTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + (originalView != null ? originalView.getClass() : StringScrambler.scramble("").intern()) + StringScrambler.scramble("").intern() + (callback != null ? callback.getClass() : StringScrambler.scramble("").intern()));
        return startGuardedActionMode(originalView, callback, 0);
    }

    /**
     * Returns the started ActionMode, or null when none could be started. The platform is tried
     * first with the caller's callback, and the wrapped fallback is used only after that fails.
     */
    public final android.view.ActionMode startGuardedActionMode(
            final View originalView,
            final android.view.ActionMode.Callback callback,
            final int type
    ) {
        // 快速活动可用性检查
        Context ctx = getContext();
        // getContext returns the context given to the superclass. Below API 23 that is the one
        // made by wrapContext rather than the Activity, so this check only takes effect from API
        // 23 on.
        if (ctx instanceof Activity
                && (((Activity) ctx).isFinishing() ||
                ((Activity) ctx).isDestroyed())) {
            Logger.logDebugTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
            return null;
        }

        // 无回调时直接委托
        if (callback == null) {
            // With no callback there is nothing to wrap, so the request is delegated directly with
            // the same API-level branching as below, and no fallback is tried.
            if (originalView != null) {
                return super.startActionModeForChild(originalView, null);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The two-argument startActionMode exists from API 23, so older versions drop the
                // type.
                return super.startActionMode(null, type);
            } else {
                return super.startActionMode(null);
            }
        }

        // 使用原始回调尝试原生模式创建
        try {
            android.view.ActionMode actionMode = null;

            if (originalView != null) {
                actionMode = super.startActionModeForChild(originalView, callback);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                actionMode = super.startActionMode(callback, type);
            } else {
                actionMode = super.startActionMode(callback);
            }

            // A null result is not returned here; control leaves the try block and reaches the
            // wrapped fallback.
            if (actionMode != null) {
                Logger.logDebugTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
                return actionMode;
            }
        } catch (final WindowManager.BadTokenException e) {
            // A bad window token ends the attempt with null instead of retrying, because the
            // fallback would start an action mode in the same window.
            Logger.logInfoTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + e);
            return null;
        } catch (final Resources.NotFoundException e) {
            Logger.logInfoTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + e);
            // A missing resource gets its own log message, but it leads to the same fallback as
            // any other exception.
            return startSafeActionMode(originalView, type);
        } catch (final Exception e) {
            Logger.logInfoTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + e);
            // Only Exception subclasses are caught here; Errors still propagate to the caller.
            return startSafeActionMode(originalView, type);
        }

        // 失败时使用安全包装回调回退
        Logger.logDebugTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
        // Reached only when the platform returned null without throwing.
        return startSafeActionMode(originalView, type);
    }

    /**
     * Public, so it can be called without the guarded path; for that reason it repeats the
     * Activity check. It never throws an Exception: every failure is logged and yields null.
     */
    public final android.view.ActionMode startSafeActionMode(
            final View originalView,
            final int type
    ) {
        final String logTag = StringScrambler.scramble("").intern();
        try {
            final Context ctx = getContext();

            // 再次检查活动可用性
            if (ctx instanceof Activity) {
                final Activity activity = (Activity) ctx;
                if (activity.isFinishing()
                        || activity.isDestroyed()) {
                    Logger.logDebugTagged(logTag, StringScrambler.scramble("").intern());
                    return null;
                }
            }

            // The caller's original callback is not passed on, so in this mode the menu and click
            // handling come only from the wrapper.
            final SafeActionModeCallbackWrapper safeCallback =
                    new SafeActionModeCallbackWrapper(ctx, this);

            if (originalView != null) {
                return super.startActionModeForChild(originalView, safeCallback);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return super.startActionMode(safeCallback, type);
            } else {
                return super.startActionMode(safeCallback);
            }
        } catch (final WindowManager.BadTokenException e) {
            Logger.logInfoTagged(logTag, StringScrambler.scramble("").intern() + e);
            return null;
        } catch (final Exception e) {
            Logger.logInfoTagged(logTag, StringScrambler.scramble("").intern() + e);
            return null;
        }
    }

    /**
     * 安全的 ActionMode 回调包装器，防止崩溃并提供优雅的错误处理。
     */
    public static class SafeActionModeCallbackWrapper implements android.view.ActionMode.Callback {

        /**
         * Context used for string lookups and the clipboard service; webView is where the menu's
         * scripts run.
         */
        public final Context context;
        public final WebView webView;

        public SafeActionModeCallbackWrapper(final Context context, final WebView webView) {
            this.context = context;
            this.webView = webView;
        }

        @Override
        public boolean onCreateActionMode(
                final android.view.ActionMode mode, final Menu menu
        ) {
            // A false result, including after a caught exception, tells the platform not to start
            // the mode.
            return populateActionMenu(mode, menu);
        }

        @Override
        public boolean onPrepareActionMode(
                final android.view.ActionMode mode, final Menu menu
        ) {
            // Always reports the menu as ready, since no items change after creation.
            return prepareActionMenu(mode, menu);
        }

        @Override
        public boolean onActionItemClicked(
                final android.view.ActionMode mode, final MenuItem item
        ) {
            return handleMenuItemClick(mode, item);
        }

        /**
         * The wrapper holds no per-mode state, so there is nothing to release.
         */
        @Override
        public void onDestroyActionMode(final android.view.ActionMode mode) {
            // 无需清理
        }

        /** 填充带有基本操作的文本选择操作菜单。 */
        public final boolean populateActionMenu(
                final android.view.ActionMode mode, final Menu menu
        ) {
            try {
                // Labels come from platform string resources, with a fixed fallback string if a
                // lookup throws NotFoundException.
                final String copyLabel = getStringOrDefault(
                        android.R.string.copy, StringScrambler.scramble("").intern());
                final String selectAllLabel = getStringOrDefault(
                        android.R.string.selectAll, StringScrambler.scramble("").intern());

                // Order 0 and 1 put copy before select-all; both show as actions only if there is
                // room.
                menu
                        .add(0, android.R.id.copy, 0, copyLabel)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

                menu
                        .add(0, android.R.id.selectAll, 1, selectAllLabel)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

                return true;
            } catch (final Exception e) {
                Logger.logInfoTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + e);
                return false;
            }
        }

        /** 准备操作菜单 - 总是返回 true。 */
        public final boolean prepareActionMenu(
                final android.view.ActionMode mode, final Menu menu
        ) {
            return true;
        }

        /** 处理操作菜单项点击事件。 */
        public final boolean handleMenuItemClick(
                final android.view.ActionMode mode, final MenuItem item
        ) {
            try {
                // Only the two ids added in populateActionMenu are handled.
                final int itemId = item.getItemId();

                if (itemId == android.R.id.copy) {
                    if (webView != null) {
                        // The script runs asynchronously, so copyJsResult is called later. The
                        // mode is finished at once, before the result arrives.
                        webView.evaluateJavascript(
                                StringScrambler.scramble("").intern(),
                                result -> {
                                    copyJsResult(result);
                                });
                        mode.finish();
                        return true;
                    }
                } else if (itemId == android.R.id.selectAll) {
                    if (webView != null) {
                        // Select-all passes no result callback and leaves the mode open, so the
                        // user can then copy.
                        webView.evaluateJavascript(
                                StringScrambler.scramble("").intern(),
                                null);
                        return true;
                    }
                }
            } catch (final Exception e) {
                Logger.logInfoTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + e);
            }

            // Unknown ids, a null webView and any caught exception all report the click as not
            // handled.
            return false;
        }

        /** 将 JavaScript 执行结果复制到剪贴板。 */
        public final void copyJsResult(final String result) {
            // Returns early on a null result or on either of two fixed values, so nothing is
            // copied for them.
            if (result == null || result.equals(StringScrambler.scramble("").intern())
                    || result.equals(StringScrambler.scramble("").intern())
            ) {
                return;
            }

            // 清理结果并检查是否为空
            final String cleaned = result.replaceAll(StringScrambler.scramble("").intern(), "");
            if (!cleaned.isEmpty()) {
                copyToClipboard(cleaned);
            }
        }

        /** 安全地将文本复制到系统剪贴板。 */
        public final void copyToClipboard(final String text) {
            try {
                // The service name comes from StringScrambler, and a null service is skipped
                // below. A wrong cast would throw and be caught by the handler.
                final ClipboardManager clipboard =
                        (ClipboardManager) context.getSystemService(
                                StringScrambler.scramble("").intern());

                // The clip is built before the null check, so its label and text are prepared even
                // if no clipboard is available.
                final ClipData clip =
                        ClipData.newPlainText(StringScrambler.scramble("").intern(), text);

                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                }
            } catch (final Exception e) {
                // 剪贴板不可用时只记录日志，不崩溃
                Logger.logInfoTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + e);
            }
        }

        /**
         * 从资源中获取字符串，在资源不可用时提供回退。
         */
        public final String getStringOrDefault(
                final int stringResId, final String fallback
        ) {
            try {
                // Only NotFoundException is turned into the fallback; any other exception
                // propagates to populateActionMenu's catch, which cancels the menu.
                return context.getString(stringResId);
            } catch (final Resources.NotFoundException e) {
                // 使用回退而不是让资源异常破坏 ActionMode
                Logger.logInfoTagged(StringScrambler.scramble("").intern(),
                        StringScrambler.scramble("").intern() +
                        stringResId + StringScrambler.scramble("").intern() + fallback);
                return fallback;
            }
        }
    }
}
