/*
 * Binds point-record rows: a formatted creation date, a signed amount whose colour depends on the
 * operation type, and a label naming that operation. The operation code alone picks both the
 * colour and the label resource.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.adapter;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.app.client.module.mine.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api.SignInGetPointRecordApi;

public class AcSignInPointRecordRvAdapter extends BaseQuickAdapter<SignInGetPointRecordApi.RecordEntity, BaseViewHolder> {
    public AcSignInPointRecordRvAdapter() {
        super(R.layout.item_ac_point_record_rv);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, SignInGetPointRecordApi.RecordEntity recordEntity) {
        // Creation time in milliseconds is turned into text through a pattern string from
        // StringScrambler.
        baseViewHolder.setText(R.id.tv_date, TimeUtils.millis2String(recordEntity.getCreateTime(), StringScrambler.scramble("").intern()));
        // Starts empty so any operation type not listed below ends with a blank label.
        String pointBonus = "";
        // 9 is shown in blue with the sign-in label; 18 and 19 are both red, labelled as deduction
        // and clear. For any other code the amount view's text and colour are not touched here, so
        // a reused row keeps what it showed before.
        switch (recordEntity.getOpeType()) {
            case 9:
                baseViewHolder.setTextColor(R.id.tv_point_today_total, ColorUtils.getColor(R.color.color_4791FF));
                baseViewHolder.setText(R.id.tv_point_today_total, StringScrambler.scramble("").intern() + recordEntity.getMoney());
                pointBonus = getContext().getString(R.string.mine_bt_sign_in);
                break;
            case 18:
                baseViewHolder.setTextColor(R.id.tv_point_today_total, ColorUtils.getColor(R.color.color_FF3333));
                baseViewHolder.setText(R.id.tv_point_today_total, StringScrambler.scramble("").intern() + recordEntity.getMoney());
                pointBonus = getContext().getString(R.string.mine_ac_point_record_deduction);
                break;
            case 19:
                baseViewHolder.setTextColor(R.id.tv_point_today_total, ColorUtils.getColor(R.color.color_FF3333));
                baseViewHolder.setText(R.id.tv_point_today_total, StringScrambler.scramble("").intern() + recordEntity.getMoney());
                pointBonus = getContext().getString(R.string.mine_ac_point_record_clear);
                break;
        }
        // Set after the switch so the label is written on every bind, including the empty default.
        baseViewHolder.setText(R.id.tv_point_bonus, pointBonus);
    }
}
