// Stand-in for XPopup 2.x (com.lxj.xpopup, not served): base of all popups.
// A FrameLayout laid over the host Activity's decor view: show() adds it (inflating getImplLayoutId() and running
// onCreate() the first time) and resumes its Lifecycle, dismiss() removes it; touch outside / back key dismiss it as the PopupInfo says,
// and the XPopupCallback is told of each step.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.lxj.xpopup.enums.PopupStatus;
import com.lxj.xpopup.util.KeyboardUtils;

public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {
    public PopupInfo popupInfo;
    public PopupStatus popupStatus = PopupStatus.Dismiss;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private boolean created;
    private Runnable dismissWithRunnable;
    /** The frame the implementation layout is inflated into (what getPopupContentView() returns). */
    protected FrameLayout contentContainer;
    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    public BasePopupView(@NonNull Context context) {
        super(context);
        setClickable(true);
        setFocusableInTouchMode(true);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
    }

    /** Created with the popup, resumed while it shows, destroyed by destroy(). */
    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /** The Activity the popup shows over. */
    public Activity getActivity() {
        return findActivity(getContext());
    }

    /** Measures/places the content; run when the popup shows and when the configuration changes. */
    public void doMeasure() {
    }

    @Override
    protected void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isShow()) {
            post(this::doMeasure);
        }
    }

    /** The layout of the popup's own content. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Where the content frame sits inside the overlay. */
    protected LayoutParams createContentLayoutParams() {
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = android.view.Gravity.CENTER;
        return lp;
    }

    protected void addInnerContent() {
        contentContainer = new FrameLayout(getContext());
        contentContainer.setClickable(true);
        addView(contentContainer, createContentLayoutParams());
        int impl = getImplLayoutId();
        if (impl != 0) {
            LayoutInflater.from(getContext()).inflate(impl, contentContainer, true);
        }
    }

    protected PopupInfo info() {
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        return popupInfo;
    }

    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public BasePopupView show() {
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return this;
        }
        if (popupStatus == PopupStatus.Showing || popupStatus == PopupStatus.Show) {
            return this;
        }
        popupStatus = PopupStatus.Showing;
        PopupInfo info = info();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        decor.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (!created) {
            created = true;
            addInnerContent();
            onCreate();
            if (info.xPopupCallback != null) {
                info.xPopupCallback.onCreated(this);
            }
        }
        setBackgroundColor(Boolean.FALSE.equals(info.hasShadowBg) ? Color.TRANSPARENT : Color.parseColor("#7F000000"));
        beforeShow();
        if (info.xPopupCallback != null) {
            info.xPopupCallback.beforeShow(this);
        }
        if (info.isRequestFocus) {
            requestFocus();
        }
        if (lifecycleRegistry.getCurrentState() == Lifecycle.State.DESTROYED) {
            lifecycleRegistry = new LifecycleRegistry(this);
        }
        lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
        post(this::doMeasure);
        // No show animation runs in this stub; doAfterShow is only posted, so onShow arrives on
        // the next message loop pass after show(). XPopup instead calls it once its show animation
        // has run.
        post(this::doAfterShow);
        return this;
    }

    protected void doAfterShow() {
        if (popupStatus != PopupStatus.Showing) {
            return;
        }
        popupStatus = PopupStatus.Show;
        if (popupInfo != null && popupInfo.autoOpenSoftInput) {
            android.widget.EditText editText = findEditText(contentContainer);
            if (editText != null) {
                KeyboardUtils.showSoftInput(editText);
            }
        }
        onShow();
        if (popupInfo != null && popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onShow(this);
        }
    }

    private static android.widget.EditText findEditText(View view) {
        if (view instanceof android.widget.EditText) {
            return (android.widget.EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void dismiss() {
        if (popupStatus == PopupStatus.Dismissing || popupStatus == PopupStatus.Dismiss) {
            return;
        }
        // The popup leaves at once in this stub: the status goes from Dismissing straight to
        // Dismiss and the view is removed with no exit animation. XPopup instead plays its dismiss
        // animation first, and only after that removes the popup and calls onDismiss.
        popupStatus = PopupStatus.Dismissing;
        beforeDismiss();
        if (popupInfo != null && popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeDismiss(this);
        }
        KeyboardUtils.hideSoftInput(this);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        popupStatus = PopupStatus.Dismiss;
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        onDismiss();
        if (popupInfo != null && popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss(this);
        }
        if (dismissWithRunnable != null) {
            Runnable r = dismissWithRunnable;
            dismissWithRunnable = null;
            r.run();
        }
        if (popupInfo != null && popupInfo.isDestroyOnDismiss) {
            destroy();
        }
    }

    public boolean isShow() {
        return popupStatus != PopupStatus.Dismiss;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        onDestroy();
    }

    protected void onDestroy() {
    }

    protected void onCreate() {
    }

    protected void beforeShow() {
    }

    protected void onShow() {
    }

    protected void beforeDismiss() {
    }

    protected void onDismiss() {
    }

    /** The frame holding the inflated implementation layout. */
    public View getPopupContentView() {
        return contentContainer;
    }

    /** The root of the inflated implementation layout. */
    public View getPopupImplView() {
        return contentContainer == null || contentContainer.getChildCount() == 0 ? null : contentContainer.getChildAt(0);
    }

    public int getMaxWidth() {
        return popupInfo == null ? 0 : popupInfo.maxWidth;
    }

    public int getMaxHeight() {
        return popupInfo == null ? 0 : popupInfo.maxHeight;
    }

    public int getPopupWidth() {
        return popupInfo == null ? 0 : popupInfo.popupWidth;
    }

    public int getPopupHeight() {
        return popupInfo == null ? 0 : popupInfo.popupHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && contentContainer != null) {
            Rect rect = new Rect();
            contentContainer.getGlobalVisibleRect(rect);
            if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                if (popupInfo != null && popupInfo.xPopupCallback != null) {
                    popupInfo.xPopupCallback.onClickOutside(this);
                }
                if (popupInfo == null || !Boolean.FALSE.equals(popupInfo.isDismissOnTouchOutside)) {
                    dismiss();
                }
            }
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isShow()) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                boolean handled = popupInfo != null && popupInfo.xPopupCallback != null
                        && popupInfo.xPopupCallback.onBackPressed(this);
                if (!handled && (popupInfo == null || !Boolean.FALSE.equals(popupInfo.isDismissOnBackPressed))) {
                    dismiss();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
