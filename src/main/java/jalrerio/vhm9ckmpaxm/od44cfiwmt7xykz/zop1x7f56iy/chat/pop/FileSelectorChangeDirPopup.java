/*
 * An attached drop-down with two buttons: each one dismisses the popup and then reports one choice
 * to the listener. With no listener set, either button only closes it.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.AttachPopupView;

import app.client.messenger.module.chat.databinding.PopFileSelectorChangeDirBinding;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

/**
 * Drop-down of the file picker's title: pick from the files received in the app, or from the phone's files
 * (the system picker).
 */
public class FileSelectorChangeDirPopup extends AttachPopupView {

    public interface OnDirSelectedListener {
        /** The phone's files were chosen. */
        void onPhoneFilesSelected();

        /** The files received in the app were chosen. */
        void onAppFilesSelected();
    }

    private OnDirSelectedListener listener;

    public FileSelectorChangeDirPopup(@NonNull Context context) {
        super(context);
    }

    /**
     * The click handlers read the field when tapped, so a call made after the popup is created
     * still takes effect.
     */
    public void setOnDirSelectedListener(OnDirSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_file_selector_change_dir;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Binds the views from the inflated content. btInApp maps to the app's received files and
        // btInFile to the phone's files.
        PopFileSelectorChangeDirBinding binding = PopFileSelectorChangeDirBinding.bind(getPopupImplView());
        binding.btInApp.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onAppFilesSelected();
        });
        binding.btInFile.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onPhoneFilesSelected();
        });
    }
}
