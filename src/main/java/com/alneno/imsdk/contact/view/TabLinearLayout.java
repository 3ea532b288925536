/*
 * Vertical layout that inflates a tab strip and a ViewPager, stretches the pager to the screen
 * height, and fills it with three fragment pages titled from string resources. With a
 * FragmentActivity context it wires the pages itself through that activity's fragment manager;
 * with any other context the owner must call setupPages. The tab strip takes its titles and
 * selection from the pager through setupWithViewPager, so page order, titles and fragments stay
 * matched by index.
 */
package com.alneno.imsdk.contact.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alneno.imsdk.contact.R;
import com.alneno.imsdk.contact.databinding.ViewTabLinearLayoutBinding;
import com.alneno.imsdk.contact.fragment.ContactTabFriendFragment;
import com.alneno.imsdk.contact.fragment.ContactTabGroupFragment;
import com.alneno.imsdk.contact.fragment.ContactTabSubsetFragment;

/**
 * The contacts tab body: a tab strip over a pager with the friends, groups and subsets lists.
 */
public class TabLinearLayout extends LinearLayout {
    private final ViewTabLinearLayoutBinding binding;

    public TabLinearLayout(Context context) {
        this(context, null);
    }

    /**
     * XML inflation path; the one-argument constructor also ends here, with null attributes.
     */
    public TabLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Adds the binding's views into this layout instead of returning a separate root.
        binding = ViewTabLinearLayoutBinding.inflate(LayoutInflater.from(context), this);
        // the pager sits in a list item: give it the screen height so that its lists can scroll
        ViewGroup.LayoutParams lp = binding.vp.getLayoutParams();
        // Uses the full display height in pixels, e.g. 2340 on a 2340-pixel-tall screen, whatever
        // part of it the layout actually shows.
        lp.height = getResources().getDisplayMetrics().heightPixels;
        binding.vp.setLayoutParams(lp);
        if (context instanceof FragmentActivity) {
            setupPages(((FragmentActivity) context).getSupportFragmentManager());
        }
    }

    /**
     * Final, so the constructor's call can never reach a subclass override before that subclass is
     * initialized. Calling it again installs a new adapter on the pager.
     */
    public final void setupPages(FragmentManager fragmentManager) {
        final String[] titles = {
                getContext().getString(R.string.contact_tab_friend),
                getContext().getString(R.string.contact_tab_group),
                getContext().getString(R.string.contact_tab_subset)};
        // A limit of 2 keeps all three pages alive once they are created, so switching tabs does
        // not rebuild them.
        binding.vp.setOffscreenPageLimit(titles.length - 1);
        // Only the page on screen is resumed; the other pages are held at started.
        binding.vp.setAdapter(new FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Position 1 gives the groups page and position 2 the subsets page. Position 0,
                // and any other position, falls to the friends page. Each fragment receives its
                // own position.
                switch (position) {
                    case 1:
                        return ContactTabGroupFragment.newInstance(position);
                    case 2:
                        return ContactTabSubsetFragment.newInstance(position);
                    default:
                        return ContactTabFriendFragment.newInstance(position);
                }
            }

            @Override
            public int getCount() {
                // The page count and the titles both come from the titles array. Adding a page
                // therefore needs a new title here and a new case in getItem.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        binding.tabLayout.setupWithViewPager(binding.vp);
    }
}
