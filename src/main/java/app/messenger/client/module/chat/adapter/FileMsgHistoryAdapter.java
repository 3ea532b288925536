/*
 * Binds file messages in a history list. The file name sets the type icon and label and is shown
 * with the search keyword highlighted. A second line joins a readable size, the sender's nickname
 * and a formatted time. setKeyword only stores the keyword, so rows show a new keyword only after
 * they are rebound.
 */
package app.messenger.client.module.chat.adapter;

import android.text.TextUtils;
import android.util.Pair;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneno.base.utils.SearchTextLightHelper;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.model.content.chat.MsgFileContent;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageExtUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageFileIcons;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.TimeFormatUtil;

public class FileMsgHistoryAdapter extends BaseQuickAdapter<MessageModel, BaseViewHolder> {

    private String mKeyword;

    public FileMsgHistoryAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, MessageModel item) {

        //typeicon
        Pair<String, Long> pair = MessageExtUtils.getFileInfo(item);
        // The cast requires every item to carry file content; any other message type throws
        // ClassCastException.
        MsgFileContent contentBean = (MsgFileContent) item.getMessageTypeBaseModel();
        // The content's own name is preferred; an empty name falls back to the name from
        // getFileInfo, and the icon, label and highlight all use this result.
        String fileName = TextUtils.isEmpty(contentBean.getName()) ? pair.first : contentBean.getName();
        helper.setImageResource(R.id.item_file_history_type_icon,
                MessageFileIcons.getFileIconRes(fileName)
        );

        helper.setText(R.id.item_file_type_text, MessageFileIcons.getFileTypeLabel(fileName));

        helper.setText(R.id.item_file_name_tv, SearchTextLightHelper.highlightFirstMatch(getContext(), fileName, mKeyword));

        // pair.second is unboxed, so it must not be null. The size is scaled to a fitting unit
        // with two decimals, for example 1536 bytes gives 1.50KB.
        String size = ConvertUtils.byte2FitMemorySize((pair.second), 2);

        // The three parts are separated by two spaces each.
        helper.setText(R.id.file_content_tv, String.format("%s  %s  %s", size,
                item.getSenderNickName(),
                TimeFormatUtil.formatConversationTime(item.getMsgTime())));
    }

    public String getKeyword() {
        return mKeyword;
    }

    /**
     * Stores the keyword only; the adapter must be notified for visible rows to re-highlight.
     */
    public void setKeyword(String mKeyword) {
        this.mKeyword = mKeyword;
    }
}
