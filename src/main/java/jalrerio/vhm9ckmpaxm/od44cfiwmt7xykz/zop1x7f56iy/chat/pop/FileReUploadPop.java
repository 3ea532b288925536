/*
 * A centred confirm dialog: cancel only closes it, while re-upload closes it and then calls the
 * listener set by setOnReUploadListener, which returns the popup for chaining.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

/**
 * A file message that failed to upload: offers to upload it again.
 */
public class FileReUploadPop extends CenterPopupView {

    public interface OnConfirmClickListener {
        void onConfirm();
    }

    public OnConfirmClickListener confirmListener;

    public FileReUploadPop(@NonNull Context context) {
        super(context);
    }

    public FileReUploadPop setOnReUploadListener(OnConfirmClickListener listener) {
        this.confirmListener = listener;
        return this;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_file_re_upload;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TextView cancelView = findViewById(R.id.bt_cancel);
        TextView confirmView = findViewById(R.id.bt_re_upload);
        cancelView.setOnClickListener(v -> dismiss());
        // The dialog is dismissed before the callback, so work the listener starts (even showing
        // another popup) runs while this one is already closing. With a null listener the button
        // only closes the dialog.
        confirmView.setOnClickListener(v -> {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
    }
}
