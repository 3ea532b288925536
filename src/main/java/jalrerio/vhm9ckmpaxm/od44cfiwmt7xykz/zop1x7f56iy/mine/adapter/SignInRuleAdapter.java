/*
 * Shows sign-in rules as a two-column key/value table whose first row is a header. Header styling
 * is chosen from the row's position among the adapter's data.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.adapter;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.app.client.module.mine.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.bean.SignInRuleBean;

public class SignInRuleAdapter extends BaseQuickAdapter<SignInRuleBean, BaseViewHolder> {
    public SignInRuleAdapter() {
        super(R.layout.item_sign_in_rule);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, SignInRuleBean signInRuleBean) {
        // The first row gets a grey background on both cells and every other row white; both
        // branches set colours so reused rows never keep the header grey. getItemPosition matches
        // by equals, so a later bean equal to the first would also be styled as header.
        if (getItemPosition(signInRuleBean) == 0) {
            baseViewHolder.setBackgroundColor(R.id.tv_key, ColorUtils.getColor(R.color.color_eeeeee));
            baseViewHolder.setBackgroundColor(R.id.tv_value, ColorUtils.getColor(R.color.color_eeeeee));
        } else {
            baseViewHolder.setBackgroundColor(R.id.tv_key,ColorUtils.getColor(R.color.color_ffffff));
            baseViewHolder.setBackgroundColor(R.id.tv_value,ColorUtils.getColor(R.color.color_ffffff));
        }

        // Key and value strings are shown as given by the bean.
        baseViewHolder.setText(R.id.tv_key, signInRuleBean.getKey());
        baseViewHolder.setText(R.id.tv_value, signInRuleBean.getValue());
    }
}
