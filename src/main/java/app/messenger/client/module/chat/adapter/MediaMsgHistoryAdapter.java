/*
 * Binds media history cells for chat messages. Each cell shows the message's image from its local
 * file when that path is non-empty, otherwise from the original remote path. Messages of any type
 * other than 1 also show a formatted duration.
 */
package app.messenger.client.module.chat.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.owen.im.internal.tool.TimeUtils;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.model.content.chat.MsgVideoContent;

import java.io.File;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

public class MediaMsgHistoryAdapter extends BaseQuickAdapter<MessageModel, BaseViewHolder> {

    public MediaMsgHistoryAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    public void convert(BaseViewHolder helper, MessageModel item) {
        ImageView ivMsg = (ImageView) helper.findView(R.id.chat_history_iv);

        // The local copy is used whenever its path is non-empty. Both branches use the same error
        // icon as placeholder and failure image.
        if (!TextUtils.isEmpty(item.getMessageTypeBaseModel().getLocalFilePath())) {
            ImageLoader.getInstance().fromFile(new File(item.getMessageTypeBaseModel().getLocalFilePath()))
                .setCenterCrop(true)
                .placeholder(R.drawable.error_image_icon)
                .error(R.drawable.error_image_icon)
                .into(ivMsg);
        } else {
            ImageLoader.getInstance().fromUrl(item.getMessageTypeBaseModel().getOrgFilePath())
                .setCenterCrop(true)
                .placeholder(R.drawable.error_image_icon)
                .error(R.drawable.error_image_icon)
                .into(ivMsg);
        }
        // Type 1 hides the duration label. Any other type must carry MsgVideoContent, since it is
        // cast to read getDuring, which is truncated to int before formatSeconds.
        if (item.getMessageType() == 1) {
            helper.setVisible(R.id.chat_hist_duration_tv, false);
        } else {
            helper.setVisible(R.id.chat_hist_duration_tv, true);
            helper.setText(R.id.chat_hist_duration_tv, TimeUtils.formatSeconds((int) ((MsgVideoContent) item.getMessageTypeBaseModel()).getDuring()));
        }

    }

}
