/*
 * Spaces grid items so each column gets an equal share of the gaps, including spacing on both
 * outer edges, and adds top spacing to every row after the first.
 */
package com.alneno.base.ext.util

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class CenterGridItemDecoration(
    private val spanCount: Int,
    private val itemSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view) // item position
        val column = position % spanCount // item column
        // With spanCount 3 and spacing 30, column 1 gets left 20 and right 20, so touching offsets
        // sum to 30.
        outRect.left = itemSpacing - column * itemSpacing / spanCount
        outRect.right = (column + 1) * itemSpacing / spanCount
        if (position >= spanCount) {
            outRect.top = itemSpacing // item top
        }
    }
}
