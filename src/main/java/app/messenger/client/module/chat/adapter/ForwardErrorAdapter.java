/*
 * Lists the chats a forward could not be sent to. Each row shows the chat's name and avatar, plus
 * the text for its error code, looked up in the codeData the caller supplies.
 */
package app.messenger.client.module.chat.adapter;

import android.util.SparseArray;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneno.jimsdk.imageloader.ImageLoader;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.client.social.messenger.chat.api.MessageForwardPreCheckApi;

public class ForwardErrorAdapter extends BaseQuickAdapter<MessageForwardPreCheckApi.Response, BaseViewHolder> {

    private  SparseArray<String> codeData;

    public ForwardErrorAdapter( List<MessageForwardPreCheckApi.Response> data, SparseArray<String> codeData) {
        super(R.layout.item_forward_error, data);
        this.codeData = codeData;
    }

    /**
     * The avatar shows default_avatar while loading or if loading fails, and its corners are
     * rounded by 8 dp.
     */
    @Override
    public void convert(@NotNull BaseViewHolder helper, MessageForwardPreCheckApi.Response item) {
        MessageForwardPreCheckApi.Response.DialogInfoDTO dialogInfo = item.getDialogInfo();
        helper.setText(R.id.tv_name, dialogInfo.getName());
        ImageLoader.getInstance()
                .fromUrl(
                        dialogInfo.getAvatar()
                )
                .placeholder(R.drawable.default_avatar) //占位图
                .error(R.drawable.default_avatar) //加载失败图
                .centerCrop(true)
                .radius(ConvertUtils.dp2px(8))
                .into(helper.getView(R.id.riv_avatar));
        helper.setText(R.id.tv_des, getDescription(item.getErrorInfo().getCode()));

    }

    /**
     * Uses the text stored for the code if codeData has that key, otherwise the entry stored under
     * 99999. For example, with keys 1 and 99999, code 5 gets the 99999 text. If neither key
     * exists, SparseArray.get returns null.
     */
    public String getDescription(int code) {
        if (codeData.indexOfKey(code) >= 0) {
            return codeData.get(code);
        } else {
            return codeData.get(99999);
        }
    }
}
