/*
 * Binds one sign-in record per row: the creation date plus three amounts for that record. Each
 * amount is shown behind a StringScrambler-produced prefix.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.adapter;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.app.client.module.mine.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api.SignInGetRecordApi;

public class AcSignInRecordRvAdapter extends BaseQuickAdapter<SignInGetRecordApi.RecordEntity, BaseViewHolder> {
    public AcSignInRecordRvAdapter() {
        super(R.layout.item_ac_sign_in_record_rv);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, SignInGetRecordApi.RecordEntity recordEntity) {
        // Milliseconds become a date string using a pattern from StringScrambler.
        baseViewHolder.setText(R.id.tv_date, TimeUtils.millis2String(recordEntity.getCreateTime(), StringScrambler.scramble("").intern()));
        // Daily amount, extra amount and total are each concatenated onto a prefix, so a null
        // value prints as "null".
        baseViewHolder.setText(R.id.tv_point_today, StringScrambler.scramble("").intern() + recordEntity.getSignMoneyDay());
        baseViewHolder.setText(R.id.tv_point_bonus, StringScrambler.scramble("").intern() + recordEntity.getSignMoneyAway());
        baseViewHolder.setText(R.id.tv_point_today_total, StringScrambler.scramble("").intern() + recordEntity.getMoney());
    }
}
