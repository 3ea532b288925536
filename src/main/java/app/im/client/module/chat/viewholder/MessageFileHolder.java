/*
 * Binds a file-message bubble: name, type icon and extension taken from the file name, a readable
 * size, a status line, and an upload overlay with progress. The constructor resolves all views and
 * registers a MessageFileHandler once per view type and group flag. Each setter works on its own
 * and does nothing for views the layout lacks. setUploadState also reports the uploading flag to
 * the shared actionCallback before it updates the overlay.
 */
package app.im.client.module.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.alneno.jimsdk.jetim.model.MessageModel;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.factory.MessageHandlerUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.handler.MessageFileHandler;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageFileIcons;

public class MessageFileHolder extends BaseMessageHolder {
    public View thumbView;
    public TextView extensionText;
    public TextView fileNameText;
    public TextView sizeText;
    public TextView statusText;
    public View longClickArea;
    public View thumbArea;
    //上传遮罩
    public View thumbMask;
    public View uploadStatusView;
    public TextView uploadPercentText;

    public MessageFileHolder(View itemView, boolean isSelf, int viewType, boolean isGroup) {
        super(itemView, isSelf);
        this.isGroup = isGroup;
        timeHeaderText = itemView.findViewById(R.id.item_message_text_time_tv);
        timeText = itemView.findViewById(R.id.tv_time);
        nicknameText = itemView.findViewById(R.id.item_message_text_nickname_tv);
        roleText = itemView.findViewById(R.id.item_message_text_role);
        roleNameText = itemView.findViewById(R.id.tv_role_name);
        avatarImage = itemView.findViewById(R.id.item_message_text_avatar);
        statusImage = itemView.findViewById(R.id.item_message_text_status_iv);
        thumbView = itemView.findViewById(R.id.iv_thumb_file);
        longClickArea = itemView.findViewById(R.id.area_long_click);
        extensionText = itemView.findViewById(R.id.tv_file_extension);
        fileNameText = itemView.findViewById(R.id.tv_file_name);
        sizeText = itemView.findViewById(R.id.tv_file_size);
        statusText = itemView.findViewById(R.id.tv_file_status);
        thumbArea = itemView.findViewById(R.id.area_thumb);

        thumbMask = itemView.findViewById(R.id.mask_thumb);
        uploadStatusView = itemView.findViewById(R.id.iv_file_upload_status);
        uploadPercentText = itemView.findViewById(R.id.tv_file_upload_percent);

        if (!MessageHandlerUtils.hasHandler(viewType, isGroup)) {
            MessageHandlerUtils.registerHandler(viewType, new MessageFileHandler(viewType), isGroup);
        }
    }

    /**
     * Icon resource and extension text both come from MessageFileIcons reading fileName, so they
     * always match the shown name.
     */
    public void setFileInfo(MessageModel model, String fileName) {
        if (fileNameText != null) fileNameText.setText(fileName);
        if (thumbView != null) thumbView.setBackgroundResource(MessageFileIcons.getIconRes(fileName));
        if (extensionText != null) extensionText.setText(MessageFileIcons.getExtension(fileName));
    }

    /**
     * The unit is chosen by size with 2 decimal places, for example 1536 bytes shows as about
     * 1.50KB.
     */
    public void setFileSize(long fileSize) {
        if (sizeText != null)
            sizeText.setText(ConvertUtils.byte2FitMemorySize(fileSize, 2));
    }

    /**
     * Status and size share one slot: showing the status hides the size and hiding it brings the
     * size back, so only one of the two is visible when both views exist.
     */
    public void setFileStatusVisible(boolean visible) {
        if (statusText != null)
            statusText.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (sizeText != null)
            sizeText.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    public void setUploadState(boolean isUploading, boolean uploaded, String percent) {
        // The callback gets the adapter position, the fixed values -1 and 3, and the uploading
        // flag, so the list hears of the change before the overlay is updated.
        if (actionCallback != null)
            actionCallback.onAction(getBindingAdapterPosition(), -1, 3, isUploading, null);
        if (thumbMask != null)
            thumbMask.setVisibility(isUploading ? View.VISIBLE : View.GONE);
        // The status icon shows only when isUploading and uploaded are both true, and the percent
        // text only when isUploading is true and uploaded false. With isUploading=false the mask,
        // icon and percent are all gone. The percent string is set even while hidden.
        if (uploadStatusView != null)
            uploadStatusView.setVisibility(isUploading && uploaded ? View.VISIBLE : View.GONE);
        if (uploadPercentText != null) {
            uploadPercentText.setVisibility(isUploading && !uploaded ? View.VISIBLE : View.GONE);
            uploadPercentText.setText(percent);
        }
    }

    @Override
    public void bindData(int position) {
        // Both click and long click are attached to the long-click area, not to the thumbnail.
        super.bindData(position);
        setupClickListener(longClickArea, position);
        setupLongClickListener(longClickArea, position);
    }
}
