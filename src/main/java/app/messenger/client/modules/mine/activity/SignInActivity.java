/*
 * Shows the user's daily sign-in screen. It loads the sign-in summary and the records for the
 * shown month, and a button posts today's sign-in. Summaries from loadInfo and from signIn both go
 * through bindInfo, which updates the button, the counters and the ruleDays value handed to the
 * rule screen. The shown month is kept in month and year; initPicker and onDatePicked set them,
 * then call refreshCalendar, which scrolls the calendar and requests that month's records for
 * applyRecordResponse to mark. The header and sign-in area open the record screen, and the points
 * area opens the point record screen.
 */
package app.messenger.client.modules.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.wheelpicker.DataPicker;
import com.wheelpicker.IDateTimePicker;
import com.wheelpicker.PickOption;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.utils.CalendarUtil;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import com.app.client.module.mine.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api.SignInGetInfoApi;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api.SignInGetRecordApi;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api.SignInTodayApi;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.databinding.ActivitySignInBinding;

public class SignInActivity extends BaseActivity<ActivitySignInBinding> {

    /**
     * Month picker options built in initPicker; they stay null until initPicker has run, and
     * showDatePicker passes them on.
     */
    public PickOption pickerOptions;
    /**
     * The code treats month as 1-based: showDatePicker subtracts 1 before handing it to
     * java.util.Calendar, whose months start at 0.
     */
    public int month, year;
    /**
     * Passed to the rule screen. It is 2 until bindInfo replaces it with the sign model from the
     * server.
     */
    public int ruleDays = 2;

    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.getRoot());
        setTitle(getString(R.string.mine_ac_sign_in_title));
        // Shows the tip with a count of 0 until the info response arrives and bindInfo fills in
        // the real monthly total.
        mBinding.tvSignInTips.setText(StringUtils.getString(R.string.mine_ac_sign_in_area_sign_in_bt_tips, 0));
        showRightTv(true);
        setRightTvText(getString(R.string.mine_ac_sign_in_bt_record));

        // Asynchronous; the records request started by initPicker below runs independently of it,
        // so the two responses may arrive in either order.
        loadInfo();

        initPicker();
    }

    @Override
    public void onEvent() {
        click(mTvRightSubTitle, this::onRightTvClick);
        click(mBinding.llSignIn, this::onSignInLayoutClick);
        click(mBinding.llPoints, this::onPointsClick);
        click(mBinding.btRule, this::onRuleClick);
        click(mBinding.btSignIn, this::onSignInClick);
        click(mBinding.btCalendarTitleYear, this::onYearTitleClick);
    }

    /**
     * Opens the screen with no extras; everything it shows is fetched after launch.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SignInActivity.class);
        context.startActivity(intent);
    }

    private void onRightTvClick(View v) {
        SignInRecordActivity.start(this);
    }

    private void onSignInLayoutClick(View v) {
        SignInRecordActivity.start(this);
    }

    private void onPointsClick(View v) {
        PointRecordActivity.start(this);
    }

    private void onRuleClick(View v) {
        SignInRuleActivity.start(this, ruleDays);
    }

    private void onSignInClick(View v) {
        signIn();
    }

    private void onYearTitleClick(View v) {
        showDatePicker();
    }

    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // Day 1 of the shown month. For example, month 3 becomes index 2 in java.util.Calendar, so
        // the picker opens on the first day of the third month of year.
        calendar.set(year, month - 1, 1);
        // The picked result comes back through onDatePicked, which moves the calendar and reloads
        // records.
        DataPicker.d(this, calendar.getTime(), pickerOptions, this::onDatePicked);
    }

    /**
     * Fetches the summary for the user stored in SpManager. A response with null data is ignored,
     * so the screen keeps its current values.
     */
    public final void loadInfo() {
        HttpEngine.postRequest(this,
                new SignInGetInfoApi().setUserUid(SpManager.getInstance().getUserInfo().getUserUID()),
                new SimpleHttpCallback<HttpData<SignInGetInfoApi.Response>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<SignInGetInfoApi.Response> data) {
                        if (data.getData() != null) {
                            bindInfo(data.getData());
                        }
                    }
                });
    }

    /**
     * Posts today's sign-in. On success it toasts the points earned, rebinds the summary from the
     * same response and highlights the sign time on the calendar.
     */
    public final void signIn() {
        HttpEngine.postRequest(this,
                new SignInTodayApi().setUserUid(SpManager.getInstance().getUserInfo().getUserUID()),
                new SimpleHttpCallback<HttpData<SignInGetInfoApi.Response>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<SignInGetInfoApi.Response> data) {
                        if (data.getData() != null) {
                            ToastUtil.showCenterToast(StringUtils.getString(R.string.mine_ac_sign_in_toast_success,
                                    StringScrambler.scramble("").intern() + data.getData().getLoyalty()));
                            bindInfo(data.getData());

                            // A sign time of zero or less is replaced with the current time inside
                            // selectCalendarDate.
                            selectCalendarDate(data.getData().getSignTime());
                        }
                    }
                });
    }

    /**
     * Sends year and month as plain decimal strings, so month 3 is sent as "3" with no zero
     * padding. Records come back through applyRecordResponse.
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
                            applyRecordResponse(data.getData());
                        }
                    }
                });
    }

    public final void initPicker() {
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

        // The first shown month is the current one; refreshCalendar both scrolls the view and
        // triggers the first records request.
        long millis = System.currentTimeMillis();
        month = CalendarUtil.getMonth(millis);
        year = CalendarUtil.getYear(millis);
        refreshCalendar();
    }

    /**
     * Only the month and year of the picked time are kept, so any day within a month leads to the
     * same view and request.
     */
    public final void onDatePicked(IDateTimePicker picker) {
        long millis = picker.getTime();
        month = CalendarUtil.getMonth(millis);
        year = CalendarUtil.getYear(millis);
        refreshCalendar();
    }

    /**
     * Runs on every month change: scrolls to day 1, rewrites the title as year and month, then
     * reloads that month's records.
     */
    public final void refreshCalendar() {
        mBinding.calendarView.scrollToCalendar(year, month, 1);
        mBinding.btCalendarTitleYear.setText(StringUtils.getString(R.string.mine_ac_sign_in_tv_calendar_title, year + "", month + ""));
        loadRecords();
    }

    public final void applyRecordResponse(SignInGetRecordApi.Response response) {
        // Keyed by each calendar's toString, so records whose dates give the same key replace one
        // another, leaving one entry per key.
        Map<String, com.haibin.calendarview.Calendar> dates = new HashMap<>();
        if (response.getSignInRecords() != null) {
            for (SignInGetRecordApi.RecordEntity record : response.getSignInRecords()) {
                com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
                calendar.setYear(CalendarUtil.getYear(record.getCreateTime()));
                calendar.setMonth(CalendarUtil.getMonth(record.getCreateTime()));
                calendar.setDay(CalendarUtil.getDay(record.getCreateTime()));
                dates.put(calendar.toString(), calendar);
            }
        }
        // Passes an empty map when the response has no record list, so no day in the view is left
        // marked from the previous month's data.
        mBinding.calendarView.setSchemeDate(dates);
    }

    public final void selectCalendarDate(long millis) {
        // Zero or negative values fall back to the current time, so a response without a sign time
        // still highlights today.
        if (millis <= 0) {
            millis = System.currentTimeMillis();
        }

        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(CalendarUtil.getYear(millis));
        calendar.setMonth(CalendarUtil.getMonth(millis));
        calendar.setDay(CalendarUtil.getDay(millis));

        mBinding.calendarView.a(calendar);
    }

    public final void bindInfo(SignInGetInfoApi.Response response) {
        // Updates the value that onRuleClick will pass to the rule screen.
        ruleDays = response.getSignModel();

        // Disables the button once the server reports the user as signed in, so a second sign-in
        // cannot be posted from it.
        mBinding.btSignIn.setEnabled(!response.isSignIn());

        // The title, the area tips and the button state below all follow the same isSignIn flag.
        mBinding.tvSignInTitle.setText(response.isSignIn() ? R.string.mine_ac_sign_in_area_sign_in_bt_signed_in : R.string.mine_ac_sign_in_area_sign_in_bt_sign_in);
        mBinding.tvCumulativeSignIn.setText(response.getSignTotalDay());
        mBinding.tvTotalPoints.setText(response.getSignTotalLoyalty());
        mBinding.tvSignInPoints.setText(response.getLoyalty());
        mBinding.tvSignInTips.setText(StringUtils.getString(R.string.mine_ac_sign_in_area_sign_in_bt_tips, response.getMonthTotalDay()));
        mBinding.tvAreaSignInTips.setText(StringUtils.getString(response.isSignIn() ? R.string.mine_ac_sign_in_area_sign_in_tv_tips_signed_in : R.string.mine_ac_sign_in_area_sign_in_tv_tips));
    }
}
