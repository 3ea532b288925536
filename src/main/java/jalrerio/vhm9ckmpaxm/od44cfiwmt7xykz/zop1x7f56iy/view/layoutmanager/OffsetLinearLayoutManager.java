/*
 * A LinearLayoutManager that estimates vertical scroll offset from cached child heights and keeps
 * layout and scroll exceptions from propagating. onLayoutCompleted refills the height cache after
 * each layout pass, and computeVerticalScrollOffset adds up the cached heights above the first
 * visible item. The layout and scroll overrides wrap the inherited versions and log any exception;
 * the scroll overrides then report zero pixels moved.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.view.layoutmanager;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apkmanager.stringen.v1.StringScrambler;

import com.drasano.Logger;

public class OffsetLinearLayoutManager extends LinearLayoutManager {

    public OffsetLinearLayoutManager(Context context) {
        super(context);
    }
    /**
     * Keyed by child index and holding Integer heights in pixels; entries are overwritten on each
     * completed layout.
     */
    public SparseArray itemHeights = new SparseArray<>();//按子View下标缓存item高度

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        if (getChildCount() == 0)
            return 0;
        try {
            int firstVisiblePosition = this.findFirstVisibleItemPosition();  //获取当前第一个可见ITEM
            final View child = this.findViewByPosition(firstVisiblePosition);//通过position获取该ITEM
            final int top = (int) child.getY();
            // Starts from how far the first visible item sits above the top. For example, position
            // 2 at y -40 with cached heights 100 and 120 gives 40 + 220 = 260.
            int offset = -top;
            for (int i = 0; i < firstVisiblePosition; i++) {
                // An index with no cached height adds nothing.
                offset += itemHeights.get(i) == null ? 0 : (int) itemHeights.get(i);
            }
            return offset;
        } catch (Exception e) {

        }
        // Reached after any exception, such as no view for the position, so the offset falls back
        // to 0.
        return 0;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.g(StringScrambler.scramble("").intern() + e);
        } catch (Exception e) {
            Logger.g(StringScrambler.scramble("").intern() + e);
        }
    }


    //记录布局期间Item的高度
    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        for (int i = 0, n = getChildCount(); i < n; i++) {
            View itemView = getChildAt(i);
            // Keys run from 0 to n-1, so entries left from a larger earlier layout stay in place.
            itemHeights.put(i, itemView.getHeight());
        }
    }
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollHorizontallyBy(dx, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.g(StringScrambler.scramble("").intern() + e + StringScrambler.scramble("").intern() + dx);
            try {
                // After an index error the scroll is dropped and a new layout is requested; a
                // failure here is only logged.
                requestLayout();
            } catch (Exception e2) {
                Logger.g(StringScrambler.scramble("").intern() + e2);
            }
        } catch (Exception e) {
            Logger.g(StringScrambler.scramble("").intern() + e);
        }
        return 0;
    }
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollVerticallyBy(dy, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.g(StringScrambler.scramble("").intern() + e + StringScrambler.scramble("").intern() + dy);
            try {
                requestLayout();
            } catch (Exception e2) {
                Logger.g(StringScrambler.scramble("").intern() + e2);
            }
        } catch (Exception e) {
            Logger.g(StringScrambler.scramble("").intern() + e);
        }
        return 0;
    }
}
