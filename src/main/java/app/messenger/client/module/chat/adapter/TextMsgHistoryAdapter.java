/*
 * Binds rows of a text message history list: sender name, avatar, message text with the search
 * keyword highlighted, and a formatted time. Each row decides whether to mask the sender. Messages
 * the user sent are never masked. Other messages are masked by their own disabled flag in group
 * history, or by the single friend flag from setFriendDisabled otherwise. The keyword and friend
 * flag are plain fields, so they only affect rows bound after they are set.
 */
package app.messenger.client.module.chat.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneno.base.http.api.UserInfoApi;
import com.alneno.base.utils.SearchTextLightHelper;
import com.alneno.base.utils.SpManager;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.jetim.model.MessageModel;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageExtUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.TimeFormatUtil;

public class TextMsgHistoryAdapter extends BaseQuickAdapter<MessageModel, BaseViewHolder> {

    private String mAvatar;
    private boolean mGroupHistory = false;
    private boolean mFriendDisabled;
    /**
     * The stored user info is read once when the adapter is created, and loadAvatar falls back to
     * this user's avatar.
     */
    private UserInfoApi.UserInfo selfInfo = SpManager.getInstance().getUserInfo();
    private String mKeyword;

    public TextMsgHistoryAdapter(int layoutResId, boolean groupHistory) {
        super(layoutResId);
        mGroupHistory = groupHistory;
    }

    @Override
    public void convert(BaseViewHolder holder, MessageModel item) {
        // Example: in a one-to-one history after setFriendDisabled(true), every row not sent by
        // the user shows the disabled label and icon. In group history, only rows whose sender
        // status is disabled do.
        boolean useDisabledShadow = !item.isMeSend() &&
                (mGroupHistory ? item.isFromStatusDisabled() : mFriendDisabled);
        holder.setText(R.id.item_chat_history_name_tv, useDisabledShadow ? StringUtils.getString(R.string.member_status_disabled) : item.getSenderNickName());

        ImageView avatar = holder.findView(R.id.item_chat_history_avatar);
        avatar.setImageBitmap(null);
        String content = MessageExtUtils.getAtMessageText(item, false);
        // When a keyword is set, only its first match in the content is highlighted.
        CharSequence contentShow = SearchTextLightHelper.highlightFirstMatch(getContext(), content, mKeyword);
        holder.setText(R.id.item_chat_history_content_tv, contentShow);
        holder.setText(R.id.item_chat_history_time_tv, TimeFormatUtil.formatConversationTime(item.getMsgTime()));
        if (useDisabledShadow) {
            avatar.setImageResource(R.drawable.ic_contact_disabled);
        } else {
            loadAvatar(avatar, item);
        }
    }

    public String getKeyword() {
        return mKeyword;
    }

    /**
     * Messages of type 10 or 0 show the sender's avatar. Any other type falls back to the
     * logged-in user's avatar read at construction.
     */
    public final void loadAvatar(ImageView imageView, MessageModel item) {
        String avatarUrl = selfInfo.getAvatar();
        if (item.getMessageType() == 10 || item.getMessageType() == 0) {
            avatarUrl = item.getSenderAvatar();
        }
        ImageLoader.getInstance().fromUrl(avatarUrl).placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar).roundCorner(true).cornerRadius(ConvertUtils.dp2px(8))
                .into(imageView);
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setFriendDisabled(boolean disabled) {
        this.mFriendDisabled = disabled;
    }

    public void setKeyword(String key){
        this.mKeyword = key;
    }

}
