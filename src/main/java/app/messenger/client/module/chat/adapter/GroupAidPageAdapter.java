/*
 * Supplies ViewPager2 pages, one per tab title, each a GroupApplyListFragment for the same group.
 * Only the number of titles is used, not their text.
 */
package app.messenger.client.module.chat.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.app.module.im.chat.fragment.GroupApplyListFragment;

public class GroupAidPageAdapter extends FragmentStateAdapter {

    private String mGroupId;
    private Fragment[] mFragments;

    public GroupAidPageAdapter(FragmentActivity fragmentActivity, String[] tabStr, String groupId) {
        super(fragmentActivity);
        // The array length fixes the page count; the title strings are not kept.
        mFragments = new Fragment[tabStr.length];
        mGroupId = groupId;
    }

    @Override
    public Fragment createFragment(int position) {
        // Caches one fragment per position, so a repeated request returns the same instance
        // instead of a new one.
        if (mFragments[position] == null) {
            // Page 0 gets list type 1 and every other page gets type 2.
            mFragments[position] = GroupApplyListFragment.newInstance(mGroupId, position == 0 ? 1 : 2);
        }
        return mFragments[position];
    }

    @Override
    public int getItemCount() {
        return mFragments == null ? 0 : mFragments.length;
    }
}
