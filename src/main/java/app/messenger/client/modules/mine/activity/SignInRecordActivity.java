/*
 * Shows one month of sign-in records and the points total for the current user. The chosen month
 * is held in month, year and selectedMillis. initPicker sets them to now and onDatePicked to the
 * picked time; both go through refreshDateText, which formats the label and posts the records
 * request. On success the adapter's rows and the total label are replaced, and an empty result
 * shows the empty view set in initAdapter. initView runs initAdapter before initPicker because the
 * first request's callback writes into the adapter.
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
import com.alneno.base.utils.SpManager;
import com.alneno.base.view.custom.xdivider.builder.XLinearBuilder;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;

import java.util.Calendar;

import me.jessyan.autosize.utils.AutoSizeUtils;

import com.app.client.module.mine.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.adapter.AcSignInRecordRvAdapter;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api.SignInGetRecordApi;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.databinding.ActivitySignInRecordBinding;

public class SignInRecordActivity extends BaseActivity<ActivitySignInRecordBinding> {
    /**
     * Picker options; null until initPicker runs, and read by showDatePicker.
     */
    public PickOption pickerOptions;
    public int month, year;
    /**
     * Time shown in the date label; month and year are derived from it.
     */
    public long selectedMillis;
    public AcSignInRecordRvAdapter adapter;

    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.getRoot());
        setTitle(getString(R.string.mine_ac_sign_in_bt_record));
        // Placeholder total shown until the first records response replaces it.
        mBinding.tvTotalPoint.setText(StringUtils.getString(R.string.mine_ac_sign_in_record_tv_total_point, StringScrambler.scramble("").intern()));
        initAdapter();

        initPicker();
    }

    @Override
    public void onEvent() {
        click(mBinding.btCalendar, this::onCalendarClick);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SignInRecordActivity.class);
        context.startActivity(intent);
    }

    private void onCalendarClick(View v) {
        showDatePicker();
    }

    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // Converts the 1-based month to the 0-based java.util.Calendar month and opens the picker
        // on day 1 of the shown month.
        calendar.set(year, month - 1, 1);
        DataPicker.d(this, calendar.getTime(), pickerOptions, this::onDatePicked);
    }

    private void onDatePicked(IDateTimePicker picker) {
        // Keeps the full picked time for the label, while the request uses only its month and
        // year.
        selectedMillis = picker.getTime();
        month = CalendarUtil.getMonth(selectedMillis);
        year = CalendarUtil.getYear(selectedMillis);
        refreshDateText();
    }

    private void refreshDateText() {
        // The label is formatted first and the records are requested after, so the label changes
        // even if the request fails.
        mBinding.tvCalendar.setText(TimeUtils.millis2String(selectedMillis, StringScrambler.scramble("").intern()));
        loadRecords();
    }

    /**
     * Year and month are sent as plain decimal strings. A response with null data leaves the
     * current rows and total in place.
     */
    private void loadRecords() {
        HttpEngine.postRequest(this,
                new SignInGetRecordApi().setUserUid(SpManager.getInstance().getUserInfo().getUserUID())
                        .setYear(year + "")
                        .setMonth(month + ""),
                new SimpleHttpCallback<HttpData<SignInGetRecordApi.Response>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<SignInGetRecordApi.Response> data) {
                        if (data.getData() != null) {
                            // Replaces every row with the returned records; the empty view from
                            // initAdapter covers an empty result.
                            adapter.setList(data.getData().getSignInRecords());
                            mBinding.tvTotalPoint.setText(StringUtils.getString(R.string.mine_ac_sign_in_record_tv_total_point, data.getData().getTotalLoyalty()));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Only the default failure handling runs, so the rows and total from the
                        // last success stay.
                        super.onFail(e);
                    }
                });
    }

    private void initPicker() {
        pickerOptions = PickOption.getPickDefaultOptionBuilder(this)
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

        // The current time gives the first month shown and triggers the first request.
        selectedMillis = System.currentTimeMillis();
        month = CalendarUtil.getMonth(selectedMillis);
        year = CalendarUtil.getYear(selectedMillis);
        refreshDateText();
    }


    /**
     * Must run before initPicker, since the first request's callback calls adapter.setList.
     */
    private void initAdapter() {
        adapter = new AcSignInRecordRvAdapter();
        mBinding.rv.setAdapter(adapter);
        adapter.setEmptyView(R.layout.layout_chat_list_no_data);
        mBinding.rv.addItemDecoration(new XLinearBuilder(this).setSpacing(1).setColor(0).build());
    }
}
