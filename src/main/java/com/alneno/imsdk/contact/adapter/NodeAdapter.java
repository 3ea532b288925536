/*
 * Drives a two-level contact picker: section rows (FirstNode) span the full width and member rows
 * (SecondNode) sit under them, each bound by its own provider whose clicks are passed to the
 * caller's onClickListener. The same member can be listed in several sections, so selection
 * changes are copied across sections: onNodeSelectChanged sets the matching copy in each section
 * of sourceNodes, and selectChildren sets a section's members and then their copies in sections of
 * the same kind. After each change notifySelectionChanged rebuilds selectedNodes from the shown
 * data, counts each peer uid once, reports the result and redraws. Copies are kept in step only
 * for sections passed to addNodes or setAllNodes.
 */
package com.alneno.imsdk.contact.adapter;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.drasano.Logger;
import com.alneno.imsdk.contact.adapter.provider.RootNodeProvider;
import com.alneno.imsdk.contact.adapter.provider.SecondNodeProvider;
import com.alneno.imsdk.contact.bean.FirstNode;
import com.alneno.imsdk.contact.bean.SecondNode;
import com.alneno.jimsdk.language.MultiLanguageUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

/**
 * 选人的联系人列表Adapter
 */
public class NodeAdapter extends BaseNodeAdapter {

    /**
     * Every section the picker knows about; the selection mirroring walks this list, while
     * collecting the selection walks getData(), the list actually shown.
     */
    public List<FirstNode> sourceNodes = new ArrayList<>();
    /**
     * Reused by every collection: it is cleared and refilled, so a list a listener received
     * earlier changes with the next selection change.
     */
    public List selectedNodes = new ArrayList<>();
    /**
     * Replaced wholesale by setDisabledUids; entries here are left out of the collected selection.
     */
    public Set disabledUids = new HashSet<>();
    public onClickListener clickListener;
    /**
     * Saved language read once in the constructor and handed to the member provider.
     */
    public int languageMode;

    public NodeAdapter(boolean container) {
        RootNodeProvider provider = new RootNodeProvider();
        provider.setClickListener(new RootNodeProvider.onClickListener() {
            @Override
            public void onNodeClick(FirstNode baseNode) {
                if (clickListener != null){
                    clickListener.onFirstNodeClick(baseNode);
                }
            }
        });
        // Full-span sections take a whole row when the list is laid out in a grid.
        addFullSpanNodeProvider(provider);
        languageMode = MultiLanguageUtil.getInstance().getSavedLanguage();
        SecondNodeProvider secondNodeProvider = new SecondNodeProvider(languageMode);
        secondNodeProvider.setClickListener(new SecondNodeProvider.onClickListener() {
            @Override
            public void onNodeClick(BaseNode baseNode) {
                if (clickListener != null){
                    clickListener.onSecondNodeClick(baseNode);
                }
            }
        });
        addNodeProvider(secondNodeProvider);
    }

    /**
     * 获取选中的节点
     */
    private List collectSelectableNodes() {
        // Starts from scratch each time, so nodes unselected since the last call drop out.
        selectedNodes.clear();
        // Peer uids already taken: a member picked in two sections is added once, the first copy
        // in shown order winning.
        Set<String> uids = new HashSet<>();

        // Null and empty sections are skipped before members are flattened, and children that
        // aren't SecondNode are dropped.
        getData()
            .stream()
            .filter(
                node -> node != null && node.getChildNode() != null && !node.getChildNode().isEmpty())
            .flatMap(
                node -> node.getChildNode().stream())
            .filter(
                node -> node instanceof SecondNode)
            .map(
                node -> (SecondNode) node)
            .filter(
                node -> !disabledUids.contains(node) && node.isSelected() && !uids.contains(node.getPeerUid()))
            .forEach(
                node -> {
                    selectedNodes.add(node);
                    uids.add(node.getPeerUid());
                });
        return selectedNodes;
    }

    public List getSelectedNodes() {
        return selectedNodes;
    }

    @Override
    public int getItemType(List<? extends BaseNode> list, int i) {
        BaseNode baseNode = list.get(i);
        if (baseNode instanceof FirstNode) {
            return 0;
        } else if (baseNode instanceof SecondNode) {
            return 1;
        }
        return -1;
    }

    public void notifySelectionChanged() {
        // Without a listener nothing happens, not even the redraw, so selection changes made
        // before setOnClickListener aren't drawn until the list is refreshed some other way.
        if (clickListener != null) {
            long timeMillis = System.currentTimeMillis();
            // The listener is told before the redraw, and the elapsed milliseconds are logged
            // last.
            List selectableNodes = collectSelectableNodes();
            clickListener.onSelectionChanged(selectableNodes);
            notifyDataSetChanged();
            Logger.logDebug(StringScrambler.scramble("").intern() + (System.currentTimeMillis() - timeMillis));
        }
    }

    /**
     * 选择指定节点下的数据
     */
    public void selectChildren(FirstNode firstNode, boolean selected, int limit) {
        // A null or empty section changes nothing and sends no notification.
        if (firstNode.getChildNode() == null || firstNode.getChildNode().isEmpty()) {
            return;
        }

        Set changedNodes = new HashSet<>();
        Stream<SecondNode> stream = firstNode.getChildNode().stream()
                .filter(node -> node instanceof SecondNode)
                .map(node -> (SecondNode) node)
                .filter(node -> node.isEnabled() && !node.isStatusDisabled() && selected != node.isSelected());
        // -1 means no cap; 0 changes nothing.
        if(limit != -1){
            stream = stream.limit(limit);
        }
        stream.forEach(node -> {
            node.setSelected(selected);
            changedNodes.add(node);
        });

        // Copies the change to equal members in sections of the same kind: type 0 sections mirror
        // each other, and all non-zero types are treated as one group. Matching uses contains on
        // the changed set, so it rests on the members' own equality; both branches then notify.
        if(firstNode.getType() == 0){
            sourceNodes.stream()
                    .filter(node -> node != null && node.getType() == 0 && node.getChildNode() != null && !node.getChildNode().isEmpty())
                    .forEach(node -> node.getChildNode().stream()
                            .filter(changedNodes::contains)
                            .forEach(child -> ((SecondNode) child).setSelected(selected)));
            notifySelectionChanged();
        }else{
            sourceNodes.stream()
                    .filter(node -> node != null && node.getType() != 0 && node.getChildNode() != null && !node.getChildNode().isEmpty())
                    .forEach(node -> node.getChildNode().stream()
                            .filter(changedNodes::contains)
                            .forEach(child -> ((SecondNode) child).setSelected(selected)));
            notifySelectionChanged();
        }
    }


    /**
     * 选中状态改变
     */
    public void onNodeSelectChanged(SecondNode secondNode, boolean isChecked) {
        // A member without a peer uid is ignored and no notification is sent.
        if(TextUtils.isEmpty(secondNode.getPeerUid())){
            return;
        }
        long timeMillis = System.currentTimeMillis();
        sourceNodes.stream()
                .filter(node -> node != null && node.getChildNode() != null && !node.getChildNode().isEmpty())
                .forEach(node -> {
                    // Each section's first child equal to the given member gets the new state; the
                    // node passed in changes only through this lookup.
                    int index = node.getChildNode().indexOf(secondNode);
                    if (index >= 0) {
                        ((SecondNode) node.getChildNode().get(index)).setSelected(isChecked);
                    }
                });
        // Logs the time spent mirroring, before the selection is collected.
        Logger.logDebug("\u9009\u62e9\u8017\u65f6: selectChange timeMillis = " + (System.currentTimeMillis() - timeMillis));
        notifySelectionChanged();
    }

    public void addNodes(List nodes) {
        // Appends to the mirrored sections only; getData(), the shown list, is not changed here.
        sourceNodes.addAll(nodes);
    }


    /**
     * 设置禁用状态
     */
    public void setDisabledUids(Set uidList) {
        // Keeps the given set itself, so later changes the caller makes to it take effect at the
        // next collection.
        this.disabledUids = uidList;
    }

    public interface onClickListener {
        void onFirstNodeClick(FirstNode data);
        void onSecondNodeClick(BaseNode data);
        /**
         * Receives the same selectedNodes list instance on every call.
         */
        void onSelectionChanged(List selectedNodes);
    }

    public void setOnClickListener(onClickListener listener) {
        // Until this is set, notifySelectionChanged does nothing.
        this.clickListener = listener;
    }


    /** Members that can't be picked (already in the group): same as setDisabledUids. */
    public void setLockedNodes(Set lockedNodes) {
        setDisabledUids(lockedNodes);
    }

    /** All sections the picker shows (recent, groups, subsets); replaces the earlier ones. */
    public void setAllNodes(List nodes) {
        sourceNodes.clear();
        addNodes(nodes);
    }

    /** Same as onNodeSelectChanged. */
    public void setNodeSelected(SecondNode secondNode, boolean selected) {
        onNodeSelectChanged(secondNode, selected);
    }

    /** Same as selectChildren. */
    public void setChildrenSelected(FirstNode firstNode, boolean selected, int limit) {
        selectChildren(firstNode, selected, limit);
    }

    // The steps of the selection streams above, as the unnamed/ helpers call them.

    public static boolean hasChildNodesCheck(BaseNode node) {
        // Same test the streams use to skip null or empty sections.
        return node != null && node.getChildNode() != null && !node.getChildNode().isEmpty();
    }

    /** A contacts section (type 0) with members. */
    public static boolean isRootWithChildren(FirstNode node) {
        return node != null && node.getType() == 0 && node.getChildNode() != null && !node.getChildNode().isEmpty();
    }

    /** Any other section (type != 0) with members. */
    public static boolean hasNonEmptyChildren(FirstNode node) {
        return node != null && node.getType() != 0 && node.getChildNode() != null && !node.getChildNode().isEmpty();
    }

    /**
     * isSecondOf and isSecondNodeKind give the same answer.
     */
    public static boolean isSecondOf(BaseNode node) {
        return node instanceof SecondNode;
    }

    public static boolean isSecondNodeKind(BaseNode node) {
        return node instanceof SecondNode;
    }

    public static boolean isSelectableNode(NodeAdapter adapter, Set uids, SecondNode node) {
        // Same filter as in collectSelectableNodes, with the adapter and the uid set passed in.
        return !adapter.disabledUids.contains(node) && node.isSelected() && !uids.contains(node.getPeerUid());
    }

    public static void addNodeToSelection(NodeAdapter adapter, Set uids, SecondNode node) {
        // Adds to the adapter's shared selectedNodes and records the uid so later copies of the
        // member are skipped.
        adapter.selectedNodes.add(node);
        uids.add(node.getPeerUid());
    }

    /** Whether selectChildren must change this member. */
    public static boolean needsChange(boolean selected, SecondNode node) {
        return node.isEnabled() && !node.isStatusDisabled() && selected != node.isSelected();
    }

    public static void selectAndRecordNode(boolean selected, Set changedNodes, SecondNode node) {
        // Sets the state and records the node so its copies in other sections can be matched.
        node.setSelected(selected);
        changedNodes.add(node);
    }

    /**
     * Casts without a check, so the child must be a SecondNode; setNodeSelectionState below does
     * the same.
     */
    public static void setSecondNodeState(boolean selected, BaseNode child) {
        ((SecondNode) child).setSelected(selected);
    }

    public static void setNodeSelectionState(boolean selected, BaseNode child) {
        ((SecondNode) child).setSelected(selected);
    }

    /** Gives the same state to the section's members that changed elsewhere. */
    public static void setChildrenSelection(Set changedNodes, boolean selected, FirstNode node) {
        // Only children found in changedNodes are cast and set; the others are skipped.
        for (BaseNode child : node.getChildNode()) {
            if (changedNodes.contains(child)) {
                ((SecondNode) child).setSelected(selected);
            }
        }
    }

    /** Gives the section's copy of this member the same state. */
    public static void setChildSelection(SecondNode secondNode, boolean selected, FirstNode node) {
        // Only the first equal child in the section is updated.
        int index = node.getChildNode().indexOf(secondNode);
        if (index >= 0) {
            ((SecondNode) node.getChildNode().get(index)).setSelected(selected);
        }
    }
}
