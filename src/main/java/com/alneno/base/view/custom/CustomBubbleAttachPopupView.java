/*
 * Wraps a popup's content in a bubble and decides above or below before the base class positions
 * it. addInnerContent moves the implementation view into a new CustomBubbleLayout. doAttach sets
 * isShowUp from the anchor's screen position, then points the arrow and lets the subclass adjust
 * its spacing. Colour and arrow size live in fields, so they can be set before or after the bubble
 * exists.
 */
package com.alneno.base.view.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BubbleAttachPopupView;

/**
 * A bubble popup attached to a message (the long-press menu). Its layout is put in a {@link CustomBubbleLayout}
 * whose arrow points at the message: the popup goes above the message when there is room, else below it.
 * Subclasses say how much room to keep free ({@link #getReserveHeight()}), on which side the arrow sits
 * ({@link #isShowLeft()}), and adjust their spacing to the arrow's side.
 */
public class CustomBubbleAttachPopupView extends BubbleAttachPopupView {

    /** Items shown per row (the subclass counts them). */
    public int showItemCount;
    /** The keyboard was open when the popup was asked for, with this height. */
    public boolean isShowKeyBoard;
    public int keyBoardHeight;

    protected CustomBubbleLayout bubbleLayout;
    /**
     * Defaults applied when the bubble is created. An arrow size of -1 leaves CustomBubbleLayout's
     * own defaults in place.
     */
    private int bubbleColor = 0xFFFFFFFF;
    private int arrowWidth = -1;
    private int arrowHeight = -1;

    public CustomBubbleAttachPopupView(@NonNull Context context) {
        super(context);
    }

    /** Extra height the popup needs beyond its measured layout (e.g. a row added after showing). */
    public int getReserveHeight() {
        return 0;
    }

    /** Whether the arrow points from the left part of the message (received messages). */
    public boolean isShowLeft() {
        return true;
    }

    /** Called with the side of the arrow once the popup is placed. */
    public void initTopOrBottomSpace(CustomBubbleLayout.Look look) {
    }

    /**
     * Stored for a bubble created later, and applied at once if the bubble already exists; the
     * arrow setters follow the same pattern.
     */
    public CustomBubbleAttachPopupView setBubbleBgColor(int color) {
        this.bubbleColor = color;
        if (bubbleLayout != null) {
            bubbleLayout.setBubbleColor(color);
        }
        return this;
    }

    /** Size of the bubble's arrow, in px. */
    public CustomBubbleAttachPopupView setArrowHeight(int px) {
        this.arrowHeight = px;
        if (bubbleLayout != null) {
            bubbleLayout.setArrowSize(arrowWidth, arrowHeight);
        }
        return this;
    }

    public CustomBubbleAttachPopupView setArrowWidth(int px) {
        this.arrowWidth = px;
        if (bubbleLayout != null) {
            bubbleLayout.setArrowSize(arrowWidth, arrowHeight);
        }
        return this;
    }

    @Override
    protected void addInnerContent() {
        super.addInnerContent();
        View impl = getPopupImplView();
        if (impl == null || contentContainer == null) {
            return;
        }
        // Removed before being added inside the bubble, since a view can have only one parent.
        contentContainer.removeView(impl);
        bubbleLayout = new CustomBubbleLayout(getContext());
        bubbleLayout.setBubbleColor(bubbleColor);
        bubbleLayout.setArrowSize(arrowWidth, arrowHeight);
        bubbleLayout.addView(impl);
        contentContainer.addView(bubbleLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void doAttach() {
        if (popupInfo != null && popupInfo.atView != null && contentContainer != null) {
            int[] anchor = new int[2];
            popupInfo.atView.getLocationOnScreen(anchor);
            // The space needed is the measured height plus the subclass reserve, and the usable
            // bottom rises by the keyboard height while the keyboard is open. Example: with a 1000
            // px limit, needed 300 and an anchor at y 100 that is 40 px tall, 100 − 300 < 0 and
            // 100 + 40 + 300 = 440 fits, so the popup goes below. An anchor at y 800 gives 500 ≥
            // 0, so it goes above. It also goes above when the space below runs past the limit,
            // even if there is no room at the top.
            int needed = contentContainer.getMeasuredHeight() + getReserveHeight();
            int bottomLimit = getHeight() - (isShowKeyBoard ? keyBoardHeight : 0);
            // Above the message when it fits there, else below it.
            isShowUp = anchor[1] - needed >= 0 || anchor[1] + popupInfo.atView.getHeight() + needed > bottomLimit;
        }
        // The base class places the popup through isShowUpToTarget, which returns the value just
        // set.
        super.doAttach();
        // Showing above puts the arrow on the bubble's bottom edge, pointing down at the message,
        // and showing below puts it on the top edge.
        CustomBubbleLayout.Look look = isShowUp ? CustomBubbleLayout.Look.BOTTOM : CustomBubbleLayout.Look.TOP;
        if (bubbleLayout != null) {
            bubbleLayout.setLook(look);
            // The arrow tip sits a quarter of the bubble width from the left for left-side
            // messages and three quarters for others, so a 400 px bubble gives 100 or 300.
            bubbleLayout.setArrowOffset(isShowLeft() ? bubbleLayout.getWidth() / 4f : bubbleLayout.getWidth() * 3 / 4f);
        }
        initTopOrBottomSpace(look);
    }

    @Override
    protected boolean isShowUpToTarget() {
        return isShowUp;
    }
}
