/*
 * Supplies the complaint pager with one page per title, building each page's fragment from the
 * same source id and source type.
 */
package com.alneno.base.activity.complain;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * 投诉页的两个标签：平台投诉（SystemComplainFragment）、服务器投诉（ServerComplainFragment）
 */
public class ComplainPageAdapter extends FragmentStateAdapter {

    private final String[] titles;
    private final String sourceType;
    private final String sourceId;

    public ComplainPageAdapter(@NonNull FragmentActivity activity, String[] titles, String sourceType, String sourceId) {
        super(activity);
        this.titles = titles;
        this.sourceType = sourceType;
        this.sourceId = sourceId;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Only position 0 gets the system fragment; every later position gets a server fragment,
        // so three titles would show two server pages.
        if (position == 0) {
            return SystemComplainFragment.newInstance(sourceId, sourceType);
        }
        return ServerComplainFragment.newInstance(sourceId, sourceType);
    }

    @Override
    public int getItemCount() {
        // A null titles array gives an empty pager.
        return titles == null ? 0 : titles.length;
    }
}
