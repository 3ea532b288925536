/*
 * A bubble popup anchored above its target view, since isShowUpToTarget returns true, that offers
 * a single copy action for the text given at construction. Tapping the copy item puts non-empty
 * text on the clipboard and shows a success toast. The popup then closes in every case.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.pop;

import android.content.Context;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lxj.xpopup.core.BubbleAttachPopupView;
import com.alneno.base.utils.ToastUtil;

import com.app.client.module.mine.R;

public class CollectCopyMenuPop extends BubbleAttachPopupView {
    public String text;

    public CollectCopyMenuPop(Context context, String text) {
        super(context);
        this.text = text;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_collect_copy_menu;
    }

    @Override
    public boolean isShowUpToTarget() {
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_copy).setOnClickListener(v -> {
            // Null or empty text skips both the copy and the toast, but the popup still dismisses.
            if (!StringUtils.isEmpty(text)) {
                ClipboardUtils.copyText(text);
                ToastUtil.showUpperToast(StringUtils.getString(R.string.copy_success));
            }
            dismiss();
        });
    }
}
