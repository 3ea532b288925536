/*
 * Shows the signed-in user's point records for one month, together with that month's gained and
 * used totals. The selected month lives in three shared fields: selectedMillis, month and year.
 * initPicker seeds them with the current time. The picker callback overwrites them, and both paths
 * end in updateCalendarText, which relabels the calendar button and reloads the records. The month
 * value is treated as 1-based, since showDatePicker subtracts one before handing it to Calendar.
 */
package app.messenger.client.modules.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.wheelpicker.DataPicker;
import com.wheelpicker.IDateTimePicker;
import com.wheelpicker.PickOption;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.utils.CalendarUtil;
import com.alneno.base.view.custom.xdivider.builder.XLinearBuilder;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;

import java.util.Calendar;

import me.jessyan.autosize.utils.AutoSizeUtils;

import com.app.client.module.mine.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.adapter.AcSignInPointRecordRvAdapter;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api.SignInGetPointRecordApi;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.databinding.ActivityPointRecordBinding;

public class PointRecordActivity extends BaseActivity<ActivityPointRecordBinding> {

    /**
     * Opens the screen with no extras; the month to show is always derived from the current time
     * in initPicker.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, PointRecordActivity.class);
        context.startActivity(starter);
    }

    public AcSignInPointRecordRvAdapter adapter;

    /**
     * The empty layout appears whenever the list set by loadPointRecords is empty. The decoration
     * puts 1-unit spacing with colour 0 between rows.
     */
    private void initAdapter() {
        adapter = new AcSignInPointRecordRvAdapter();
        mBinding.rv.setAdapter(adapter);
        adapter.setEmptyView(R.layout.layout_chat_list_no_data);
        mBinding.rv.addItemDecoration(new XLinearBuilder(this)
                .setSpacing(1)
                .setColor(0)
                .build());
    }

    private void onCalendarClick(View v) {
        showDatePicker();
    }

    /**
     * initAdapter must run before initPicker, because initPicker ends in loadPointRecords and its
     * success callback writes into the adapter.
     */
    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.getRoot());
        setTitle(getString(R.string.mine_ac_point_bt_record));
        initAdapter();
        initPicker();
    }

    @Override
    public void onEvent() {
        // The calendar button only opens the picker; the reload happens later, when a date is
        // picked.
        click(mBinding.btCalendar, this::onCalendarClick);
    }

    public PickOption pickOption;

    /**
     * Builds the picker options once and reuses them on every showDatePicker call. It then seeds
     * the month from the current time and triggers the first load.
     */
    public final void initPicker() {
        pickOption = PickOption.getPickDefaultOptionBuilder(this)
                .K(ColorUtils.getColor(R.color.color_666666_cccccc))
                .N(ColorUtils.getColor(R.color.color_333333))
                .R(ColorUtils.getColor(R.color.color_ffffff))
                .D(ColorUtils.getColor(R.color.color_ffffff))
                .I(ColorUtils.getColor(R.color.color_333333))
                .J(AutoSizeUtils.sp2px(this, 16))
                .L(StringUtils.getString(R.string.cancel))
                .O(StringUtils.getString(R.string.sure))
                .E(6)
                .C(100)
                .B(0)
                .build();
        selectedMillis = System.currentTimeMillis();
        month = CalendarUtil.getMonth(selectedMillis);
        year = CalendarUtil.getYear(selectedMillis);
        updateCalendarText();
    }

    /**
     * 1-based month and four-digit-style year of selectedMillis, recomputed together whenever
     * selectedMillis changes.
     */
    public int month;
    public int year;

    /**
     * Opens the picker at day 1 of the stored month. For example, year Y and month 3 become
     * Calendar.set(Y, 2, 1), because Calendar months count from 0.
     */
    public final void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        DataPicker.d(this,
                calendar.getTime(),
                pickOption,
                this::onDatePicked);
    }

    /**
     * Instant whose month is on screen; it formats the calendar label and yields month and year.
     */
    public long selectedMillis;

    /**
     * Re-picking the month already shown still relabels and reloads, since nothing compares
     * against the previous value.
     */
    public final void onDatePicked(IDateTimePicker picker) {
        selectedMillis = picker.getTime();
        month = CalendarUtil.getMonth(selectedMillis);
        year = CalendarUtil.getYear(selectedMillis);
        updateCalendarText();
    }

    /**
     * Every label change reloads, so the text and the list never show different months.
     */
    public final void updateCalendarText() {
        mBinding.tvCalendar.setText(TimeUtils.millis2String(selectedMillis, StringScrambler.scramble("").intern()));
        loadPointRecords();
    }

    /**
     * 加载积分记录
     */
    public final void loadPointRecords() {
        // Year and month are sent as plain decimal strings, so month 3 is sent as "3" with no zero
        // padding.
        HttpEngine.postRequest(this, new SignInGetPointRecordApi()
                        .setYear(year + "")
                        .setMonth(month + "")
                , new SimpleHttpCallback<HttpData<SignInGetPointRecordApi.Response>>(new HttpListener<>()) {
                    @Override
                    public void onFail(Exception exception) {
                        // Failure handling is left to the base callback; the list and totals keep
                        // their previous contents.
                        super.onFail(exception);
                    }

                    @Override
                    public void onSucceed(HttpData<SignInGetPointRecordApi.Response> data) {
                        // With a null payload, the old list and totals stay on screen instead of
                        // being cleared.
                        if (data.getData() != null) {
                            adapter.setList(data.getData().getIntegralRecordVos());
                            mBinding.tvPointGet.setText(
                                    StringUtils.getString(R.string.mine_ac_point_record_get, data.getData().getGainIntegral())
                            );
                            mBinding.tvPointUsed.setText(
                                    StringUtils.getString(R.string.mine_ac_point_record_used, data.getData().getUseIntegral())
                            );
                        }
                    }
                });
    }
}
