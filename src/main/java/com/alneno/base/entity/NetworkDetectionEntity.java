/*
 * One entry of a network check. It keeps fixed identity fields, a state and a collapsed flag that
 * can change, and a list of step results whose outcome allSuccess and hasSuccess summarize.
 */
package com.alneno.base.entity;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络检测的一项：类型、标题、状态（0 等待 1 检测中 2 正常 3 异常）、是否收起，以及各步骤结果
 */
public class NetworkDetectionEntity {

    private final int type;
    private final String title;
    private int state;
    private boolean close;
    /**
     * The list is final and getContentList returns the list itself, so callers edit this exact
     * list; clearContent empties it so a rerun can refill it.
     */
    private final List<Pair<String, Boolean>> contentList = new ArrayList<>();

    public NetworkDetectionEntity(int type, String title, int state, boolean close) {
        this.type = type;
        this.title = title;
        this.state = state;
        this.close = close;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isClose() {
        return close;
    }

    public void setClose(boolean close) {
        this.close = close;
    }

    public List<Pair<String, Boolean>> getContentList() {
        return contentList;
    }

    public void clearContent() {
        contentList.clear();
    }

    public void addContent(Pair<String, Boolean> content) {
        contentList.add(content);
    }

    /**
     * 所有步骤都成功（没有步骤时为 false）
     */
    public boolean allSuccess() {
        // An empty list returns false here, so a check with no steps never counts as passed.
        if (contentList.isEmpty()) {
            return false;
        }
        for (Pair<String, Boolean> pair : contentList) {
            // A null result counts as a failure: with steps (a, true) and (b, null), the loop
            // reaches b and returns false.
            if (pair.second == null || !pair.second) {
                return false;
            }
        }
        return true;
    }

    /**
     * 至少一个步骤成功
     */
    public boolean hasSuccess() {
        // Also returns false on an empty list, and null results never count as successes, so a
        // list of (a, null) returns false.
        for (Pair<String, Boolean> pair : contentList) {
            if (pair.second != null && pair.second) {
                return true;
            }
        }
        return false;
    }
}
