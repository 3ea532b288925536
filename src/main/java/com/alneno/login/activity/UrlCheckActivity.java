/*
 * Lists the errors met while connecting at boot, which arrive as a JSON array string in the
 * launching intent. launchWithInfo stores the string as an extra, and initView reads it back,
 * parses it with Gson into BootErrorInfo objects and hands them to the RecyclerView adapter. The
 * screen has no actions of its own.
 */
package com.alneno.login.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drasano.Logger;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.racing.models.BootErrorInfo;
import com.alneno.login.R;
import com.alneno.login.adapter.BootConnectErrorAdapter;
import com.alneno.login.databinding.ActivityUrlCheckBinding;

import java.util.ArrayList;
import java.util.List;

public class UrlCheckActivity extends BaseActivity<ActivityUrlCheckBinding> {

    // ==================== 属性成员 ====================

    public BootConnectErrorAdapter errorAdapter;
    /**
     * Starts as an empty list, so it still holds one when no JSON came in or parsing threw.
     */
    public List<BootErrorInfo> errorList = new ArrayList<>();

    // ==================== 生命周期/初始化 ====================


    public static void launchWithInfo(Context context, String jsonStr) {
        Intent intent = new Intent(context, UrlCheckActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), jsonStr);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.getRoot());
        setTitle(getString(R.string.boot_im_connect_title));
        errorAdapter = new BootConnectErrorAdapter();
        mBinding.recView.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recView.setAdapter(errorAdapter);
        mBinding.recView.setNestedScrollingEnabled(false); // 禁用RecyclerView的嵌套滚动
        try {
            String jsonStr = getIntent().getStringExtra(StringScrambler.scramble("").intern());
            if (!TextUtils.isEmpty(jsonStr)) {
                // The anonymous TypeToken keeps the generic element type at runtime, so Gson
                // builds BootErrorInfo objects rather than generic maps.
                errorList = new Gson().fromJson(jsonStr, new TypeToken<List<BootErrorInfo>>(){}.getType());
                errorAdapter.setList(errorList);
            }
        } catch (Exception e) {
            // A bad string only logs the message; the adapter never receives a list, so the screen
            // opens with no rows.
            Logger.logInfo(e.getMessage());
        }
    }

    @Override
    public void onEvent() {

    }
}
