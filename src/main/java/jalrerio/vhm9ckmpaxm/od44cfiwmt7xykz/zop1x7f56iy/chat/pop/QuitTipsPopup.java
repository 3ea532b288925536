/*
 * Shows a message with a single OK button in a centred popup. A tap on OK closes the popup and
 * then calls the optional listener.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

public class QuitTipsPopup extends CenterPopupView {

    public TextView messageText;
    public TextView confirmButton;

    /**
     * Kept from the constructor and only written into the view in onCreate, because the view
     * doesn't exist before then.
     */
    public String message;

    public OnConfirmClickListener confirmListener;

    public QuitTipsPopup(Context context, String message) {
        super(context);

        this.message = message;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_quit_chat_tips;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        messageText = findViewById(R.id.tv_content);
        confirmButton = findViewById(R.id.bt_ok);

        messageText.setText(message);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the callback runs, and without a listener OK only
                // closes the popup.
                dismiss();
                if(confirmListener != null) {
                    confirmListener.onConfirmClick();
                }
            }
        });
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.confirmListener = listener;
    }

    public interface OnConfirmClickListener{
        void onConfirmClick();
    }
}
