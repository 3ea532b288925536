/*
 * Binds a mixed search-result list in which each item's type picks both a layout and a binding:
 * section titles, contact, group and message rows, and "more" footers. The keyword held in the
 * adapter is highlighted in names, account lines and message previews through
 * SearchTextLightHelper, so setKeyword has to be called before rows bind. Each message row first
 * has its SearchMessageBean filled in from the local database or the stored login. Name, avatar
 * and disabled state are cached on the bean, and the row then gets a text preview chosen by
 * message type. Role labels pick between two stored role names by the saved language setting and
 * the device locale.
 */
package com.alneno.imsdk.contact.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.ImageView;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneno.base.utils.SearchTextLightHelper;
import com.alneno.base.utils.SpManager;
import com.alneno.imsdk.contact.R;
import com.alneno.imsdk.contact.bean.SearchDataBean;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.entity.ContactEntity;
import com.alneno.jimsdk.db.entity.GroupListEntity;
import com.alneno.jimsdk.http.model.LoginModel;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.model.conversation.SearchMessageBean;
import com.alneno.jimsdk.jetim.utils.MessageExtUtils;
import com.alneno.jimsdk.language.MultiLanguageUtil;

import java.util.List;
import java.util.Locale;

/**
 * description：搜索
 */
public class SearchDataAdapter extends BaseMultiItemQuickAdapter<SearchDataBean, BaseViewHolder> {
    /**
     * Search term highlighted in every bound row; null until setKeyword is called. setKeyword does
     * not refresh the list, so a new keyword only shows in rows bound after it is set.
     */
    public String keyword;
    /**
     * Login snapshot read once at construction and used to label messages the logged-in user sent;
     * it may be null, which initMessageBean checks before use.
     */
    public final LoginModel currentUser;
    /**
     * Saved language setting read once at construction; localizedRoleName compares it against 1, 2
     * and 0, and a later change is not picked up by this adapter.
     */
    public final int language;

    public SearchDataAdapter(List<SearchDataBean> data) {
        super(data);
        currentUser = SpManager.getInstance().getLoginModel();
        language = MultiLanguageUtil.getInstance().getSavedLanguage();

        // Types 0 to 2 are section headers sharing one title layout, 3 to 5 are contact, group and
        // message rows, and 6 to 8 are the matching "more" footers; convert relies on the same
        // numbering.
        addItemType(0, R.layout.item_search_data_title);
        addItemType(1, R.layout.item_search_data_title);
        addItemType(2, R.layout.item_search_data_title);

        addItemType(3, R.layout.item_search_contact);
        addItemType(4, R.layout.item_search);
        addItemType(5, R.layout.item_search_contact);

        addItemType(6, R.layout.item_search_footer);
        addItemType(7, R.layout.item_search_footer);
        addItemType(8, R.layout.item_search_footer);

    }

    @Override
    public void convert(BaseViewHolder helper, SearchDataBean item) {
        // Headers and footers only set a localized string, while the three row types delegate to
        // their bind methods; any other type binds nothing.
        switch (item.getItemType()) {
            case 0:
                helper.setText(R.id.tv_title, StringUtils.getString(R.string.contact_search_contacts));
                break;
            case 1:
                helper.setText(R.id.tv_title, StringUtils.getString(R.string.contact_group_chat));
                break;
            case 2:
                helper.setText(R.id.tv_title, StringUtils.getString(R.string.contact_chat_history));
                break;

            case 3:
                bindContact(item, helper);
                break;

            case 4:
                bindGroup(item, helper);
                break;

            case 5:
                bindMessage(item, helper);
                break;

            case 6:
                helper.setText(R.id.search_more, StringUtils.getString(R.string.contact_search_contacts_more));
                break;
            case 7:
                helper.setText(R.id.search_more, StringUtils.getString(R.string.contact_group_chat_more));
                break;
            case 8:
                helper.setText(R.id.search_more, StringUtils.getString(R.string.contact_chat_history_more));
                break;
        }
    }

    /**
     * Returns the first name for saved language 1 or 2, and for 0 only when the device locale's
     * language code equals a constant obtained from StringScrambler. Every other case, including 0
     * with a non-matching locale, returns the second name. Either result may be empty, which
     * callers treat as "no role".
     */
    public final String localizedRoleName(String cnName, String enName) {
        if (language == 1 || language == 2) {
            return cnName;
        } else if (language == 0) {
            final String language = Locale.getDefault().getLanguage();
            if (StringScrambler.scramble("").intern().equals(language)) {
                return cnName;
            }
        }
        return enName;
    }

    public final void bindContact(SearchDataBean item, BaseViewHolder helper) {
        ContactEntity contactEntity = item.getContactEntity();

        String showName;
        // An empty remark shows the bare nickname; otherwise remark and nickname are combined
        // through a string template, so the keyword can match either one.
        if (TextUtils.isEmpty(contactEntity.getRemarks())) {
            showName = contactEntity.getNickname();
        } else {
            showName = getContext().getString(R.string.contact_search_friend_nick_remark_template, contactEntity.getRemarks(), contactEntity.getNickname());
        }
        // Every occurrence of the keyword in the name is highlighted, but only the first one in
        // the account line.
        CharSequence spannableName = SearchTextLightHelper.highlightAllMatches(getContext(), showName, keyword);
        helper.setText(R.id.tv_search_name, spannableName);

        String accountText = getContext().getString(R.string.contact_account_template, contactEntity.getUserName());
        CharSequence spannableAccount = SearchTextLightHelper.highlightFirstMatch(getContext(), accountText, keyword);
        helper.setText(R.id.tv_search_account, spannableAccount);

        ImageView mIvAvatar = helper.findView(R.id.im_search_head);
        // Clearing the bitmap first stops a recycled view from showing the previous row's avatar
        // while the new one loads.
        mIvAvatar.setImageBitmap(null);
        ImageLoader.getInstance().fromUrl(contactEntity.getAvatar())
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .roundCorner(true)
                .cornerRadius(ConvertUtils.dp2px(8f))
                .into(mIvAvatar);

        final String roleName = localizedRoleName(contactEntity.getRoleName(), contactEntity.getRoleNameEn());
        // The label is hidden for an empty role, so a recycled row does not keep an old role text.
        helper.setVisible(R.id.tv_role_name, !TextUtils.isEmpty(roleName));
        if (!TextUtils.isEmpty(roleName)) {
            helper.setText(R.id.tv_role_name, roleName);
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Fills in display name, avatar and disabled flag on the bean once. The initialized flag is
     * set only when a lookup succeeds, so a missing group or contact is retried on the next bind.
     * A null bean, or one without a message, is left untouched.
     */
    public final void initMessageBean(SearchMessageBean item) {
        if (item == null || item.getmMsgBean() == null) {
            return;
        }
        if (item.isInitialized()) return;
        String chatId = item.getmMsgBean().getChatId();
        // Group chats take name and avatar from the group record found by chat id.
        if (item.getmMsgBean().isGroup()) {
            //群聊
            GroupListEntity groupListEntity = DbManager.getInstance().getGroupListManager().getGroupById(chatId);
            if (groupListEntity != null) {
                item.setGroupName(groupListEntity.getGroupName());
                item.setGroupAvatar(groupListEntity.getGroupAvatar());
                item.setInitialized(true);
            }
        } else {
            // A message sent by the logged-in user shows that user's own nickname and avatar and
            // is never marked disabled, with no database lookup.
            if (currentUser != null && item.getmMsgBean().getSenderId().equals(currentUser.getUserUID())) {
                item.setGroupName(currentUser.getNickname());
                item.setGroupAvatar(currentUser.getAvatar());
                item.setContactDisabled(false);
                item.setInitialized(true);
            } else {
                //单聊
                ContactEntity contactEntity = DbManager.getInstance().getContactManager().getContactById(chatId);
                // For other single chats the contact is found by chat id, and its
                // remark-or-nickname and disabled status are copied onto the bean.
                if (contactEntity != null) {
                    item.setGroupName(contactEntity.getNickNameOrRemark());
                    item.setGroupAvatar(contactEntity.getAvatar());
                    item.setContactDisabled(contactEntity.isStatusDisabled());
                    item.setInitialized(true);
                }
            }
        }
    }

    public final void bindGroup(SearchDataBean item, BaseViewHolder helper) {
        GroupListEntity groupEntity = item.getGroupEntity();
        // Only the first keyword match in the group name is highlighted.
        CharSequence spannableName = SearchTextLightHelper.highlightFirstMatch(getContext(), groupEntity.getGroupName(), keyword);
        helper.setText(R.id.tv_search_name, spannableName);

        ImageView mIvAvatar = helper.findView(R.id.im_search_head);
        mIvAvatar.setImageBitmap(null);
        ImageLoader.getInstance().fromUrl(groupEntity.getGroupAvatar())
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .roundCorner(true)
                .cornerRadius(ConvertUtils.dp2px(8f))
                .into(mIvAvatar);
    }

    public final void bindMessage(SearchDataBean item, BaseViewHolder helper) {
        SearchMessageBean messageBean = item.getMessageBean();

        // Has to run before the reads below, because the name, avatar and disabled flag they use
        // are the values it fills in.
        initMessageBean(item.getMessageBean());

        ImageView mIvAvatar = helper.findView(R.id.im_search_head);
        mIvAvatar.setImageBitmap(null);
        int defaultAvatar = R.drawable.default_avatar;
        // A disabled single-chat contact gets a fixed icon and no image load; group rows always
        // load the group avatar.
        if (!messageBean.isGroup() && messageBean.isContactDisabled()) {
            //联系人禁用
            mIvAvatar.setImageResource(R.drawable.ic_contact_disabled);
        } else {
            ImageLoader.getInstance().fromUrl(messageBean.getGroupAvatar())
                    .placeholder(defaultAvatar)
                    .error(defaultAvatar)
                    .roundCorner(true)
                    .cornerRadius(ConvertUtils.dp2px(8f))
                    .into(mIvAvatar);
        }

        // The chat name is shown without keyword highlighting.
        helper.setText(R.id.tv_search_name, messageBean.getGroupName());

        String messageText = buildMessageSummary(messageBean);
        CharSequence spannableAccount = SearchTextLightHelper.highlightFirstMatch(getContext(), messageText, keyword);
        helper.setText(R.id.tv_search_account, spannableAccount);

        // The role label comes from the contact whose id equals the chat id; when no contact is
        // found the label is hidden.
        final ContactEntity contactEntity = DbManager.getInstance().getContactManager().getContactById(messageBean.getmMsgBean().getChatId());
        if (contactEntity != null) {
            final String roleName = localizedRoleName(contactEntity.getRoleName(), contactEntity.getRoleNameEn());
            helper.setVisible(R.id.tv_role_name, !TextUtils.isEmpty(roleName));
            if (!TextUtils.isEmpty(roleName)) {
                helper.setText(R.id.tv_role_name, roleName);
            }
        } else {
            helper.setVisible(R.id.tv_role_name, false);
        }
    }

    /**
     * Builds a plain one-line preview; toString drops any spans, and the keyword highlight is
     * added afterwards by bindMessage. A null bean yields an empty string.
     */
    public final String buildMessageSummary(SearchMessageBean item) {
        if (item == null) {
            return "";
        }
        MessageModel entity = item.getmMsgBean();

        String fromName = entity.getSenderNickName();
        // A disabled sender's nickname is replaced by the disabled-member label.
        if (entity.isFromStatusDisabled()) {
            fromName = StringUtils.getString(R.string.member_status_disabled);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Joins the sender name to the content; its value comes from StringScrambler.
        String separator = StringScrambler.scramble("").intern();
        // Only group messages sent by someone else get the sender prefix. Type 0 is rendered
        // through MessageExtUtils. Types 1, 4, 2 and 5 map to the image, voice, video and file
        // placeholders, and any other type maps to the unsupported-message text. For example, a
        // type 5 group message from another member yields that sender's name, the separator, then
        // the file placeholder.
        switch (item.getmMsgBean().getMessageType()) {
            case 0:
                if (entity.isGroup() && !entity.isMeSend()) {
                    builder.append(fromName).append(separator).append(MessageExtUtils.buildMessageText(entity, null, item.isMe()));
                } else {
                    builder.append(MessageExtUtils.buildMessageText(entity, null, item.isMe()));
                }
                break;
            case 1:
                if (entity.isGroup() && !entity.isMeSend()) {
                    builder.append(fromName).append(separator).append(StringUtils.getString(R.string.chat_quote_content_image));
                } else {
                    builder.append(StringUtils.getString(R.string.chat_quote_content_image));
                }
                break;
            case 4:
                if (entity.isGroup() && !entity.isMeSend()) {
                    builder.append(fromName).append(separator).append(StringUtils.getString(R.string.chat_quote_content_voice));
                } else {
                    builder.append(StringUtils.getString(R.string.chat_quote_content_voice));
                }
                break;
            case 2:
                if (entity.isGroup() && !entity.isMeSend()) {
                    builder.append(fromName).append(separator).append(StringUtils.getString(R.string.chat_quote_content_video));
                } else {
                    builder.append(StringUtils.getString(R.string.chat_quote_content_video));
                }
                break;
            case 5:
                if (entity.isGroup() && !entity.isMeSend()) {
                    builder.append(fromName).append(separator).append(StringUtils.getString(R.string.chat_quote_content_file));
                } else {
                    builder.append(StringUtils.getString(R.string.chat_quote_content_file));
                }
                break;
            default:
                if (entity.isGroup() && !entity.isMeSend()) {
                    builder.append(fromName).append(separator).append(StringUtils.getString(R.string.chat_msg_not_support));
                } else {
                    builder.append(StringUtils.getString(R.string.chat_msg_not_support));
                }
                break;
        }

        return builder.toString();
    }
}
