/*
 * Base RecyclerView holder for chat message rows: it holds the header views (time, date, avatar,
 * role badge, send-status icon), sends taps and long presses to callbacks the adapter sets, and
 * draws the send status, the read ticks and a group member's role and level badge. Most click
 * handlers first check for multi-select mode, which shows as a visible check box; in that mode a
 * tap toggles selection and a long press is not consumed. A subclass may fill the alternate view
 * fields, and resolveViews copies them into the base fields, so the bind methods that call it must
 * run after those fields are set. bindData records boundType, and bindMenu's handler reads it
 * later, when the view is tapped.
 */
package app.im.client.module.chat.viewholder;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.owen.im.internal.connect.enums.SendFailureReason;
import com.alneno.base.http.api.GroupActiveConfigurationApi;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.jetim.model.MessageModel;

import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageExtUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.TimeFormatUtil;

public class BaseMessageHolder extends RecyclerView.ViewHolder {
    public boolean flag;
    public TextView timeView;
    public ImageView avatarView;
    /**
     * Set through setGroupChat. Together with isSingleChat it decides whether setRoleLabel shows a
     * badge at all, and it also picks the group-style read icons in bindStatus.
     */
    public boolean isGroupChat;
    public boolean isSingleChat;
    public TextView dateView;
    public ImageView statusIcon;
    /**
     * Gets operate type 0 for content taps, 4 for the avatar, 7 for edit, 8 for forward and
     * reload, and 9 for the role badge; type is -1 except for content taps.
     */
    public OnMsgActionCallback actionCallback;
    public OnLongClickCallback longClickCallback;
    /**
     * Blocks only onContentClick, and only outside select mode, so selection toggling still works.
     * resetState clears it.
     */
    public boolean clickDisabled;
    public String nickname;
    /**
     * Filled lazily by showSendFailReason and cleared by hideSendFailReason, which makes the next
     * show look the view up again by id.
     */
    public TextView sendFailView;
    public TextView roleBadge;//角色标签
    /**
     * getDimension returns pixels, so both bounds are in px for the current density and are read
     * once for each holder from the application's resources.
     */
    public final float maxBubbleWidth = Utils.getApp().getApplicationContext().getResources().getDimension(R.dimen.dp_180);
    public final float minBubbleWidth = Utils.getApp().getApplicationContext().getResources().getDimension(R.dimen.dp_85);
    public TextView tipView;
    public TextView noticeView;

    public interface OnSendFriendApplyCallback {
        void onSendFriendApply();
    }


    /**
     * Selection highlight. Its alpha is only ever 0 or 1 here, and it may be absent from the
     * layout, so most uses check it for null.
     */
    public View bgItemView;
    public CheckBox checkBox;
    public OnItemSelectChangeListener selectChangeListener;
    public OnMsgUnReadCounter unReadCounter;

    /**
     * chatSingle is unboxed into isSingleChat, so passing null throws a NullPointerException.
     */
    public BaseMessageHolder(View view, Boolean chatSingle) {
        super(view);
        bgItemView = view.findViewById(R.id.bg_item);
        checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        if (bgItemView != null) {
            // Starts hidden so that a fresh or recycled row never shows a stale highlight before
            // setSelected or toggleSelection sets it.
            bgItemView.setAlpha(0.0F);
        }
        isSingleChat = chatSingle;
    }


    public interface OnLongClickCallback {

        void onHeadLongClick(View avatarView, int position);

        void onMessageLongClick(int type, View contentView, int position, BaseMessageHolder holder);
    }


    public interface OnMsgActionCallback {
        void onAction(int position, int type, int operateType, boolean isTip, String extra);

        void onResendClick(MessageModel messageItemData);
    }

    public boolean isAvatarVisible() {
        if (this.avatarView == null) return false;
        return avatarView.getVisibility() == View.VISIBLE;
    }

    /**
     * Looks the view up by id instead of trusting the field, so a reason view added earlier is
     * hidden even after the field was cleared.
     */
    public final void hideSendFailReason() {
        TextView sendFailView = itemView.findViewById(R.id.tv_send_fail_reason);
        if (sendFailView != null) {
            sendFailView.setVisibility(View.GONE);
        }
        this.sendFailView = null;
    }

    public void hideStatusIcon() {
        if (this.statusIcon == null) return;
        statusIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * In select mode a tap on the avatar only toggles selection; otherwise it reports operate type
     * 4 for the current adapter position, which can be RecyclerView.NO_POSITION (-1) while the row
     * is unbound.
     */
    public final void onAvatarClick(View v) {
        if (checkBox != null && this.checkBox.getVisibility() == View.VISIBLE) {
            this.toggleSelection();
            return;
        }

        if (this.actionCallback != null) {
            actionCallback.onAction(getBindingAdapterPosition(), -1, 4, false, null);
        }
    }

    /**
     * Returns false in select mode, which leaves the long press unconsumed; otherwise it returns
     * true whether or not a callback is set.
     */
    public final boolean onAvatarLongClick(View v) {
        if (checkBox != null && this.checkBox.getVisibility() == View.VISIBLE) {
            return false;
        }
        if (this.longClickCallback != null) {
            int position = getBindingAdapterPosition();
            longClickCallback.onHeadLongClick(this.avatarView, position);
        }
        return true;
    }

    public final void onContentClick(int type, View v) {
        if (checkBox != null && this.checkBox.getVisibility() == View.VISIBLE) {
            this.toggleSelection();
            return;
        }
        // Checked after the select-mode branch, so a row with clicks disabled can still be ticked.
        if (this.clickDisabled) return;
        if (this.actionCallback != null) {
            actionCallback.onAction(getBindingAdapterPosition(), type, 0, false, null);
        }
    }

    /**
     * Reports operate type 9 for a tap on the role badge.
     */
    public final void onRoleClick(View v) {
        if (actionCallback != null) {
            if (checkBox != null && checkBox.getVisibility() == View.VISIBLE) {
                toggleSelection();
                return;
            }

            if (actionCallback != null) {
                actionCallback.onAction(getBindingAdapterPosition(), -1, 9, false, null);
            }
        }
    }

    public final boolean onContentLongClick(int type, View contentView, View v) {
        if (checkBox != null && this.checkBox.getVisibility() == View.VISIBLE) {
            return false;
        }
        if (this.longClickCallback != null) {
            int position = getBindingAdapterPosition();
            longClickCallback.onMessageLongClick(type, contentView, position, this);
        }
        return true;
    }

    /**
     * Outside select mode a tap on the row does nothing; bindItemClick wires it.
     */
    public final void onItemClick(View v) {
        if (this.checkBox != null && this.checkBox.getVisibility() == View.VISIBLE) {
            this.toggleSelection();
        }
    }

    public final void onEditClick(View v) {
        if (this.checkBox != null && this.checkBox.getVisibility() == View.VISIBLE) {
            this.toggleSelection();
            return;
        }

        if (this.actionCallback != null) {
            actionCallback.onAction(getBindingAdapterPosition(), -1, 7, false, null);
        }
    }

    public final void onForwardClick(View v) {
        if (this.checkBox != null && this.checkBox.getVisibility() == View.VISIBLE) {
            this.toggleSelection();
            return;
        }

        if (this.actionCallback != null) {
            actionCallback.onAction(getBindingAdapterPosition(), -1, 8, false, null);
        }
    }

    /**
     * The tap on the failure text routes here, and the message passed in is sent back to the
     * callback unchanged.
     */
    public final void onResendClick(MessageModel messageItemData, View v) {
        if (this.checkBox != null && this.checkBox.getVisibility() == View.VISIBLE) {
            this.toggleSelection();
            return;
        }

        if (this.actionCallback != null) {
            actionCallback.onResendClick(messageItemData);
        }
    }

    /**
     * Bound to the status icon while a message is sending; outside select mode the tap is ignored.
     */
    public final void onSendingClick(View v) {
        if (this.checkBox != null && this.checkBox.getVisibility() == View.VISIBLE) {
            this.toggleSelection();
        }
    }

    /**
     * bindStatus binds this to the status icon for messages in any status other than 1, 3 or 4;
     * outside select mode the tap is ignored.
     */
    public final void onFailedIconClick(View v) {
        if (this.checkBox != null && this.checkBox.getVisibility() == View.VISIBLE) {
            this.toggleSelection();
        }
    }

    /**
     * Flips the check box, then asks the listener. A false answer vetoes the change and forces the
     * box unchecked; for example, ticking a row the listener rejects leaves it unchecked. The
     * highlight follows the final state, but only when a listener is set. Callers check that
     * checkBox exists before calling.
     */
    public final void toggleSelection() {
        this.checkBox.setChecked(!this.checkBox.isChecked());
        if (this.selectChangeListener != null) {
            boolean result = this.selectChangeListener.onSelectChanged(this.checkBox.isChecked(), getBindingAdapterPosition());
            if (!result) {
                this.checkBox.setChecked(result);
            }
            bgItemView.setAlpha(this.checkBox.isChecked() ? 1.0F : 0.0F);
        }
    }

    /**
     * Leaves the image alone when the avatar is hidden or invisible.
     */
    public void setAvatarImageResource(int res) {
        if (this.avatarView == null) {
            return;
        }
        if (avatarView.getVisibility() == View.VISIBLE) {
            avatarView.setImageResource(res);
        }
    }

    public void loadAvatar(String url) {
        if (this.avatarView == null) return;
        // Cleared before the visibility check, so a recycled row that hides its avatar does not
        // keep the previous sender's picture.
        avatarView.setImageBitmap(null);
        if (this.avatarView.getVisibility() != View.VISIBLE) {
            return;
        }
        ImageLoader.getInstance().fromUrl(url).placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar)
                .circleCrop()
                .cornerRadius(ConvertUtils.dp2px(8))
                .into(avatarView);

    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Restores the selection state on rebind without calling the listener, unlike toggleSelection.
     */
    public void setSelected(boolean isSelected) {
        if (checkBox != null) {
            checkBox.setChecked(isSelected);
        }
        if (bgItemView != null) {
            bgItemView.setAlpha(isSelected ? 1.0F : 0.0F);
        }
    }

    public void setTime(long time) {
        if (this.timeView != null) {
            timeView.setText(TimeFormatUtil.formatMessageTime(time));
        }
    }

    /**
     * This and the other load*Image methods hand off to MessageExtUtils; they differ in which
     * sizing rule is used and in whether a padding value is passed on.
     */
    public void loadStandardImage(String url, ImageView imageView, View contentView, float maxWidth, float maxHeight, boolean isScale) {
        MessageExtUtils.loadImageStandard(imageView, contentView, url, maxWidth, maxHeight, isScale);
    }

    public void loadScaledImage(String url, ImageView imageView, View contentView, float maxWidth, float maxHeight, boolean isScale, float padding) {
        MessageExtUtils.loadImageScaledWithRatio(imageView, contentView, url, maxWidth, maxHeight, isScale, padding);
    }

    /**
     * isSend is passed to the loader's filtered variant, and failed loads show the error icon.
     */
    public void loadFilteredImage(String url, ImageView imageView, boolean isSend) {
        ImageLoader.getInstance().fromUrlFiltered(url, isSend)
                .placeholder(R.drawable.error_image_icon)
                .error(R.drawable.error_image_icon)
                .into(imageView);
    }

    public void setGroupChat(boolean isGroup) {
        isGroupChat = isGroup;
    }

    public void setOnLongClickCallback(OnLongClickCallback callback) {
        this.longClickCallback = callback;
    }

    public void setOnMsgActionCallback(OnMsgActionCallback callback) {
        this.actionCallback = callback;
    }

    public void setUnReadCounter(OnMsgUnReadCounter unReadCounter) {
        this.unReadCounter = unReadCounter;
    }


    public void loadMinSizeImage(String url, ImageView imageView, View contentView, float maxWidth, float maxHeight, boolean isScale) {
        MessageExtUtils.loadImageWithMinSize(imageView, contentView, url, maxWidth, maxHeight, isScale);
    }

    public void loadMinSizeScaledImage(String url, ImageView imageView, View contentView, float maxWidth, float maxHeight, boolean isScale, float padding) {
        MessageExtUtils.loadImageWithMinSizeScaled(imageView, contentView, url, maxWidth, maxHeight, isScale, padding);
    }

    public void setClickDisabled(boolean disabled) {
        this.clickDisabled = disabled;
    }

    public void setDate(long time) {
        if (this.dateView != null) {
            dateView.setText(TimeFormatUtil.formatFullTimestamp(time));
        }
    }

    /**
     * INVISIBLE keeps the avatar's space in the layout, while hideAvatar uses GONE and frees it.
     */
    public void setAvatarVisible(boolean visible) {
        if (avatarView != null) {
            avatarView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setTimeVisible(boolean visible) {
        this.timeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The badge shows only in group chats, or when the chat is not marked single. The level label
     * comes from the group's level configuration and the contribution score, and the role picks
     * the text and the background.
     */
    public void setRoleLabel(int role, long contributionScore, boolean showNameArrow, GroupActiveConfigurationApi.Result groupActiveConfigurationResult) {
        if (roleBadge == null) return;
        if (isGroupChat || !isSingleChat) {
            String label = "";
            if (groupActiveConfigurationResult != null) {
                List<GroupActiveConfigurationApi.Result.LevelsDTO> levels = groupActiveConfigurationResult.getLevels();
                // The label stays empty when there is no configuration or no level matches the
                // score.
                int index = findLevelIndex(levels, contributionScore);
                if (index != -1) {
                    label = levels.get(index).getName();
                }
            }

            // Both strings are read on every call; ROLE_FORMAT takes two arguments, the level part
            // and the role name.
            final String SUFFIX = StringScrambler.scramble("").intern();
            final String ROLE_FORMAT = StringScrambler.scramble("").intern();
            switch (role) {
                case 2:
                    // With showNameArrow true and a matched level named "Gold", the first argument
                    // is "Gold" + SUFFIX; with it false, the first argument is empty and only the
                    // owner name fills the format.
                    roleBadge.setText(String.format(ROLE_FORMAT, showNameArrow ? label + SUFFIX : "", StringUtils.getString(R.string.contact_group_master)));
                    roleBadge.setTextColor(ColorUtils.getColor(R.color.white));
                    roleBadge.setBackgroundResource(R.drawable.bg_item_message_from_role_owner);
                    roleBadge.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    roleBadge.setText(String.format(ROLE_FORMAT, showNameArrow ? label + SUFFIX : "", StringUtils.getString(R.string.contact_group_admin)));
                    roleBadge.setTextColor(ColorUtils.getColor(R.color.white));
                    roleBadge.setBackgroundResource(R.drawable.bg_item_message_from_role_admin);
                    roleBadge.setVisibility(View.VISIBLE);
                    break;
                // Role 3 always hides the badge, even when a level matched.
                case 3:
                    roleBadge.setText("");
                    roleBadge.setVisibility(View.GONE);
                    break;
                // Any other role shows only the level label, and only when showNameArrow is true;
                // the badge stays visible even if the label is empty.
                default:
                    if (showNameArrow) {
                        roleBadge.setText(label);
                        roleBadge.setTextColor(ColorUtils.getColor(R.color.white));
                        roleBadge.setBackgroundResource(R.drawable.bg_item_message_from_role_nor);
                        roleBadge.setVisibility(View.VISIBLE);
                    } else {
                        roleBadge.setText("");
                        roleBadge.setVisibility(View.GONE);
                    }
                    break;
            }
        } else {
            roleBadge.setText("");
            roleBadge.setVisibility(View.GONE);
        }
    }

    /**
     * The text is set only when showing, so a hidden tip keeps its old text.
     */
    public void setTip(boolean nStatus, String tip) {
        if (tipView == null) return;
        if (nStatus) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(tip);
        } else {
            tipView.setVisibility(View.GONE);
        }
    }

    public void setNotice(boolean nStatus, String notice) {
        if (noticeView == null) return;
        if (nStatus) {
            noticeView.setVisibility(View.VISIBLE);
            noticeView.setText(notice);
        } else {
            noticeView.setVisibility(View.GONE);
        }
    }

    /**
     * Places a failure-reason line under the message bubble and makes it tappable to resend. The
     * bubble is the status icon's parent, and the line goes into the bubble's parent.
     */
    public final void showSendFailReason(MessageModel messageItemData) {
        // Returns without effect unless the status icon is attached and its grandparent is a
        // ViewGroup.
        if (statusIcon == null || statusIcon.getParent() == null) return;
        ViewGroup bubbleParent = (ViewGroup) statusIcon.getParent();
        if (!(bubbleParent.getParent() instanceof ViewGroup)) return;
        ViewGroup root = (ViewGroup) bubbleParent.getParent();

        // Reuses a reason view already in the row, so repeated binds do not stack extra views.
        if (sendFailView == null) {
            sendFailView = itemView.findViewById(R.id.tv_send_fail_reason);
        }

        if (sendFailView == null) {
            sendFailView = new TextView(itemView.getContext());
            sendFailView.setId(R.id.tv_send_fail_reason);
            sendFailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            sendFailView.setTextColor(0xFFC6C6C8);
            sendFailView.setMaxLines(2);
            sendFailView.setEllipsize(TextUtils.TruncateAt.END);
            // Used to turn the 2dp top margin into pixels; at a density of 3.0 that is 6 px.
            float density = itemView.getContext().getResources().getDisplayMetrics().density;

            // Only a LinearLayout parent gets end gravity and the top margin; any other parent
            // gets its default layout params.
            if (root instanceof LinearLayout) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.END;
                params.topMargin = (int) (2 * density);
                // Index plus one puts the reason directly after the bubble row.
                root.addView(sendFailView, root.indexOfChild(bubbleParent) + 1, params);
            } else {
                root.addView(sendFailView, root.indexOfChild(bubbleParent) + 1);
            }
        }
        String reason = SendFailureReason.getReasonText(messageItemData.getSendFailureReason());
        sendFailView.setText(reason);
        // The listener is replaced on each call, so a tap always resends the message bound most
        // recently.
        sendFailView.setOnClickListener(v -> onResendClick(messageItemData, v));
        sendFailView.setVisibility(View.VISIBLE);
    }

    public void setSelectMode(boolean isSelectMode) {
        if (this.checkBox != null) {
            this.checkBox.setVisibility(isSelectMode ? View.VISIBLE : View.GONE);
        }
        // Leaving select mode clears the highlight; entering it leaves the highlight as it is.
        if (bgItemView != null && !isSelectMode) {
            bgItemView.setAlpha(0.0F);
        }
        // setForwardEnabled may set this back to true after this call.
        this.itemView.setClickable(isSelectMode);
    }

    public void bindAvatarClick() {
        if (this.avatarView == null) return;
        ClickUtils.applySingleDebouncing(avatarView, this::onAvatarClick);
    }

    public void bindStatus(MessageModel messageItemData, boolean isReceived) {
        if (statusIcon == null) return;
        // Hides the icon and any failure reason first, so a recycled row does not carry over the
        // previous message's state.
        statusIcon.setVisibility(View.GONE);
        hideSendFailReason();
        switch (messageItemData.getMsgStatus()) {
            // Status 3 hides the icon and shows the failure reason instead.
            case 3:
                this.statusIcon.clearAnimation();
                this.statusIcon.setVisibility(View.GONE);
                showSendFailReason(messageItemData);
                break;
            // Statuses 1 and 4 show the sending animation.
            case 1:
            case 4:
                // When the icon holds a drawable that is not yet an AnimationDrawable, this swaps
                // in the sending progress animation and starts it.
                if (statusIcon.getDrawable() != null && !(statusIcon.getDrawable() instanceof AnimationDrawable)) {
                    statusIcon.setImageResource(R.drawable.progress_message_sending);
                    AnimationDrawable animationDrawable = (AnimationDrawable) statusIcon.getDrawable();
                    if (!animationDrawable.isRunning()) animationDrawable.start();
                }
                statusIcon.setVisibility(View.VISIBLE);
                ClickUtils.applySingleDebouncing(statusIcon, this::onSendingClick);

                break;
            // Every other status is treated as sent. Received messages keep an invisible icon so
            // the layout does not shift.
            default:
                statusIcon.clearAnimation();
                if (isReceived) {
                    statusIcon.setVisibility(View.INVISIBLE);
                } else {
                    if (messageItemData.isRead()) {
                        // In a group where only some members have read the message, the icon
                        // becomes a drawn progress image; for example, 3 read out of 5 gives a
                        // partial image. When all have read it, or in a single chat, it shows the
                        // read check.
                        if (isGroupChat && messageItemData.getSendReadCount() < messageItemData.getSendTotalCount()) {
                            statusIcon.setImageBitmap(MessageExtUtils.createProgressBitmap(itemView.getContext(), messageItemData.getSendTotalCount(), messageItemData.getSendReadCount()));
                        } else {
                            statusIcon.setImageResource(R.drawable.ic_check_box_checked_read);
                        }
                    } else {
                        // Unread messages get the group progress icon in groups and the unchecked
                        // icon elsewhere.
                        statusIcon.setImageResource(isGroupChat ? R.drawable.ic_check_box_progress : R.drawable.ic_check_box_uncheck);
                    }
                    statusIcon.setVisibility(View.VISIBLE);
                }
                ClickUtils.applySingleDebouncing(statusIcon, this::onFailedIconClick);
                break;
        }
    }

    public void bindAvatarLongClick() {
        if (avatarView == null) return;
        avatarView.setOnLongClickListener(this::onAvatarLongClick);
    }

    /**
     * Wires only the avatar, the avatar long press and the role badge; content views are bound
     * separately through bindContentClick and bindContentLongClick.
     */
    public void bindClicks(int contentType) {
        this.bindAvatarClick();
        this.bindAvatarLongClick();
        this.bindRoleClick();
    }

    public void bindContentClick(View contentView, int contentType) {
        ClickUtils.applySingleDebouncing(contentView, v -> onContentClick(contentType, v));
    }

    public final void bindRoleClick() {
        if (roleBadge == null) return;
        ClickUtils.applySingleDebouncing(roleBadge, this::onRoleClick);
    }

    public void bindContentLongClick(View contentView, int contentType) {
        // Long presses are not debounced, unlike the taps.
        contentView.setOnLongClickListener(v -> onContentLongClick(contentType, contentView, v));
    }

    public void bindItemClick() {
        ClickUtils.applySingleDebouncing(this.itemView, this::onItemClick);
    }

    public void bindEditClick(View editView) {
        ClickUtils.applySingleDebouncing(editView, this::onEditClick);
    }

    public void setOnItemSelectChangeListener(OnItemSelectChangeListener listener) {
        this.selectChangeListener = listener;
    }

    public interface OnItemSelectChangeListener {

        boolean onSelectChanged(boolean isSelected, int position);
    }

    public interface OnMsgUnReadCounter {
        void onUnRead(MessageModel messageItemData);
    }

    public void bindForwardClick(View forwardView) {
        ClickUtils.applySingleDebouncing(forwardView, this::onForwardClick);
    }


    /**
     * Returns the first entry, in list order, whose score is at most the contribution score, or -1
     * for a null list or no match. For scores 1000, 500 and 0 and a contribution of 600, it
     * returns 1; the list's order therefore decides which level wins.
     */
    public int findLevelIndex(List<GroupActiveConfigurationApi.Result.LevelsDTO> list, long i) {
        if (list == null) return -1;
        for (int s = 0; s < list.size(); s++) {
            if (list.get(s).getScore() <= i) {
                return s;
            }
        }
        return -1;
    }

    /**
     * Returns an empty string when the layout has no text content view.
     */
    public String getContentText() {
        TextView content = itemView.findViewById(R.id.item_message_text_content_tv);
        if (content != null) {
            return content.getText().toString();
        }
        return "";
    }

    public String getTranslateText() {
        TextView translate = itemView.findViewById(R.id.tv_translate);
        if (translate != null) {
            return translate.getText().toString();
        }
        return "";
    }

    public View getBgItemView() {
        return bgItemView;
    }

    public void hideAvatar() {
        if (avatarView != null) {
            this.avatarView.setVisibility(View.GONE);
        }
    }

    // The message holders were written against three sets of names for the same header views (text/video/voice,
    // image/stickers/quote, call/card/file/forward/game/notice). They all land here; the methods below use
    // whichever of them the holder found in its layout.
    public boolean isGroup;
    public boolean isSelf;
    public boolean isNested;
    public String chatId;
    public boolean hideReadStatus;
    public boolean selectable = true;
    public int boundType;
    public final float defaultSize = Utils.getApp().getApplicationContext().getResources().getDimension(R.dimen.dp_120);
    public TextView messageTimeText;
    public TextView timeHeaderText;
    public TextView timeText;
    public TextView tvTime;
    public TextView nicknameText;
    public TextView nicknameView;
    public TextView roleText;
    public TextView roleView;
    public TextView groupRoleText;
    public TextView roleNameText;
    public TextView roleNameView;
    public ImageView statusView;
    public ImageView statusImage;
    public ImageView avatarImage;

    /**
     * Returns the first non-null of the three arguments, or null when all are null.
     */
    private static <T> T first(T a, T b, T c) {
        return a != null ? a : (b != null ? b : c);
    }

    /** The time shown beside the message bubble. */
    public TextView msgTimeLabel() {
        return first(timeView, messageTimeText, timeHeaderText);
    }

    /** The date header shown above the message when the day changes. */
    public TextView dateLabel() {
        return first(dateView, timeText, tvTime);
    }

    public TextView nicknameLabel() {
        return first(nicknameText, nicknameView, null);
    }

    public TextView roleLabel() {
        return first(roleText, roleView, null);
    }

    /**
     * Fills each base field from an alternate name only when the base field is empty, so the
     * alternate views must be assigned before any method that calls this.
     */
    private void resolveViews() {
        if (roleBadge == null) roleBadge = first(groupRoleText, roleNameText, roleNameView);
        if (statusIcon == null) statusIcon = first(statusView, statusImage, null);
        if (avatarView == null) avatarView = avatarImage;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setHideReadStatus(boolean hide) {
        this.hideReadStatus = hide;
    }

    public View getHighlightView() {
        return bgItemView;
    }

    /** Shows the date header when the message starts a new day. */
    public void setTimeText(boolean visible) {
        TextView label = dateLabel();
        if (label != null) {
            label.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setMsgTime(long time) {
        TextView label = msgTimeLabel();
        if (label != null) {
            label.setText(TimeFormatUtil.formatMessageTime(time));
        }
    }

    public void setSendTime(long time) {
        TextView label = dateLabel();
        if (label != null) {
            label.setText(TimeFormatUtil.formatFullTimestamp(time));
        }
    }

    public void hideHeader() {
        TextView label = dateLabel();
        if (label != null) {
            label.setVisibility(View.GONE);
        }
    }

    /** Whether this message can be ticked in multi-select mode. */
    public void setHighlighted(boolean selectable) {
        this.selectable = selectable;
    }

    /** Multi-select mode on or off: the check box shows for messages that can be ticked. */
    public void setForwardEnabled(boolean multiSelect) {
        // Rows marked unselectable get no check box, though the row still takes taps in
        // multi-select mode.
        setSelectMode(multiSelect && selectable);
        if (multiSelect) {
            // Runs after setSelectMode, whose call set clickable to multiSelect && selectable, so
            // a row that cannot be ticked is still clickable here.
            this.itemView.setClickable(true);
            bindItemClick();
        }
    }

    public void bindModel(MessageModel message, boolean showTime) {
        bindMessage(message, showTime);
    }

    /** Binds the message's own state (send status, read ticks). */
    public void bindMessage(MessageModel message, boolean showTime) {
        resolveViews();
        // By Java precedence this reads as: not sent by me, or read status hidden and the status
        // not 1, 3 or 4. Either case takes bindStatus's received path, which keeps the icon
        // invisible for sent messages too.
        bindStatus(message, !message.isMeSend() || hideReadStatus && message.getMsgStatus() != 1
                && message.getMsgStatus() != 3 && message.getMsgStatus() != 4);
    }

    public void setGroupInfo(int role, long contributionScore, boolean showLevel, GroupActiveConfigurationApi.Result config) {
        resolveViews();
        setRoleLabel(role, contributionScore, showLevel, config);
    }

    public void resetState() {
        this.clickDisabled = false;
    }

    /**
     * Updates the nickname field and the label together; the text is set even when the label is
     * hidden.
     */
    public void setNickname(boolean visible, String name) {
        this.nickname = name;
        TextView label = nicknameLabel();
        if (label != null) {
            label.setVisibility(visible ? View.VISIBLE : View.GONE);
            label.setText(name);
        }
    }

    /**
     * True when a role label view exists, whatever its current visibility.
     */
    public boolean isRoleVisible() {
        return roleLabel() != null;
    }

    public void setRoleText(boolean visible, String text) {
        TextView label = roleLabel();
        if (label != null) {
            label.setVisibility(visible ? View.VISIBLE : View.GONE);
            label.setText(text);
        }
    }

    public void resetAvatar() {
        resolveViews();
        setAvatarVisible(true);
    }

    public void setAvatar(String url) {
        resolveViews();
        loadAvatar(url);
    }

    public void setAvatarRes(int res) {
        resolveViews();
        setAvatarImageResource(res);
    }

    /** Entry called by the message handler once the content is bound: wires the clicks for the type. */
    public void bindPosition(int type) {
        onBind(type);
    }

    public void onBind(int type) {
        bindData(type);
    }

    /**
     * The type is stored before the clicks are wired, so bindMenu handlers created afterwards
     * report this type.
     */
    public void bindData(int type) {
        resolveViews();
        this.boundType = type;
        bindClicks(type);
    }

    /**
     * These null-checking wrappers let holders pass views their layout may lack.
     */
    public void bindClickListener(View view, int type) {
        if (view != null) bindContentClick(view, type);
    }

    public void bindLongClickListener(View view, int type) {
        if (view != null) bindContentLongClick(view, type);
    }

    public void setupClickListener(View view, int type) {
        bindClickListener(view, type);
    }

    public void setupLongClickListener(View view, int type) {
        bindLongClickListener(view, type);
    }

    /**
     * A tap on the background goes through the same path as a content tap.
     */
    public void bindBackground(View view, int type) {
        bindClickListener(view, type);
    }

    public void bindLongClick(View view, int type) {
        bindLongClickListener(view, type);
    }

    /** The translation's menu button opens the message menu, as a long press on the bubble does. */
    public void bindMenu(View view) {
        if (view != null) {
            // A debounced tap, not a long press, opens the menu here. It reads boundType when
            // tapped and passes the menu view as the content view.
            ClickUtils.applySingleDebouncing(view, v -> onContentLongClick(boundType, view, v));
        }
    }

    /** The translation's reload button asks to translate the message again. */
    public void bindReload(View view) {
        // Goes through onForwardClick, so the callback receives operate type 8, the same as
        // forward.
        if (view != null) bindForwardClick(view);
    }

    public void bindTranslateMenu(View view) {
        bindMenu(view);
    }

    public void bindTranslateReload(View view) {
        bindReload(view);
    }

    /**
     * isGif is passed on as the loader's isScale argument and radius as its padding; the other
     * display methods map their arguments the same way, and displaySticker passes isGif as isSend.
     */
    public void displayImage(String url, ImageView imageView, View contentView, float width, float height, boolean isGif, float radius) {
        loadScaledImage(url, imageView, contentView, width, height, isGif, radius);
    }

    public void displayQuoteImage(String url, ImageView imageView, View contentView, float width, float height, boolean isGif, float radius) {
        loadMinSizeScaledImage(url, imageView, contentView, width, height, isGif, radius);
    }

    public void displayVideoCover(String url, ImageView imageView, View contentView, float width, float height, boolean isGif) {
        loadMinSizeImage(url, imageView, contentView, width, height, isGif);
    }

    public void loadMedia(String url, ImageView imageView, View contentView, float width, float height, boolean isGif) {
        loadStandardImage(url, imageView, contentView, width, height, isGif);
    }

    public void displaySticker(String url, ImageView imageView, boolean isGif) {
        loadFilteredImage(url, imageView, isGif);
    }

    /** Sets the bubble's text, where the layout has one. */
    public void bindText(String content) {
        // Looked up by id on each call instead of being cached in a field.
        TextView content1 = itemView.findViewById(R.id.item_message_text_content_tv);
        if (content1 != null) {
            content1.setText(content);
        }
    }
}
