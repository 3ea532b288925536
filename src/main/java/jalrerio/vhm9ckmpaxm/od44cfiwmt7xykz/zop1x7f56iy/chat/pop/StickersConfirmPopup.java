/*
 * Shows a single tappable text attached to an anchor view, working in one of two modes. In action
 * mode a tap calls onAction and the popup stays open. Otherwise a tap closes the popup and calls
 * onConfirmClick. updateContent can change the text and the mode while the popup is shown.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.AttachPopupView;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

public class StickersConfirmPopup extends AttachPopupView {

    public String text;
    /**
     * Read at tap time rather than at creation, so updateContent changes what the next tap does.
     */
    public boolean actionMode;
    public TextView textView;

    public OnConfirmClickListener confirmListener;

    public StickersConfirmPopup(Context context, String text, boolean actionMode) {
        super(context);

        this.text = text;
        this.actionMode = actionMode;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_stickers_confirm;
    }

    /**
     * Writes to textView, which is only assigned in onCreate, so this must not be called before
     * the popup has been created.
     */
    public void updateContent(String text, boolean actionMode) {
        this.text = text;
        this.actionMode = actionMode;
        textView.setText(text);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        textView = findViewById(R.id.tv);
        textView.setText(text);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action mode leaves the popup open so the user can act on it more than once.
                if(actionMode) {
                    if(confirmListener != null) {
                        confirmListener.onAction();
                    }
                }else {
                    dismiss();
                    if(confirmListener != null) {
                        confirmListener.onConfirmClick();
                    }
                }
            }
        });
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.confirmListener = listener;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick();
        void onAction();
    }
}
