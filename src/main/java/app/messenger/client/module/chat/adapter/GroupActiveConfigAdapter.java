/*
 * Lists group activity levels from the API's level DTOs given at construction, with each row
 * showing the level name and its integral value.
 */
package app.messenger.client.module.chat.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneno.base.http.api.GroupActiveConfigurationApi;

import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

public class GroupActiveConfigAdapter extends BaseQuickAdapter<GroupActiveConfigurationApi.Result.LevelsDTO, BaseViewHolder> {

    public GroupActiveConfigAdapter(List<GroupActiveConfigurationApi.Result.LevelsDTO> list) {
        super(R.layout.item_group_active_config, list);
    }

    @Override
    public void convert(BaseViewHolder holder, GroupActiveConfigurationApi.Result.LevelsDTO item) {
        holder.setText(R.id.tv_level_name, item.getName());
        // Concatenation turns the number into text; passing an int directly would pick
        // BaseViewHolder's string-resource overload.
        holder.setText(R.id.tv_level_integral, ""+item.getIntegral());
    }
}
