/*
 * A centred edit dialog built from one translation item. The title shows the item's content, the
 * field starts with its detail, and confirm closes the dialog and hands the trimmed text to the
 * listener. Both the item and the listener are fixed at construction.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;

import app.messenger.client.module.chat.adapter.TranslateModifyRvNoticeAdapter;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

/**
 * 群公告翻译编辑: edit one language's machine translation of a notice before it is published.
 */
public class GroupNoticeTranslateEditPop extends CenterPopupView {
    /**
     * Must not be null, because onCreate reads it when the dialog is first created.
     */
    private final TranslateModifyRvNoticeAdapter.ModifyVO item;
    private final OnEditDoneListener listener;

    public GroupNoticeTranslateEditPop(@NonNull Context context, TranslateModifyRvNoticeAdapter.ModifyVO item,
                                       OnEditDoneListener listener) {
        super(context);
        this.item = item;
        this.listener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_group_notice_translate_edit;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TextView title = findViewById(R.id.tv_translate_edit_title);
        EditText input = findViewById(R.id.et_translate_edit);
        title.setText(item.getContent());
        input.setText(item.getDetail());
        // Places the cursor after the prefilled text, so typing appends to it.
        input.setSelection(input.getText().length());
        findViewById(R.id.tv_translate_edit_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_translate_edit_confirm).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                // The text is trimmed and may be empty; an empty string is passed on as it is.
                listener.onEditDone(input.getText().toString().trim());
            }
        });
    }

    public interface OnEditDoneListener {
        void onEditDone(String text);
    }
}
