/*
 * Hosts the bottom tab bar and its two badges, and reports tab changes and a repeat tap on the
 * messages tab to one PageChangeListener. Counts are kept in fields, so setters called before the
 * view exists take effect in initView. The tabJustChanged flag, shared by the radio group and
 * button listeners, tells a repeat tap apart from a tab change.
 */
package im.client.app.main.fragment;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alneno.base.fragment.BaseFragment;

import cn.alneno.im.R;
import cn.alneno.im.databinding.FragmentNavigationTabBinding;

/**
 * 首页底部导航 (main screen's bottom bar): messages / contacts / mine, with the unread and new-friend badges.
 */
public class NavigationFragment extends BaseFragment<FragmentNavigationTabBinding> {

    /** 消息数超过该值时显示 "99+" */
    private static final int MAX_BADGE = 99;

    public interface PageChangeListener {
        /** 已选中的消息页再次被点击 */
        void onMsgTabReselected(RadioGroup group, int checkedId);

        void onCheckedChanged(RadioGroup group, int checkedId);
    }

    private PageChangeListener pageChangeListener;
    private int msgNum;
    private int contactNum;
    /** 本次点击刚切换了页签 (the click that changes the tab is not a reselect) */
    private boolean tabJustChanged;

    public void setPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public void setMsgNum(int num) {
        msgNum = num;
        if (binding != null) {
            // Updates the badge at once only if the view is bound, and the stored count covers the
            // rest.
            showBadge(binding.tvMsgNum, num);
        }
    }

    public void setContactNum(int num) {
        contactNum = num;
        if (binding != null) {
            showBadge(binding.tvContactNum, num);
        }
    }

    private static void showBadge(TextView badge, int num) {
        if (num <= 0) {
            badge.setVisibility(View.GONE);
            return;
        }
        badge.setVisibility(View.VISIBLE);
        // Example: 5 shows "5", 99 shows "99" and 150 shows "99+", while zero or a negative count
        // hides the badge.
        badge.setText(num > MAX_BADGE ? MAX_BADGE + "+" : String.valueOf(num));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_navigation_tab;
    }

    @Override
    public void initView() {
        FragmentNavigationTabBinding b = binding;
        showBadge(b.tvMsgNum, msgNum);
        showBadge(b.tvContactNum, contactNum);
        b.rgMain.setOnCheckedChangeListener((group, checkedId) -> {
            // Marks that this click changed the tab. The messages button's click listener reads
            // the mark and clears it.
            tabJustChanged = true;
            if (pageChangeListener != null) {
                pageChangeListener.onCheckedChanged(group, checkedId);
            }
        });
        b.rbMsg.setOnClickListener(v -> {
            // 已在消息页时再次点击: 定位未读会话
            boolean reselected = !tabJustChanged;
            tabJustChanged = false;
            if (reselected && pageChangeListener != null) {
                pageChangeListener.onMsgTabReselected(b.rgMain, R.id.rb_msg);
            }
        });
        // Clearing the flag on the other tabs keeps a flag left over from a tab change from hiding
        // the next messages reselect.
        b.rbContact.setOnClickListener(v -> tabJustChanged = false);
        b.rbMine.setOnClickListener(v -> tabJustChanged = false);
    }

    @Override
    public void initData() {
    }
}
