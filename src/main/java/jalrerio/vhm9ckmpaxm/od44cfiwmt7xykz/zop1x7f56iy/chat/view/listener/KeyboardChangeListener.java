/*
 * Registers itself on the content view's tree at construction. On each layout it measures how far
 * the visible window bottom lies above the screen bottom, and reports a show or hide only when the
 * state or the height changes. release must be called to stop listening and drop the callback.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.view.listener;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Watches the window's visible height below a content view and tells when the soft keyboard shows or hides,
 * with its height.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);

        /** Height below the window's visible area that is not keyboard (e.g. a bottom bar), in px. */
        int getExtraHeight();
    }

    private final View contentView;
    /**
     * Read once at construction and used as the full height in every later comparison.
     */
    private final int screenHeight;
    private KeyBoardListener keyBoardListener;
    private boolean showing;
    /**
     * Starts at -1, so the first layout always reports, even a hidden keyboard with height 0.
     */
    private int lastHeight = -1;

    public KeyboardChangeListener(AppCompatActivity activity, View contentView) {
        this.contentView = contentView != null ? contentView : activity.getWindow().getDecorView();
        this.screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyBoardListener(KeyBoardListener listener) {
        this.keyBoardListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        contentView.getWindowVisibleDisplayFrame(visible);
        // For example, a 2400 px screen with the visible bottom at 1500 and no extra height gives
        // 900, which is above 2400 / 6 = 400, so a 900 px keyboard is reported. A bottom at 2280
        // gives 120, which reports hidden with height 0.
        int hidden = screenHeight - visible.bottom - (keyBoardListener == null ? 0 : keyBoardListener.getExtraHeight());
        // Less than a sixth of the screen is a navigation bar, not a keyboard.
        boolean isShow = hidden > screenHeight / 6;
        int height = isShow ? hidden : 0;
        if (isShow == showing && height == lastHeight) {
            return;
        }
        showing = isShow;
        lastHeight = height;
        if (keyBoardListener != null) {
            keyBoardListener.onKeyboardChange(isShow, height);
        }
    }

    public void release() {
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        keyBoardListener = null;
    }
}
