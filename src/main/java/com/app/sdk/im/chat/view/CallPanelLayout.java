/*
 * A vertical panel of two inflated parts: a header row that is always shown and a content area
 * that starts hidden. Tapping the header toggles the content. show and hide set the expanded flag,
 * change the content's visibility and tell the optional listener. The parts are exposed through
 * getters so callers can fill them.
 */
package com.app.sdk.im.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

/**
 * The group chat's ongoing-call panel: a header line ("n members in a call") that expands, when tapped,
 * into the list of members in the call and a join button.
 */
public class CallPanelLayout extends LinearLayout {

    public interface StatusChangeListener {
        void onStatusChange(boolean isExpand);
    }

    private final View headerLayout;
    private final View contentLayout;
    private StatusChangeListener statusChangeListener;
    /**
     * Tracks whether the content is visible; it is changed only by show and hide, and the header
     * tap toggles on it.
     */
    private boolean expanded;

    public CallPanelLayout(Context context) {
        this(context, null);
    }

    /**
     * The parts are inflated with attachToRoot false and then added in order, so the header is
     * always above the content.
     */
    public CallPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        headerLayout = inflater.inflate(R.layout.layout_call_panel_header_chat, this, false);
        contentLayout = inflater.inflate(R.layout.layout_call_panel_content_chat, this, false);
        addView(headerLayout);
        addView(contentLayout);
        // The panel starts collapsed, matching expanded's default of false.
        contentLayout.setVisibility(GONE);
        // Collapsing by tap always notifies the listener; only hide(false) called from code
        // collapses silently.
        headerLayout.setOnClickListener(v -> {
            if (expanded) {
                hide(true);
            } else {
                show();
            }
        });
    }

    public View getHeaderLayout() {
        return headerLayout;
    }

    public View getContentLayout() {
        return contentLayout;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setStatusChangeListener(StatusChangeListener listener) {
        this.statusChangeListener = listener;
    }

    /**
     * show notifies the listener every time, even if the panel was already expanded.
     */
    public void show() {
        expanded = true;
        contentLayout.setVisibility(VISIBLE);
        if (statusChangeListener != null) {
            statusChangeListener.onStatusChange(true);
        }
    }

    /** Folds the member list away (the header stays). */
    public void hide(boolean notify) {
        // With notify false, the state and visibility still change, but the listener is not told.
        expanded = false;
        contentLayout.setVisibility(GONE);
        if (notify && statusChangeListener != null) {
            statusChangeListener.onStatusChange(false);
        }
    }
}
