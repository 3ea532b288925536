/*
 * Shows sign-in helper messages as rows, each with a formatted time and a fixed content text. It
 * also lets callers read the first row as the newest message.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.adapter;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneno.jimsdk.jetim.model.MessageModel;

import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.TimeFormatUtil;
import com.app.client.module.mine.R;

public class AcSignInHelperRvAdapter extends BaseQuickAdapter<MessageModel, BaseViewHolder> {
    public AcSignInHelperRvAdapter(List<MessageModel> data) {
        super(R.layout.item_ac_sign_in_helper_rv, data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, MessageModel messageModel) {
        baseViewHolder.setText(R.id.item_message_text_time_tv, TimeFormatUtil.formatConversationTime(messageModel.getMsgTime()));
        // The row text does not come from the message; it is one string resource with the app name
        // filled in, so every row shows the same content.
        baseViewHolder.setText(R.id.tv_content, StringUtils.getString(R.string.mine_ac_sign_in_helper_tv_content, StringUtils.getString(R.string.app_name)));
    }

    /**
     * Returns the item at index 0, or null when the list is empty, so the result is the latest
     * message only if the data is kept newest first.
     */
    public MessageModel getLatestMessage() {
        MessageModel message = null;
        if (!getData().isEmpty()) {
            message = getData().get(0);
        }
        return message;
    }
}
