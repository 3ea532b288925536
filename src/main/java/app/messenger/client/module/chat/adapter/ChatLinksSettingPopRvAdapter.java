/*
 * Binds chat links in the link-management popup. Chat history and group notice show preset text, a
 * disabled delete icon and no edit button. User links show their tag name with the normal delete
 * icon and the edit button. The sort button is hidden on every row.
 */
package app.messenger.client.module.chat.adapter;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.messenger.client.module.chat.adapter.ChatLinkRvAdapter.ChatLinkVO;

public class ChatLinksSettingPopRvAdapter extends BaseQuickAdapter<ChatLinkVO, BaseViewHolder> {
    public ChatLinksSettingPopRvAdapter(List<ChatLinkVO> data) {
        super(R.layout.item_pop_chat_link_manager_rv, data);
    }

    @Override
    public void convert(BaseViewHolder holder, ChatLinkVO item) {

        // Chosen by the switch below. Fixed links get the disabled delete icon and have their edit
        // button hidden.
        boolean isFixedChatLink; // 是否是固定聊天链接，不能进行更多编辑操作
        String content = ""; // 聊天链接上显示的文字
        switch (item.getType()) {
            case ChatLinkVO.TYPE_CHAT: {
                isFixedChatLink = true;
                content = StringUtils.getString(R.string.chat_history_text_message);
            }
            break;
            case ChatLinkVO.TYPE_GROUP_NOTICE: {
                isFixedChatLink = true;
                content = StringUtils.getString(R.string.chat_group_notice);
            }
            break;
            case ChatLinkVO.TYPE_LINK:
            // Unknown types fall into this branch, so they are shown as editable user links with
            // possibly empty text.
            default: {
                isFixedChatLink = false;
                content = item.getLink() == null || item.getLink().getTagName() == null ? "" : item.getLink().getTagName() ;
            }
        }
        holder.setText(R.id.tv_name, content);
        // Only the delete icon's drawable changes here. No click handling is set in this adapter.
        holder.setBackgroundResource(R.id.iv_delete, isFixedChatLink ? R.drawable.icon_chat_link_delete_disabled: R.drawable.icon_chat_link_delete);
        holder.setGone(R.id.bt_sort, true);
        holder.setGone(R.id.bt_edit, isFixedChatLink);
    }
}
