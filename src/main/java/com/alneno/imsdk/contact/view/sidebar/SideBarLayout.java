/*
 * Frame that holds a SideBarSortView letter column and a tips label, and listens to the column
 * itself. While the finger moves over the column, each new letter is shown large in the tips label
 * and passed on to the OnSideBarLayoutListener. Lifting or cancelling the touch hides the label.
 * Calls from the list side go the other way and only move the highlight.
 */
package com.alneno.imsdk.contact.view.sidebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.alneno.imsdk.contact.databinding.ViewSidebarLayoutBinding;

/**
 * A–Z index beside the friends list: the letter column and the big letter shown while the finger moves.
 */
public class SideBarLayout extends FrameLayout implements SideBarSortView.OnIndexChangedListener {
    private final ViewSidebarLayoutBinding binding;
    /**
     * Optional. When it is null the letters still show, but no one is told of the choice.
     */
    private OnSideBarLayoutListener mListener;

    public SideBarLayout(Context context) {
        this(context, null);
    }

    public SideBarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        binding = ViewSidebarLayoutBinding.inflate(LayoutInflater.from(context), this, true);
        binding.sortView.setOnIndexChangedListener(this);
        // Hidden until the first touch on the letter column.
        binding.tvTips.setVisibility(View.GONE);
    }

    public void setSideBarLayout(OnSideBarLayoutListener listener) {
        mListener = listener;
    }

    public String[] getSidebarList() {
        // Returns the column's own array, not a copy.
        return binding.sortView.getList();
    }

    public void updateSidebarList(String[] letters) {
        // Also clears the current highlight; null means no letters.
        binding.sortView.setList(letters);
    }

    /** Follows the list: highlights the letter of the first visible row. */
    public void selectWord(String word) {
        // Never calls onWordSelected, so following the list cannot make the list jump again. A
        // word that is not in the column changes nothing.
        binding.sortView.onItemScrollUpdateText(word);
    }

    @Override
    public void onSideBarScrollUpdateItem(String word) {
        binding.tvTips.setVisibility(View.VISIBLE);
        binding.tvTips.setText(word);
        if (mListener != null) {
            mListener.onWordSelected(word);
        }
    }

    @Override
    public void onSideBarScrollEndHideText() {
        binding.tvTips.setVisibility(View.GONE);
    }

    public interface OnSideBarLayoutListener {
        void onWordSelected(String word);
    }
}
