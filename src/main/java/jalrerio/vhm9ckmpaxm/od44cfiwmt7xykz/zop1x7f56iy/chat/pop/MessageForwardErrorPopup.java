/*
 * Shows a centered dialog after a forward fails, with confirm, cancel and close actions reported
 * through one listener. The enabled flag passed to the constructor decides in onCreate whether
 * confirm can be pressed. A disabled confirm button is drawn at 20% opacity.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.lxj.xpopup.core.CenterPopupView;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

public class MessageForwardErrorPopup extends CenterPopupView {

    public TextView cancelTv;
    public TextView sureTv;
    public OnConfirmClickListener listener;
    public boolean enabled;

    public MessageForwardErrorPopup(Context context, boolean enabled) {
        super(context);
        this.enabled = enabled;
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.pop_forward_error;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        cancelTv = findViewById(R.id.pop_message_withdraw_content_cancel_tv);
        sureTv = findViewById(R.id.pop_message_withdraw_content_sure_tv);
        // setEnabled is what blocks clicks; the alpha change below only shows the state.
        sureTv.setEnabled(enabled);
        if(enabled){
            sureTv.setAlpha(1f);
        }else{
            sureTv.setAlpha(0.2f);
        }
        // Cancel ignores rapid repeated taps and does not dismiss the dialog itself, which leaves
        // dismissal to onCancelClick.
        ClickUtils.applySingleDebouncing(cancelTv, view -> {
            if (listener != null) {
                listener.onCancelClick();
            }
        });

        // Confirm and close both dismiss first and then notify the listener; without a listener
        // they only dismiss.
        sureTv.setOnClickListener(view -> {
            dismiss();
            if (listener != null) {
                listener.onConfirmClick();
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(view -> {
            onCloseClick(view);
        });
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.listener = listener;
    }

    private void onCloseClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onCloseClick();
        }
    }

    public interface OnConfirmClickListener {
        void onConfirmClick();
        void onCloseClick();
        void onCancelClick();
    }
}
