/*
 * Shows a centered confirmation dialog before forwarding, in one of two modes fixed by the
 * constructor: a preview of one message, or a summary of how many messages were selected and
 * whether they are merged. The recipient list passed in is copied and drawn by the nested
 * ForwardRvAdapter as rows with an avatar, a name and an optional role label. onCreate binds the
 * views, wires the buttons and then calls either showForwardCount or showMessagePreview. Both
 * methods use views found in onCreate, so they must not run before it. Confirming dismisses the
 * dialog and then notifies the listener set through setOnConfirmClickListener; cancelling only
 * dismisses.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.core.CenterPopupView;
import com.owen.im.internal.tool.TimeUtils;
import com.alneno.base.view.custom.RecycleViewDivider;
import com.alneno.imsdk.contact.bean.SecondNode;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.imageloader.LoaderOptions;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.model.content.chat.MsgStickersContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgVideoContent;
import com.alneno.jimsdk.jetim.utils.AtMessageExtUtil;
import com.alneno.jimsdk.language.MultiLanguageUtil;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import me.jessyan.autosize.utils.AutoSizeUtils;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageExtUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.view.emoji.EmojiInputFilter;

public class MessageForwardConfirmPopup extends CenterPopupView {

    public TextView contentTv;
    public TextView cancelTv;
    public TextView sureTv;
    public TextView durationTv;
    public Group videoGroup;
    public ImageView contentIv;
    public MessageModel message;
    public OnConfirmClickListener confirmClickListener;

    /**
     * Both constructors overwrite this default, and onCreate reads it to choose between the count
     * summary and the single-message preview.
     */
    public boolean isCountMode = true;
    /**
     * Number of selected messages shown in the count summary; used in count mode only.
     */
    public int selectCount;
    /**
     * Chooses the merged label or the one-by-one label in the count summary; used in count mode
     * only.
     */
    public boolean isMerge;

    public RecyclerView rvForward;
    /**
     * Holds a copy of the caller's recipients, so later changes to the caller's list do not reach
     * the adapter. Each entry must be a SecondNode, because the adapter binds every entry as one.
     */
    public List forwardList = new CopyOnWriteArrayList();
    public ForwardRvAdapter adapter;

    /**
     * Preview mode: selectCount and isMerge keep their defaults, and onCreate draws this message's
     * content.
     */
    public MessageForwardConfirmPopup(Context context, MessageModel model, List forwardList) {
        super(context);
        isCountMode = false;
        message = model;
        this.forwardList.addAll(forwardList);
    }

    /**
     * Count mode: message stays null, so showMessagePreview would return without drawing anything.
     */
    public MessageForwardConfirmPopup(Context context, int selectCount, boolean isMerge, List forwardList) {
        super(context);
        isCountMode = true;
        this.selectCount = selectCount;
        this.isMerge = isMerge;
        this.forwardList.addAll(forwardList);
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.pop_message_forward_confirm;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        rvForward = findViewById(R.id.pop_message_forward_rv);
        videoGroup = findViewById(R.id.pop_message_forward_content_video);
        contentIv = findViewById(R.id.pop_message_forward_content_iv);
        contentTv = findViewById(R.id.pop_message_forward_content_tv);
        cancelTv = findViewById(R.id.pop_message_forward_content_cancel_tv);
        sureTv = findViewById(R.id.pop_message_forward_content_sure_tv);
        durationTv = findViewById(R.id.pop_message_forward_content_duration_tv);

        // TextView runs its filters on text passed to setText, so every preview string shown in
        // contentTv goes through EmojiInputFilter.
        EmojiInputFilter emojiInputFilter = new EmojiInputFilter(getContext(), 22);
        contentTv.setFilters(new InputFilter[]{emojiInputFilter});
        adapter = new ForwardRvAdapter(R.layout.item_pop_message_forward_confirm_rv, forwardList);
        rvForward.setAdapter(adapter);
        rvForward.addItemDecoration(new RecycleViewDivider(getContext(), 0, R.drawable.divider_forward_popup,false));

        cancelTv.setOnClickListener(view -> {
            dismiss();
        });

        // The dialog is dismissed before the callback runs, and without a listener the tap only
        // dismisses.
        sureTv.setOnClickListener(view -> {
            dismiss();
            if (confirmClickListener != null) {
                confirmClickListener.onConfirmClick();
            }
        });

        // Only one of the two renderers runs, so any view it does not touch keeps the visibility
        // set by the inflated layout.
        if (isCountMode) {
            showForwardCount();
        } else {
            showMessagePreview();
        }
    }

    /**
     * Runs posted from the file case of showMessagePreview, after contentTv has been laid out, and
     * replaces the interim text with MessageExtUtils.ellipsizeTextWithSuffix. The main text is the
     * file label plus the name without its extension, and the suffix is a separator plus the
     * extension, with limits of 2 lines and 55 dp. For "report.final.pdf" the main part ends in
     * "report.final" and the suffix ends in "pdf".
     */
    public final void showFileName(Pair<String, String> fileInfo) {
        MessageExtUtils.ellipsizeTextWithSuffix(contentTv,
                new StringBuilder().append(StringUtils.getString(R.string.chat_quote_content_file)).append(FileUtils.getFileNameNoExtension(fileInfo.first)).toString(),
                new StringBuilder().append(StringScrambler.scramble("").intern()).append(FileUtils.getFileExtension(fileInfo.first)).toString(),
                2, AutoSizeUtils.dp2px(getContext(), 55));
    }

    /**
     * Text-only layout: hides the image and video views, then shows the merge or item label
     * followed by chat_message_forward_select_count formatted with selectCount. For 3 merged
     * messages this is the merge label followed by that string built with 3.
     */
    public final void showForwardCount() {
        contentTv.setVisibility(View.VISIBLE);
        contentIv.setVisibility(View.GONE);
        videoGroup.setVisibility(View.GONE);
        contentTv.setMaxLines(2);
        StringBuilder sb = new StringBuilder();
        sb.append(isMerge ? StringUtils.getString(R.string.chat_message_forward_by_merge) : StringUtils.getString(R.string.chat_message_forward_by_item));
        sb.append(StringUtils.getString(R.string.chat_message_forward_select_count, selectCount));
        contentTv.setText(sb.toString());
    }

    /**
     * Sets the preview by message type. Types 0, 4 and 10 show the sender, a separator and a body
     * in up to 2 lines. Types 5, 6 and 18 show a label in 1 line, with a file name for 5 and a
     * card name for 6. Types 1, 2 and 12 show only contentIv, and type 2 also shows the video
     * group with a duration. Any other type leaves the views as inflated.
     */
    public final void showMessagePreview() {
        // A count-mode popup has no message, so nothing is drawn.
        if (null == message) {
            return;
        }
        String from = message.getSenderNickName();
        // The nickname of a disabled sender is replaced with the disabled-member label.
        if (message.isFromStatusDisabled()) {
            from = StringUtils.getString(R.string.member_status_disabled);
        }
        String symbol = StringScrambler.scramble("").intern();
        switch (message.getMessageType()) {
            case 0:
                contentTv.setVisibility(View.VISIBLE);
                contentIv.setVisibility(View.GONE);
                videoGroup.setVisibility(View.GONE);
                contentTv.setMaxLines(2);
                contentTv.setText(new StringBuilder().append(from).append(symbol).append(AtMessageExtUtil.getAtContent(message)).toString());
                break;

            case 1:
                contentTv.setVisibility(View.GONE);
                contentIv.setVisibility(View.VISIBLE);
                videoGroup.setVisibility(View.GONE);

                // The pair's string is the path or URL to load, and its boolean is passed on as
                // the second argument of fromUrlFiltered. A failed load shows the error icon.
                Pair<Boolean, String> imagePathPair = MessageExtUtils.getImageVideoVoicePath(message, false);
                LoaderOptions loader =  ImageLoader.getInstance().fromUrlFiltered(imagePathPair.second, imagePathPair.first);
                loader.placeholder(R.drawable.error_image_icon)
                        .error(R.drawable.error_image_icon)
                        .crossFade(true)
                        .into(contentIv);
                break;

            case 4:
                contentTv.setVisibility(View.VISIBLE);
                contentIv.setVisibility(View.GONE);
                videoGroup.setVisibility(View.GONE);
                contentTv.setMaxLines(2);
                contentTv.setText(new StringBuilder().append(from).append(symbol).append(StringUtils.getString(R.string.chat_quote_content_voice)).toString());
                break;

            case 5:
                contentTv.setVisibility(View.VISIBLE);
                contentIv.setVisibility(View.GONE);
                videoGroup.setVisibility(View.GONE);
                contentTv.setMaxLines(1);
                Pair<String, String> fileInfo = MessageExtUtils.getFileInfo(message);
                // The full file name is set as interim text until the posted showFileName replaces
                // it with the ellipsized form.
                contentTv.setText(new StringBuilder().append(StringUtils.getString(R.string.chat_quote_content_file)).append(fileInfo.first).toString());
                // Posting delays the call until after the next layout pass, when contentTv has a
                // width.
                contentTv.post(() -> showFileName(fileInfo));
                break;

            case 10:
                contentTv.setVisibility(View.VISIBLE);
                contentIv.setVisibility(View.GONE);
                videoGroup.setVisibility(View.GONE);
                contentTv.setMaxLines(2);
                contentTv.setText(new StringBuilder().append(from).append(symbol).append(AtMessageExtUtil.getAtContent(message)).toString());
                break;

            case 6:
                contentTv.setVisibility(View.VISIBLE);
                contentIv.setVisibility(View.GONE);
                videoGroup.setVisibility(View.GONE);
                contentTv.setMaxLines(1);
                // Only the pair's second value is shown, after the card label.
                Pair<String, String> cardInfo = MessageExtUtils.getCardInfo(message, false);
                contentTv.setText(new StringBuilder().append(StringUtils.getString(R.string.chat_quote_content_card)).append(cardInfo.second).toString());
                break;

            case 2:
                contentTv.setVisibility(View.GONE);
                contentIv.setVisibility(View.VISIBLE);
                videoGroup.setVisibility(View.VISIBLE);
                Pair<Boolean, String> videoPathPair = MessageExtUtils.getImageVideoVoicePath(message, true);
                LoaderOptions videoLoader =  ImageLoader.getInstance().fromUrlFiltered(videoPathPair.second, videoPathPair.first);
                videoLoader.placeholder(R.drawable.error_image_icon)
                        .error(R.drawable.error_image_icon)
                        .crossFade(true)
                        .into(contentIv);
                // The cast assumes every type-2 message carries a MsgVideoContent; any other model
                // throws ClassCastException. The duration is truncated to whole seconds before it
                // is formatted.
                MsgVideoContent videoContent = (MsgVideoContent) message.getMessageTypeBaseModel();
                durationTv.setText(TimeUtils.formatSeconds((int) videoContent.getDuring()));
                break;

            case 18:
                contentTv.setVisibility(View.VISIBLE);
                contentIv.setVisibility(View.GONE);
                videoGroup.setVisibility(View.GONE);
                contentTv.setMaxLines(1);
                contentTv.setText(StringUtils.getString(R.string.chat_quote_content_forward));
                break;

            case 12:
                contentTv.setVisibility(View.GONE);
                contentIv.setVisibility(View.VISIBLE);
                videoGroup.setVisibility(View.GONE);
                // The sticker loads straight from its image URL, with false as the second argument
                // of fromUrlFiltered.
                MsgStickersContent stickerContent = (MsgStickersContent) message.getMessageTypeBaseModel();

                LoaderOptions stickerLoader = ImageLoader.getInstance().fromUrlFiltered(stickerContent.getImg(), false);
                stickerLoader.placeholder(R.drawable.error_image_icon)
                        .error(R.drawable.error_image_icon)
                        .crossFade(true)
                        .into(contentIv);
                break;

            default:
                break;
        }

    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.confirmClickListener = listener;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }

    /**
     * Binds each recipient row: the avatar, the display name and an optional role label chosen by
     * the saved app language.
     */
    public static class ForwardRvAdapter extends BaseQuickAdapter<SecondNode, BaseViewHolder> {
        /**
         * Read once when the adapter is created, so a later language change reaches only adapters
         * built after it.
         */
        public int languageMode = MultiLanguageUtil.getInstance().getSavedLanguage();

        public ForwardRvAdapter(int layoutResId, List<SecondNode> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(BaseViewHolder helper, SecondNode item) {
            ImageView ivAvatar = helper.getView(R.id.iv_avatar);
            // Clears any bitmap left from a recycled row before the new avatar loads.
            ivAvatar.setImageBitmap(null);
            int placeholderImageId = R.drawable.default_avatar;
            TextView groupRoleName = null;

            // getView throws when the row layout has no such view, so the catch leaves
            // groupRoleName null and all role-label handling is skipped.
            try {
                groupRoleName = helper.getView(R.id.tv_role_name);
            } catch (Exception e) {

            }

            if (groupRoleName != null) {
                helper.setVisible(R.id.tv_role_name, false);
            }

            String displayName = item.getNickNameOrRemark();
            String url = item.getAvatar();

            String roleName = "";
            // Mode 0 compares the system language code with a fixed code, using getRoleName on a
            // match and getRoleNameEn otherwise. Modes 1 and 2 always use getRoleName, and every
            // other mode uses getRoleNameEn.
            switch (languageMode) {
                case 0:
                    //跟随系统
                    String language = Locale.getDefault().getLanguage();
                    if (StringScrambler.scramble("").intern().equals(language)) {
                        roleName = item.getRoleName();
                    } else {
                        roleName = item.getRoleNameEn();
                    }
                    break;
                case 1:
                case 2:
                    roleName = item.getRoleName();
                    break;
                default:
                    roleName = item.getRoleNameEn();
                    break;
            }

            if (groupRoleName != null) {
                // An empty or null role name hides the label instead of showing it blank.
                if(!TextUtils.isEmpty(roleName)){
                    helper.setVisible(R.id.tv_role_name, true);
                    helper.setText(R.id.tv_role_name, roleName);
                }else{
                    helper.setVisible(R.id.tv_role_name, false);
                }

            }

            //status disabled
            int status = item.getDisableStatus();
            // Status 4 shows the disabled-contact icon and skips loading the avatar URL.
            if(status == 4){
                ImageView ivHeader = helper.getView(R.id.iv_avatar);
                ivHeader.setImageResource(R.drawable.ic_contact_disabled);
            }else{
                // Loads the avatar with 8 dp rounded corners. The default avatar shows while it
                // loads and if the load fails.
                LoaderOptions avatarLoader = ImageLoader.getInstance().fromUrl(url);
                avatarLoader.placeholder(placeholderImageId)
                        .error(placeholderImageId)
                        .crossFade(true)
                        .roundedCorners(ConvertUtils.dp2px(8))
                        .into(helper.getView(R.id.iv_avatar));
            }

            // tv_name is optional in the row layout, so a missing view is skipped instead of
            // throwing.
            View nameView = helper.getViewOrNull(R.id.tv_name);
            if (nameView != null) {
                helper.setText(R.id.tv_name, displayName);
            }

        }
    }
}
