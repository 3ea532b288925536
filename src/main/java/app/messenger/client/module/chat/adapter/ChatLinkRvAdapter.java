/*
 * Renders chat links. Chat history and group notice items use preset text, backgrounds and colours
 * with no icon. Every other item shows a tag name and icon from its link DTO. convert maps the
 * public type to an internal code, sets the text and background, then uses that code to pick
 * colour and icon visibility. ChatLinkVO wraps either a link DTO or a bare type.
 */
package app.messenger.client.module.chat.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneno.jimsdk.imageloader.ImageLoader;

import java.util.Objects;

import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.client.social.messenger.chat.api.ChatLinkGetListApi;

/**
 *  聊天链接RvAdapter
 */
public class ChatLinkRvAdapter extends BaseQuickAdapter<ChatLinkRvAdapter.ChatLinkVO, BaseViewHolder> {
    /**
     * Internal display codes that convert derives from a ChatLinkVO type and then switches on in
     * its second step.
     */
    private static class ChatLinkType {
        private static final int CHAT_HISTORY = -2;  // 聊天记录
        private static final int GROUP_NOTICE = -3;  // 群公告
        private static final int USER_DEFINE = -1;   // 用户自定义链接
    }

    public ChatLinkRvAdapter(List<ChatLinkVO> data) {
        super(R.layout.item_chat_link_rv, data);
    }

    @Override
    public void convert(BaseViewHolder holder, ChatLinkVO item) {
        ImageView ivIcon = holder.getView(R.id.iv);
        // Clearing the icon stops a recycled row from briefly showing another link's icon.
        ivIcon.setImageBitmap(null);
        // The default is a white rounded background. Only the two fixed kinds replace it.
        @DrawableRes int bgId = R.drawable.selector_round_corner_6_white;

        int type;
        String content = "";
        // 是否是聊天记录、群公告链接
        switch (item.getType()) {
            case ChatLinkVO.TYPE_CHAT: {
                type = ChatLinkType.CHAT_HISTORY;
                content = StringUtils.getString(R.string.chat_history_text_message);
                bgId = R.drawable.bg_chat_link_item_blue;
            }
            break;
            case ChatLinkVO.TYPE_GROUP_NOTICE: {
                type = ChatLinkType.GROUP_NOTICE;

                content = StringUtils.getString(R.string.chat_group_notice);;
                bgId = R.drawable.bg_chat_link_item_group_notice;
            }
            break;
            // Any unknown type is treated as a user link. A ChatLinkVO built with type 7, for
            // example, shows its tag name, or empty text when it has no link.
            case ChatLinkVO.TYPE_LINK:
            default: {
                type = ChatLinkType.USER_DEFINE;
                content = item.getLink() == null || item.getLink().getTagName() == null ? "" : item.getLink().getTagName() ;
            }
        }

        holder.setText(R.id.tv_name, content);
        // Rows are recycled, so the text colour is reset here before the second switch. Otherwise
        // a user link could keep a fixed kind's colour.
        holder.setTextColor(R.id.tv_name, ColorUtils.getColor(R.color.color_2E3033_C2C5CC));

        holder.setBackgroundResource(R.id.area, bgId);

        switch (type) {
            case ChatLinkType.CHAT_HISTORY: {
                holder.setTextColor(R.id.tv_name, ColorUtils.getColor(R.color.colorPrimary));
                ivIcon.setVisibility(View.GONE);
            }
            break;

            case ChatLinkType.GROUP_NOTICE: {
                holder.setTextColor(R.id.tv_name, ColorUtils.getColor(R.color.color_FF9327));
                ivIcon.setVisibility(View.GONE);
            }
            break;

            case ChatLinkType.USER_DEFINE:
            default: {
                ivIcon.setVisibility(View.VISIBLE);
                // A null link loads an empty URL, which leaves the quick-pop drawable as
                // placeholder or error image.
                ImageLoader.getInstance().fromUrl(item.getLink() == null ? "" : item.getLink().getTagIcon())
                        .placeholder(R.drawable.ic_pop_quick)
                        .error(R.drawable.ic_pop_quick)
                        .into(ivIcon);
            }
        }
    }

    /**
     * An item for the link lists. It either wraps a DTO, which makes it TYPE_LINK, or carries only
     * a type for the fixed kinds.
     */
    public static class ChatLinkVO {
        private ChatLinkGetListApi.ChatLinkDTO link;
        private int type;

        public static final int TYPE_CHAT = 1;
        public static final int TYPE_GROUP_NOTICE = 2;
        public static final int TYPE_LINK = 3;

        public ChatLinkVO(ChatLinkGetListApi.ChatLinkDTO link) {
            this.link = link;
            this.type = TYPE_LINK;
        }

        /**
         * Type-only items keep a null link. The renderers then fall back to empty text or an empty
         * icon URL.
         */
        public ChatLinkVO(int type) {
            this.type = type;
        }

        public ChatLinkGetListApi.ChatLinkDTO getLink() {
            return link;
        }

        public int getType() {
            return type;
        }

        /**
         * Two items are equal when their types match and either both links are null or their tag
         * ids are equal. Two TYPE_CHAT items without links, for example, are equal.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;

            ChatLinkVO o = (ChatLinkVO) obj;

            if (type != o.type) return false;
            if (link == null && o.link == null) { return true;} // 如果都是空，则相等
            else if (link == null || o.link == null) { return false;} // 如果一个空，一个不空，则不相等
            else { return Objects.equals(link.getTagId(), o.link.getTagId()); }
        }

        @Override
        public int hashCode() {
            return Objects.hash(link, type);
        }

        @NonNull
        @Override
        public String toString() {

            // Joins fixed labels with the link and the type. A null link is printed as "null".
            return StringScrambler.scramble("").intern() + link
                    + StringScrambler.scramble("").intern() + type + "";
        }

    }
}
