/*
 * Shows the sign-in reward rules for the logged-in user. initView sets up a divided list and at
 * once posts a config request keyed by the stored user UID, and the response decides the layout.
 * Sign mode 1 hides the list and shows a min–max random amount. Any other mode shows the fixed
 * daily amount and a list that starts with a localized header row and continues with the reward
 * map from parseRules, sorted by numeric key.
 */
package app.messenger.client.modules.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.gson.factory.GsonFactory;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.utils.SpManager;
import com.alneno.base.view.custom.xdivider.builder.XLinearBuilder;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.app.client.module.mine.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.adapter.SignInRuleAdapter;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api.SignInConfigApi;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.bean.SignInRuleBean;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.databinding.ActivitySignInRuleBinding;

public class SignInRuleActivity extends BaseActivity<ActivitySignInRuleBinding> {

    /**
     * Created in initView and filled only by the non-random branch of the config response, so it
     * stays empty in mode 1.
     */
    public SignInRuleAdapter ruleAdapter;
    public int signInType;

    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.getRoot());
        setTitle(getString(R.string.mine_ac_sign_in_bt_rule));

        // Defaults to 2 when the intent carries no such extra; a non-null config response later
        // overwrites it with the server's sign mode.
        this.signInType = getIntent().getIntExtra(StringScrambler.scramble("").intern(), 2);

        this.ruleAdapter = new SignInRuleAdapter();
        mBinding.rvData.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rvData.setAdapter(ruleAdapter);
        mBinding.rvData.addItemDecoration(new XLinearBuilder(this).setShowLastLine(true)
                .setShowFirstTopLine(true)
                .setDrawable(ResourceUtils.getDrawable(R.drawable.sign_in_rule_line))
                .build());

        // Runs last, after the adapter is attached, because the success callback writes into
        // ruleAdapter and the bound views.
        requestSignInConfig();
    }

    @Override
    public void onEvent() {

    }

    /**
     * Launches this screen with type as the int extra that initView reads back.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, SignInRuleActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), type);
        context.startActivity(intent);
    }

    /**
     * Turns a JSON object of numeric string keys to whole-number values into rule rows ordered by
     * key. Example: {"7":30,"3":10} gives ("3","10") then ("7","30"). A key that does not parse as
     * a long makes the sort throw NumberFormatException.
     */
    public static List<SignInRuleBean> parseRules(String json) {
        Gson gson = GsonFactory.getSingletonGson();
        Map<String, Long> tempMap = gson.fromJson(json, new TypeToken<Map<String, Long>>() {
        }.getType());

        List<Map.Entry<String, Long>> entryList = new ArrayList<>(tempMap.entrySet());
        List<SignInRuleBean> ruleBeans = new ArrayList<>();
        for (Map.Entry<String, Long> item : entryList) {
            SignInRuleBean rule = new SignInRuleBean();
            rule.setKey(item.getKey());
            // Appending an empty string turns the Long into its decimal text, so 10 becomes "10".
            rule.setValue(item.getValue() + "");
            ruleBeans.add(rule);
        }

        // Keys are compared as numbers, not text, so "10" sorts after "3"; plain string order
        // would put it first.
        Collections.sort(ruleBeans, (o1, o2) -> {
            if (Long.parseLong(o1.getKey()) < Long.parseLong(o2.getKey())) {
                return -1;
            } else {
                return 1;
            }
        });
        return ruleBeans;
    }

    public final void requestSignInConfig() {
        String userId = SpManager.getInstance().getLoginModel().getUserUID();
        HttpEngine.postRequest(this, new SignInConfigApi().setUserUid(userId), new SimpleHttpCallback<HttpData<SignInConfigApi.Response>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData data) {
                SignInConfigApi.Response respBean = (SignInConfigApi.Response) data.getData();
                if (respBean != null) {
                    // The server's mode replaces the intent value; only 1 selects the random
                    // layout, and every other value selects the fixed one.
                    signInType = respBean.getSignMode();
                    if (signInType == 1) {
                        mBinding.rvData.setVisibility(View.GONE);
                        mBinding.tv.setText(String.format(StringUtils.getString(R.string.mine_ac_sign_in_rule_tv_random), respBean.getSignMinMoney(), respBean.getSignMaxMoney()));
                    } else {
                        mBinding.tv.setText(String.format(StringUtils.getString(R.string.mine_ac_sign_in_rule_tv_fixed), respBean.getSignDayMoney()));
                        mBinding.rvData.setVisibility(View.VISIBLE);
                        // The header row is added first so it stays on top, and the parsed rewards
                        // follow in key order.
                        List<SignInRuleBean> ruleBeans = new ArrayList<>();
                        ruleBeans.add(new SignInRuleBean(StringUtils.getString(R.string.mine_sign_in_rule_tip_key), StringUtils.getString(R.string.mine_sign_in_rule_tip_value)));
                        ruleBeans.addAll(parseRules(respBean.getSignContinueReward()));
                        ruleAdapter.setList(ruleBeans);
                    }
                }
            }
        });
    }
}
