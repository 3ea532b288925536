/*
 * Binds each group-send record to a list row: a label, the recipient count and names, a body
 * preview chosen by the record's mtype, a sending or sent status and an error count. convert
 * parses the record's JSON body with GsonUtils into the TextBody, ImageBody, VideoBody or FileBody
 * shape and shows only the views that shape needs. buildRecipientNames turns each uid into a short
 * name by looking it up in DbManager's contact and group tables. Two flags set at construction,
 * isRtl and groupHairAssistantAvilibale, shape every row; the second can be changed later through
 * its setter, which rebinds all rows.
 */
package app.messenger.client.module.chat.adapter;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.owen.im.internal.cache.file.FileUtil;
import com.alneno.base.utils.GsonUtils;
import com.alneno.base.view.roundedimageview.RoundedImageView;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.entity.ContactEntity;
import com.alneno.jimsdk.db.entity.GroupListEntity;
import com.alneno.jimsdk.imageloader.ImageLoader;

import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.client.social.messenger.chat.api.GroupSendMessagesApi;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageFileIcons;

public class GroupSendAdapter extends BaseQuickAdapter<GroupSendMessagesApi.Result.RecordsBean, BaseViewHolder> {
    private String selfId;
    /**
     * When true, convert turns off the swipe menu on every row.
     */
    boolean isRtl;
    /**
     * Decides whether send_again_tv is shown on each row. It can be changed at runtime through
     * setGroupHairAssistantAvilibale.
     */
    boolean groupHairAssistantAvilibale = true;

    public GroupSendAdapter(int layoutResId, String selfId, boolean isRtl, boolean groupHairAssistantAvilibale) {
        super(layoutResId);
        // After construction selfId is never null; a missing id is kept as an empty string.
        this.selfId = selfId == null ? "" : selfId;
        this.isRtl = isRtl;
        this.groupHairAssistantAvilibale = groupHairAssistantAvilibale;
        // Taps on these views go to the adapter's child-click listener instead of the row click. A
        // view id left out of this list produces no child-click callback.
        addChildClickViewIds(R.id.recipients_all_tv, R.id.error_list_tv, R.id.send_again_tv, R.id.content_iv, R.id.file_view, R.id.player_iv,
                R.id.bt_remove);
    }


    @Override
    public void convert(BaseViewHolder holder, GroupSendMessagesApi.Result.RecordsBean item) {
        // setVisible keeps the view's space when it is hidden, unlike setGone, so the row layout
        // does not shift with the flag.
        holder.setVisible(R.id.send_again_tv, groupHairAssistantAvilibale);
        ((SwipeMenuLayout) holder.findView(R.id.swipe_layout)).setSwipeEnable(!isRtl);
        // A null or empty label falls back to the localized unnamed-tag string.
        holder.setText(R.id.item_label_tv, TextUtils.isEmpty(item.getLabel()) ? getContext().getString(R.string.chat_group_send_unnamed_tag) : item.getLabel());
        holder.setTextColor(R.id.item_label_tv, ContextCompat.getColor(getContext(), R.color.colorPrimary));
        holder.setBackgroundResource(R.id.item_label_tv, R.drawable.shape_4d4af6_solid_2);
        // The template is filled with the record's total count, not with the number of names that
        // buildRecipientNames resolves.
        holder.setText(R.id.recipients_num_tv, getContext().getString(R.string.chat_group_send_recept_template, item.getTotalCount()));
        holder.setText(R.id.recipients_tv, buildRecipientNames(item.getUserUidList(), item.getGroupUidList()));
        // This is a placeholder status; the status block after the body branches overwrites it for
        // every record.
        holder.setText(R.id.status_tv, getContext().getString(R.string.chat_group_send_status_sending));
        // mtype 0 is a text body. Only content_tv stays visible, and it is filled from the parsed
        // TextBody content.
        if (item.getMtype() == 0) {
            holder.setGone(R.id.content_iv, true);
            holder.setGone(R.id.player_iv, true);
            holder.setGone(R.id.file_group, true);
            holder.setGone(R.id.send_error_tv, true);
            holder.setGone(R.id.error_list_tv, true);
            holder.setGone(R.id.content_tv, false);
            holder.setGone(R.id.file_view, true);
            GroupSendMessagesApi.TextBody textBody = GsonUtils.getGson().fromJson(item.getBody(), GroupSendMessagesApi.TextBody.class);
            holder.setText(R.id.content_tv, textBody.getContent());
        } else if (item.getMtype() == 1) {
            holder.setGone(R.id.player_iv, true);
            holder.setGone(R.id.file_group, true);
            holder.setGone(R.id.content_tv, true);
            holder.setGone(R.id.send_error_tv, true);
            holder.setGone(R.id.error_list_tv, true);
            holder.setGone(R.id.content_iv, false);
            holder.setGone(R.id.file_view, true);
            RoundedImageView imageView = (RoundedImageView) holder.findView(R.id.content_iv);
            GroupSendMessagesApi.ImageBody imageBody = GsonUtils.getGson().fromJson(item.getBody(), GroupSendMessagesApi.ImageBody.class);
            String url = imageBody.getiImg();
            // When the image field is empty or equals the constant from StringScrambler.scramble,
            // the ImageBody name is handed to the loader as the source instead.
            if (TextUtils.isEmpty(url) || StringScrambler.scramble("").intern().equals(url)) {
                url = imageBody.getName();
            }
            ImageLoader.getInstance()
                    .fromUrl(url)
                    .cornerRadius(ConvertUtils.dp2px(8))
                    .centerCrop(true)
                    .into(imageView);
        } else if (item.getMtype() == 2) {
            holder.setGone(R.id.file_group, true);
            holder.setGone(R.id.content_tv, true);
            holder.setGone(R.id.send_error_tv, true);
            holder.setGone(R.id.error_list_tv, true);
            holder.setGone(R.id.content_iv, false);
            holder.setGone(R.id.player_iv, false);
            holder.setGone(R.id.file_view, true);
            RoundedImageView imageView = (RoundedImageView) holder.findView(R.id.content_iv);
            GroupSendMessagesApi.VideoBody videoBody = GsonUtils.getGson().fromJson(item.getBody(), GroupSendMessagesApi.VideoBody.class);
            ImageLoader.getInstance()
                    .fromUrl(videoBody.getcImg())
                    .cornerRadius(ConvertUtils.dp2px(8))
                    .centerCrop(true)
                    .into(imageView);
        } else {
            holder.setGone(R.id.content_iv, true);
            holder.setGone(R.id.player_iv, true);
            holder.setGone(R.id.content_tv, true);
            holder.setGone(R.id.send_error_tv, true);
            holder.setGone(R.id.error_list_tv, true);
            holder.setGone(R.id.file_group, false);
            holder.setGone(R.id.file_view, false);
            GroupSendMessagesApi.FileBody fileBody = GsonUtils.getGson().fromJson(item.getBody(), GroupSendMessagesApi.FileBody.class);
            holder.setImageResource(R.id.content_file_iv, MessageFileIcons.getFileIconRes(fileBody.getName()));
            holder.setText(R.id.content_file_suffix_tv, fileBody.getType());
            holder.setText(R.id.file_name_tv, fileBody.getName());
            holder.setText(R.id.file_size_tv, FileUtil.formatFileSize(fileBody.getSize()));
        }
        // Status 1 shows as sending; every other value shows as sent.
        if (item.getStatus() == 1) {
            holder.setText(R.id.status_tv, getContext().getString(R.string.chat_group_send_status_sending));
        } else {
            holder.setText(R.id.status_tv, getContext().getString(R.string.chat_group_send_status_sent));
        }
        // The error line is shown for every record, even with zero errors, which overrides the
        // hides in each branch above. Only error_list_tv depends on the count: errorCount 3 shows
        // it and 0 hides it.
        holder.setText(R.id.send_error_tv, getContext().getString(R.string.chat_group_send_error_template, item.getErrorCount()));
        holder.setGone(R.id.send_error_tv, false);
        holder.setGone(R.id.error_list_tv, !(item.getErrorCount() > 0));
    }

    /**
     * Joins the contact and group names (each cut to five characters) of the recipients.
     */
    public final String buildRecipientNames(List<String> userUidList, List<String> groupUidList) {
        // When both lists are null or empty, an empty string is returned without touching the
        // database.
        if ((userUidList == null || userUidList.isEmpty()) && (groupUidList == null || groupUidList.isEmpty())) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // This separator is appended after every resolved name, including the last one.
        String splitString = StringScrambler.scramble("").intern();
        if (userUidList != null) {
            for (String uid : userUidList) {
                try {
                    // A user uid with no contact row is tried as a group id before it is skipped.
                    // So a uid that only exists as a group still produces a group name here.
                    ContactEntity contactEntity = DbManager.getInstance().getContactManager().getContact(uid);
                    if (contactEntity == null) {
                        GroupListEntity groupListEntity = DbManager.getInstance().getGroupListManager().getGroup(uid);
                        if (groupListEntity != null) {
                            String groupName = groupListEntity.getGroupName();
                            if (!TextUtils.isEmpty(groupName)) {
                                // A nine-character name such as Alexander becomes Alexa; names of
                                // five or fewer characters stay whole.
                                if (groupName.length() > 5) {
                                    groupName = groupName.substring(0, 5);
                                }
                            }
                            builder.append(groupName).append(splitString);
                        }
                        continue;
                    }
                    String name = contactEntity.getNickNameOrRemark();
                    if (!TextUtils.isEmpty(name)) {
                        if (name.length() > 5) {
                            name = name.substring(0, 5);
                        }
                    }
                    builder.append(name).append(splitString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (groupUidList != null) {
            for (String uid : groupUidList) {
                try {
                    // Group uids with no row in the group table are skipped without adding
                    // anything.
                    GroupListEntity groupListEntity = DbManager.getInstance().getGroupListManager().getGroup(uid);
                    if (groupListEntity != null) {
                        String groupName = groupListEntity.getGroupName();
                        if (!TextUtils.isEmpty(groupName)) {
                            if (groupName.length() > 5) {
                                groupName = groupName.substring(0, 5);
                            }
                        }
                        builder.append(groupName).append(splitString);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // If no uid resolved, the empty builder is returned as it is. Otherwise the last character
        // of the joined string is dropped.
        if (TextUtils.isEmpty(builder)) {
            return builder.toString();
        } else {
            return builder.substring(0, builder.length() - 1);
        }
    }


    /**
     * notifyDataSetChanged rebinds every row, so convert recomputes the send_again_tv visibility
     * from the new flag.
     */
    public void setGroupHairAssistantAvilibale(boolean groupHairAssistantAvilibale) {
        this.groupHairAssistantAvilibale = groupHairAssistantAvilibale;
        notifyDataSetChanged();
    }
}
