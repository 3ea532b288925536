/*
 * A bottom sheet shown by XPopup with the pop_avatar_preview layout, whose three buttons each
 * dismiss it. Two of them also report a choice to the OnSelectListener passed in at construction:
 * index 1 for the set button and index 2 for the download button.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.pop;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

import com.app.client.module.mine.R;

public class AvatarPreviewBottomPopup extends BottomPopupView {
    public OnSelectListener selectListener;

    public AvatarPreviewBottomPopup(Context context, OnSelectListener selectListener) {
        super(context);
        this.selectListener = selectListener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_avatar_preview;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.btn_cancel)
                .setOnClickListener(v -> {
                    dismiss();
                });
        findViewById(R.id.btn_set)
                .setOnClickListener(v -> {
                    dismiss();
                    // Dismisses before calling back, so the listener runs while the sheet is
                    // already closing; selectListener must be non-null by this point or the call
                    // throws.
                    selectListener.onSelect(1, "");
                });
        findViewById(R.id.btn_download).setOnClickListener(v -> onDownloadClick(v));
    }

    /**
     * Same dismiss-then-report sequence as the set button, but reporting index 2.
     */
    public final void onDownloadClick(View v) {
        dismiss();
        this.selectListener.onSelect(2, "");
    }
}
