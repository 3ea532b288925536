/*
 * Binds robot list rows: the avatar from the head photo URL with center crop and 8dp rounded
 * corners, plus the robot's name and description.
 */
package app.messenger.client.module.chat.adapter;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneno.jimsdk.imageloader.ImageLoader;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.client.social.messenger.chat.api.RobotListApi;

public class RobotAdapter extends BaseQuickAdapter<RobotListApi.RobotModel, BaseViewHolder> {

    public RobotAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, RobotListApi.RobotModel item) {
        // Only a placeholder drawable is given here. No separate error drawable is set for a
        // failed load.
        ImageLoader.getInstance().fromUrl(item.getHeadPhoto())
                .placeholder(R.drawable.default_avatar)
                .setCenterCrop(true)
                .setCornerRadius(ConvertUtils.dp2px(8))
                .into(helper.getView(R.id.item_robot_avatar));
                helper.setText(R.id.item_robot_name_tv,item.getRobotName());
                helper.setText(R.id.item_robot_des_tv,item.getRobotDesc());

    }

}
