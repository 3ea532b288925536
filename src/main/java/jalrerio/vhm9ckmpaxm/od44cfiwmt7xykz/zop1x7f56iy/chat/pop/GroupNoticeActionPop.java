/*
 * A bottom sheet with three choices and a cancel button. Each choice goes through act, which
 * closes the sheet and calls one listener method, while cancel only closes it. The listener's
 * default methods forward each first name to a second name, so a screen may implement either
 * naming.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

/**
 * 发布群公告 options: remind members only, pin and remind, or pin only.
 */
public class GroupNoticeActionPop extends BottomPopupView {
    private OnActionListener listener;

    public GroupNoticeActionPop(@NonNull Context context) {
        super(context);
    }

    public GroupNoticeActionPop setOnActionListener(OnActionListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_group_notice_action;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_notice_remind_only).setOnClickListener(v -> act(0));
        findViewById(R.id.tv_notice_top_and_remind).setOnClickListener(v -> act(1));
        findViewById(R.id.tv_notice_top_only).setOnClickListener(v -> act(2));
        findViewById(R.id.tv_notice_action_cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * Action codes are 0 for remind only, 1 for pin and remind, and 2 (or any other value) for pin
     * only. With no listener the sheet still closes.
     */
    private void act(int action) {
        dismiss();
        if (listener == null) {
            return;
        }
        switch (action) {
            case 0:
                listener.onRemindOnly();
                break;
            case 1:
                listener.onTopAndRemind();
                break;
            default:
                listener.onTopOnly();
                break;
        }
    }

    /**
     * The screens name the three choices differently (remind only = notice without send, top and remind = send with
     * notice, top only = send without notice); each overrides its own names.
     */
    public interface OnActionListener {
        /**
         * Overriding this replaces the forward, so onNoticeWithoutSend is then not called unless
         * the override calls it. If neither is overridden, the choice does nothing.
         */
        default void onRemindOnly() {
            onNoticeWithoutSend();
        }

        default void onTopAndRemind() {
            onSendWithNotice();
        }

        default void onTopOnly() {
            onSendWithoutNotice();
        }

        /**
         * Empty by default, so a choice the screen does not handle is silently ignored.
         */
        default void onNoticeWithoutSend() {
        }

        default void onSendWithNotice() {
        }

        default void onSendWithoutNotice() {
        }
    }
}
