/*
 * Drives a two-level forward picker: section header nodes (FirstNode) hold chat rows (SecondNode),
 * and each level is drawn by its own provider. Selection is stored as a flag on the SecondNode
 * objects, and one chat can appear in several sections, so selectPeer and selectChildNodes copy
 * each change to matching nodes in the sections registered through addFirstNodes.
 * dispatchSelection then rebuilds selectedList from the adapter's data, skipping nodes in
 * fixedList and repeated peer uids, passes it to the listener and redraws. Sections must be
 * registered with addFirstNodes before any selection call, or the cross-section sync finds nothing
 * to update.
 */
package app.messenger.client.module.chat.adapter;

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

public class ForwardNodeAdapter extends BaseNodeAdapter {
    /**
     * Sections used only for cross-section sync; filled only by addFirstNodes and kept apart from
     * getData(), which drives drawing and collection.
     */
    private List<FirstNode> firstNodes = new ArrayList<>();
    /**
     * One list reused for every result: it is cleared and refilled on each collect, so whoever
     * holds the reference from getSelectedList sees later changes.
     */
    private List<SecondNode> selectedList = new ArrayList<>();
    /**
     * Nodes never reported as selected, even when their flag is set; setFixedList replaces the
     * whole set by reference.
     */
    private Set<SecondNode> fixedList = new HashSet<>();
    private onClickListener onClickListener;
    private int languageType;

    public ForwardNodeAdapter() {
        super();
        RootNodeProvider rootNodeProvider = new RootNodeProvider();
        // The outer listener is read at click time, so it can be set after construction; while it
        // is null, header clicks are dropped.
        rootNodeProvider.setClickListener(new RootNodeProvider.onClickListener() {
            @Override
            public void onNodeClick(FirstNode firstNode) {
                if (onClickListener != null) {
                    onClickListener.onFirstNodeClick(firstNode);
                }
            }
        });
        // Full-span, so in a grid layout a header takes the whole row.
        addFullSpanNodeProvider(rootNodeProvider);
        // The saved language is read once, here; a later change does not reach the
        // SecondNodeProvider of this instance.
        languageType = MultiLanguageUtil.getInstance().getSavedLanguage();
        SecondNodeProvider secondNodeProvider = new SecondNodeProvider(languageType);
        secondNodeProvider.setClickListener(new SecondNodeProvider.onClickListener() {
            @Override
            public void onNodeClick(BaseNode baseNode) {
                if (onClickListener != null) {
                    onClickListener.onSecondNodeClick(baseNode);
                }
            }
        });
        addNodeProvider(secondNodeProvider);
    }

    // 收集选中的节点，从一级筛选子项，再合并去重
    private List collectSelectedNodes() {
        // Cleared first, so nodes deselected since the last collect drop out of the result.
        selectedList.clear();
        // Peer uids already taken, so a chat listed in two sections is reported once; the first
        // one in getData() order wins.
        Set<String> selectedUids = new HashSet<>();
        // Example: sections A [x, y] and B [y, z], all flagged selected, give [x, y, z], with y
        // taken from A.
        getData().stream()
                .filter(node -> node != null && node.getChildNode() != null && !node.getChildNode().isEmpty())
                .flatMap(node -> node.getChildNode().stream())
                .filter(node -> node instanceof SecondNode)
                .map(node -> (SecondNode) node)
                .filter(secondNode -> isSelectable(selectedUids, secondNode))
                .forEach(secondNode -> addSelection(selectedUids, secondNode));

        return selectedList;
    }

    /**
     * A node counts only if it is not fixed, is flagged selected and its peer uid has not been
     * taken yet.
     */
    private boolean isSelectable(Set<String> selectedUids, SecondNode secondNode) {
        return !fixedList.contains(secondNode) &&
                secondNode.isSelected() &&
                !selectedUids.contains(secondNode.getPeerUid());
    }

    /**
     * The list and the uid set are updated together so later checks see this uid.
     */
    private void addSelection(Set<String> selectedUids, SecondNode secondNode) {
        selectedList.add(secondNode);
        selectedUids.add(secondNode.getPeerUid());
    }


    public void dispatchSelection() {
        // With no listener nothing is recomputed or redrawn, and selectedList keeps its old
        // content.
        if (onClickListener != null) {
            long start = System.currentTimeMillis();
            // Collection runs before the redraw, so the listener's list matches the flags that
            // will be drawn.
            onClickListener.onSelectedChanged(collectSelectedNodes());
            notifyDataSetChanged();
            // Logs the milliseconds spent on collecting, the callback and the redraw.
            Logger.logDebug(StringScrambler.scramble("").intern() + (System.currentTimeMillis() - start));
        }
    }


    public List getSelectedList() {
        return selectedList;
    }

    public void selectChildNodes(FirstNode folder, boolean selected, int maxCount) {
        // A section with null or no children returns early and does not dispatch.
        if (folder.getChildNode() == null || folder.getChildNode().isEmpty()) {
            return;
        }

        // Records the changed nodes so their copies in other sections can be found.
        Set<SecondNode> selectedIds = new HashSet<>();

        // The filter runs before limit, so disabled rows do not count toward maxCount: with
        // children [a disabled, b, c, d] and maxCount 2, only b and c change.
        Stream<SecondNode> selectedStream = folder.getChildNode().stream()
                .filter(node -> node instanceof SecondNode)
                .map(node -> (SecondNode) node)
                .filter(secondNode -> secondNode.isEnabled() && !secondNode.isStatusDisabled());

        // -1 means no cap; 0 changes nothing but still dispatches, and any other negative value
        // makes Stream.limit throw IllegalArgumentException.
        if (maxCount != -1) {
            selectedStream = selectedStream.limit(maxCount);
        }

        // Nothing in the lazy stream runs until this forEach.
        selectedStream.forEach(secondNode -> {
            secondNode.setSelected(selected);
            selectedIds.add(secondNode);
        });

        // 同步其他分组中的相同节点
        if (folder.getType() == 0) {
            // Copies are matched with Set.contains, so SecondNode's equals and hashCode decide
            // which nodes count as the same chat.
            firstNodes.stream()
                    .filter(firstNode -> firstNode != null && firstNode.getType() != 0
                            && firstNode.getChildNode() != null && !firstNode.getChildNode().isEmpty())
                    .forEach(firstNode -> firstNode.getChildNode().stream()
                            .filter(selectedIds::contains)
                            .forEach(node -> ((SecondNode) node).setSelected(selected)));
            // Dispatch comes after the sync, so the collected list sees the copied flags.
            dispatchSelection();
        } else {
            firstNodes.stream()
                    .filter(firstNode -> firstNode != null && firstNode.getType() == 0
                            && firstNode.getChildNode() != null && !firstNode.getChildNode().isEmpty())
                    .forEach(firstNode -> firstNode.getChildNode().stream()
                            .filter(selectedIds::contains)
                            .forEach(node -> ((SecondNode) node).setSelected(selected)));
            dispatchSelection();
        }
    }

    /**
     * @param second      选中状态点击项
     * @param isSelected  选中状态记录
     * @param notifyLayer 是否刷新UI
     */
    public void selectPeer(SecondNode second, boolean isSelected, boolean notifyLayer) {
        // A node with no peer uid is ignored and nothing is dispatched.
        if (TextUtils.isEmpty(second.getPeerUid())) {
            return;
        }

        long start = System.currentTimeMillis();

        firstNodes
                .stream()
                .filter(firstNode -> firstNode != null && firstNode.getChildNode() != null
                        && !firstNode.getChildNode().isEmpty())
                .forEach(firstNode -> {
                    // indexOf uses equals and finds only the first match, so each section updates
                    // at most one node.
                    int index = firstNode.getChildNode().indexOf(second);
                    if (index >= 0) {
                        ((SecondNode) firstNode.getChildNode().get(index)).setSelected(isSelected);
                    }
                });

        Logger.logDebug("选择耗时: selectChange timeMillis = " + (System.currentTimeMillis() - start));

        // Passing false lets a caller batch several selectPeer calls and dispatch once.
        if (notifyLayer) {
            dispatchSelection();
        }
    }

    public void addFirstNodes(List<FirstNode> list) {
        // Appends without clearing or removing duplicates.
        firstNodes.addAll(list);
    }

    public void setFixedList(Set<SecondNode> list) {
        fixedList = list;
    }

    public void setOnClickListener(onClickListener listener) {
        onClickListener = listener;
    }

    @Override
    public int getItemType(List data, int position) {
        // Headers map to type 0 and chat rows to type 1; any other node gets -1.
        BaseNode node = (BaseNode) data.get(position);
        if (node instanceof FirstNode) {
            return 0;
        } else if (node instanceof SecondNode) {
            return 1;
        }
        return -1;
    }

    public interface onClickListener {
        void onFirstNodeClick(FirstNode firstNode);
        void onSelectedChanged(List selectedList);
        void onSecondNodeClick(BaseNode secondNode);
    }

    // The bodies of the stream steps above, as the extracted lambda classes of unnamed/ call them.

    public static boolean hasChildNodesValue(BaseNode node) {
        // Same test as the first filter in collectSelectedNodes.
        return node != null && node.getChildNode() != null && !node.getChildNode().isEmpty();
    }

    /** A recent-chats section (type 0) with children. */
    public static boolean hasUntypedChildNodesValue(FirstNode firstNode) {
        // Same test as the filter in the else branch of selectChildNodes.
        return firstNode != null && firstNode.getType() == 0
                && firstNode.getChildNode() != null && !firstNode.getChildNode().isEmpty();
    }

    public static boolean isSecondNodeValue(BaseNode node) {
        return node instanceof SecondNode;
    }

    public static boolean isSecondNodeFlag(BaseNode node) {
        return node instanceof SecondNode;
    }

    public static boolean isSelectableValue(SecondNode secondNode) {
        // Same eligibility test that selectChildNodes applies before limit.
        return secondNode.isEnabled() && !secondNode.isStatusDisabled();
    }

    public static boolean isSelectableFor(ForwardNodeAdapter adapter, Set<String> selectedUids, SecondNode secondNode) {
        // Static route to the private isSelectable.
        return adapter.isSelectable(selectedUids, secondNode);
    }

    public static void addSelectionFor(ForwardNodeAdapter adapter, Set<String> selectedUids, SecondNode secondNode) {
        adapter.addSelection(selectedUids, secondNode);
    }

    public static void selectAndRecordValue(boolean selected, Set<SecondNode> selectedIds, SecondNode secondNode) {
        secondNode.setSelected(selected);
        selectedIds.add(secondNode);
    }

    public static void setSecondSelectedFlag(boolean selected, BaseNode node) {
        ((SecondNode) node).setSelected(selected);
    }

    public static void setSecondSelectedValue(boolean selected, BaseNode node) {
        ((SecondNode) node).setSelected(selected);
    }

    /** Marks the nodes of this section that are in the set (the same chats chosen in another section). */
    public static void selectAllChildren(Set<?> selectedIds, boolean selected, FirstNode firstNode) {
        // Needs non-null children, and throws ClassCastException if a matched child is not a
        // SecondNode.
        firstNode.getChildNode().stream()
                .filter(selectedIds::contains)
                .forEach(node -> ((SecondNode) node).setSelected(selected));
    }

    public static void selectChildrenInSetValue(Set<?> selectedIds, boolean selected, FirstNode firstNode) {
        selectAllChildren(selectedIds, selected, firstNode);
    }

    public static void setChildSelectedValue(SecondNode second, boolean isSelected, FirstNode firstNode) {
        // Same step as in selectPeer: only the first equal child is updated.
        int index = firstNode.getChildNode().indexOf(second);
        if (index >= 0) {
            ((SecondNode) firstNode.getChildNode().get(index)).setSelected(isSelected);
        }
    }
}
