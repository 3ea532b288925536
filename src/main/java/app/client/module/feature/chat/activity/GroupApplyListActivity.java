/*
 * Hosts a tabbed pager of application and notice lists. Tab titles come from a string-array
 * resource, GroupAidPageAdapter feeds the ViewPager, and TabLayoutMediator links the pager to the
 * tabs. A tab listener bolds the selected label and unbolds the one left. An optional group id
 * from startWithGroupId() changes the title and goes to the adapter; start() leaves it null.
 */
package app.client.module.feature.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;

import apkmanager.stringen.v1.StringScrambler;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.alneno.base.activity.BaseActivity;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.messenger.client.module.chat.adapter.GroupAidPageAdapter;
import app.client.messenger.module.chat.databinding.ActivityGroupAidBinding;

/**
 * desc   : 申请列表
 */
public class GroupApplyListActivity extends BaseActivity<ActivityGroupAidBinding> {

    /**
     * Null when launched through start(), since no extra is written then.
     */
    private String groupId;
    public GroupAidPageAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, GroupApplyListActivity.class);
        context.startActivity(intent);
    }

    public static void startWithGroupId(Context context, String groupId) {
        Intent intent = new Intent(context, GroupApplyListActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), groupId);
        context.startActivity(intent);
    }

    @Override
    public void onEvent() {

    }

    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.groupAidVp);
        groupId = getIntent().getStringExtra(StringScrambler.scramble("").intern());

        setTitle(getString(R.string.group_notice_title));

        // The group-specific title replaces the default one only when a non-empty id arrived.
        if (!TextUtils.isEmpty(groupId)) {
            setTitle(getString(R.string.group_apply_list_title));
        }
        String[] tabTitles = getResources().getStringArray(R.array.group_aid_tab);
        // The same title array sizes the pages and labels the tabs, so the two stay aligned by
        // position.
        adapter = new GroupAidPageAdapter(this, tabTitles, groupId);
        mBinding.groupAidVp.setAdapter(adapter);
        // TabLayoutMediator needs the pager adapter set before attach(), which is why the adapter
        // is assigned just above.
        new TabLayoutMediator(mBinding.groupAidTab, mBinding.groupAidVp, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(tabTitles[position]);
            }
        }).attach();

        // Added after attach(), so the first tab is already selected and no onTabSelected call is
        // made for it.
        mBinding.groupAidTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabBold(tab, true); // 设置选中的标签为加粗
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabBold(tab, false); // 取消非选中的标签加粗
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // 默认加粗第一个 Tab
        String tabText = tabTitles[0];
        SpannableString spannableString = new SpannableString(tabText);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, tabText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mBinding.groupAidTab.getTabAt(0).setText(spannableString);

    }

    /**
     * Builds a fresh SpannableString from the tab's plain text, which drops any earlier span. It
     * then applies one bold or normal style over the whole text, so repeated calls never stack
     * styles.
     */
    private void setTabBold(TabLayout.Tab tab, boolean isSelected) {
        String tabText = tab.getText().toString().trim();
        SpannableString spannableString = new SpannableString(tabText);
        spannableString.setSpan(new StyleSpan(isSelected ? Typeface.BOLD : Typeface.NORMAL), 0, tabText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tab.setText(spannableString); // 直接修改 Tab 文本样式
    }


}
