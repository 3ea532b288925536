/*
 * Asks the user to confirm sharing an image-type item with a list of targets. The targets are
 * shown through the forward adapter on the recommend-friend layout, under a one-line fixed label.
 * Cancel only closes the popup, while confirm closes it and then calls the listener.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.alneno.base.view.custom.RecycleViewDivider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

public class QrShareConfirmPopup extends CenterPopupView {

    public RecyclerView recyclerView;
    public TextView contentText;
    public TextView cancelButton;
    public TextView confirmButton;

    /**
     * Holds a copy of the targets passed to the constructor. The adapter is built on this same
     * list, so changes to it show up in the rows.
     */
    public List items = new CopyOnWriteArrayList<>();


    public MessageForwardConfirmPopup.ForwardRvAdapter adapter;


    public OnConfirmClickListener confirmListener;

    public QrShareConfirmPopup(Context context, List targetVoList) {
        super(context);
        items.addAll(targetVoList);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_recommend_friend_confirm;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.rv);
        contentText = findViewById(R.id.tv_content);
        cancelButton = findViewById(R.id.bt_cancel);
        confirmButton = findViewById(R.id.bt_confirm);

        adapter = new MessageForwardConfirmPopup.ForwardRvAdapter(R.layout.item_pop_recommend_friend_confirm_rv, items);
        recyclerView.setAdapter(adapter);

        // The divider resource is given with orientation 0, and the trailing false flag is passed
        // as shown.
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), 0, R.drawable.divider_recommend_friend_popup, false));

        cancelButton.setOnClickListener(v -> {
            dismiss();
        });
        // The popup is dismissed before the callback runs, so the listener fires after the close
        // has started.
        confirmButton.setOnClickListener(v -> {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirmClick();
            }
        });
        // The label is held to one line.
        contentText.setMaxLines(1);
        contentText.setText(StringUtils.getString(R.string.chat_quote_content_image));

    }

    public void setOnConfirmClickListener(OnConfirmClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }
}
