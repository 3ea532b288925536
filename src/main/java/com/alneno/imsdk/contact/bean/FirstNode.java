/*
 * Holds one expandable section header for the node-based contact pickers: a title, a section type,
 * a selected flag and the child list that BaseExpandNode-based adapters open and close beneath it.
 */
package com.alneno.imsdk.contact.bean;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * A section of the contact pickers (recent chats, friends, groups…): a title row whose children are the
 * {@link SecondNode}s of that section.
 */
public class FirstNode extends BaseExpandNode {
    /**
     * getChildNode hands out this same list, not a copy, and it stays null until setChildNode is
     * called.
     */
    private List<BaseNode> childNode;
    private String title;
    /** 0 recent chats, 1 friends, 2 groups. */
    private int type;
    private boolean selected;
    private boolean showChiled;

    @Override
    public List<BaseNode> getChildNode() {
        return childNode;
    }

    /**
     * The cast lets a List of SecondNode be stored without copying; adding other BaseNode kinds
     * through getChildNode would put them into that caller's list.
     */
    @SuppressWarnings("unchecked")
    public void setChildNode(List<? extends BaseNode> childNode) {
        this.childNode = (List<BaseNode>) childNode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isShowChiled() {
        return showChiled;
    }

    public void setShowChiled(boolean showChiled) {
        this.showChiled = showChiled;
    }
}
