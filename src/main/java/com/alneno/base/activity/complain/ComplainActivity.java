/*
 * Shows a two-page complaint screen, where a ViewPager gets its pages from ComplainPageAdapter and
 * a TabLayout is linked to it with titles for system and server complaints. Callers open it
 * through start, which stores the source id and type as intent extras. initView reads those extras
 * back and passes them to the adapter. Tab titles are rebuilt as spans so that the selected tab is
 * bold and the others are normal weight.
 */
package com.alneno.base.activity.complain;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import apkmanager.stringen.v1.StringScrambler;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.alneno.base.R;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.databinding.ActivityComplainBinding;

public class ComplainActivity extends BaseActivity<ActivityComplainBinding> {

    public ComplainPageAdapter adapter;

    /**
     * initView reads these extras back with the same key expressions, so both places must change
     * together.
     */
    public static void start(Context context, String sourceId, String sourceType) {
        Intent starter = new Intent(context, ComplainActivity.class);
        starter.putExtra(StringScrambler.scramble("").intern(), sourceId);
        starter.putExtra(StringScrambler.scramble("").intern(), sourceType);
        context.startActivity(starter);
    }

    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.complainVp);
        // The order of this array sets the page order, and onConfigureTab looks up titles by page
        // position.
        String[] titles = new String[]{getString(R.string.system_complaints), getString(R.string.server_complaints)};
        String sourceId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        String sourceType = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        // The adapter takes sourceType before sourceId, which is the reverse of the order used in
        // start.
        adapter = new ComplainPageAdapter(this, titles, sourceType, sourceId);
        mBinding.flActionBar.flActionBar.setBackground(null);
        mBinding.complainVp.setAdapter(adapter);
        new TabLayoutMediator(mBinding.complainTab, mBinding.complainVp, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                tab.setText(titles[position]);
            }
        }).attach();
        mBinding.complainTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // 设置默认切换主题的样式
        String title = titles[0];
        // The selection listener is added after the mediator has built and selected the first tab,
        // so it never styles that tab; it is made bold here by hand instead.
        SpannableString spannableString = new SpannableString(title);
        // 将 0-title.length() 使用 StyleSpan 设置为粗体
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mBinding.complainTab.getTabAt(0).setText(spannableString);
    }


    @Override
    public void onEvent() {

    }

    /**
     * Rebuilds the text from the tab's current trimmed string, which drops any earlier span, then
     * applies bold or normal weight over the whole length. The tab must already have text.
     */
    public final void updateTabStyle(TabLayout.Tab tab, boolean selected) {
        String title = tab.getText().toString().trim();
        SpannableString spannableString = new SpannableString(title);
        // 将 0-title.length() 使用 StyleSpan
        spannableString.setSpan(new StyleSpan(selected ? Typeface.BOLD : Typeface.NORMAL)
                , 0
                , title.length()
                , Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tab.setText(spannableString);
    }
}
