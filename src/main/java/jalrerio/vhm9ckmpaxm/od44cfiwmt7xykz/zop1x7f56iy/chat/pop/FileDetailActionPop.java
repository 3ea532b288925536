/*
 * Bottom sheet offering open, forward and cancel for a file. onCreate binds the three buttons,
 * hides forward and its divider when hideForward is set, and attaches debounced click handlers.
 * Open and forward first notify the optional OnActionListener and then dismiss; cancel only
 * dismisses.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ClickUtils;
import com.lxj.xpopup.core.BottomPopupView;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

public class FileDetailActionPop extends BottomPopupView {

    public TextView openView;
    public TextView forwardView;
    public TextView cancelView;

    public OnActionListener actionListener;

    /**
     * Only the two-argument constructor sets this; by default it is false, so forward is shown.
     */
    public boolean hideForward;

    public FileDetailActionPop(@NonNull Context context) {
        super(context);
    }

    public FileDetailActionPop(Context context, boolean hideForward) {
        super(context);
        this.hideForward = hideForward;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_file_detail_action;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        openView = findViewById(R.id.bt_open);
        forwardView = findViewById(R.id.bt_forward);
        cancelView = findViewById(R.id.bt_cancel);
        // The divider is hidden together with forward so that no separator is left without a
        // neighbouring button.
        if (hideForward) {
            forwardView.setVisibility(GONE);
            findViewById(R.id.divider).setVisibility(GONE);
        }

        // The listener runs before dismiss, so it is called while the popup is still showing.
        ClickUtils.applySingleDebouncing(openView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onOpen();
                }
                dismiss();
            }
        });
        ClickUtils.applySingleDebouncing(forwardView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onForward();
                }
                dismiss();
            }
        });
        ClickUtils.applySingleDebouncing(cancelView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Returns this so that it can be chained after construction.
     */
    public FileDetailActionPop setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    /**
     * Each callback is followed by dismiss in the matching click handler.
     */
    public interface OnActionListener {
        void onOpen();
        void onForward();
    }

}
