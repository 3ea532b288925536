/*
 * A centered confirm dialog using the pop_collect_delete_confirm layout. Both buttons dismiss it,
 * and only the confirm button then notifies the optional OnConfirmClickListener. The listener is
 * read when the click happens, not in onCreate, so it can be set or replaced at any time before
 * the tap.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;

import com.app.client.module.mine.R;

public class CollectDeleteConfirmPopup extends CenterPopupView {
    public TextView btCancel;
    public TextView btConfirm;

    public OnConfirmClickListener confirmClickListener;

    public CollectDeleteConfirmPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_collect_delete_confirm;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The button fields are filled only here, so they stay null until XPopup has created the
        // content view.
        btCancel = findViewById(R.id.bt_cancel);
        btConfirm = findViewById(R.id.bt_confirm);

        btCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A missing listener is allowed; in that case the dialog just closes.
                if (confirmClickListener != null) {
                    confirmClickListener.onConfirmClick();
                }
            }
        });
    }

    public void setOnConfirmClickListener(OnConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }
}
