// Stand-in for BaseRecyclerViewAdapterHelper 3.x (com.chad.library, not served): a tree of BaseNodes shown flat;
// expanded BaseExpandNodes show their children (and a NodeFooterImp footer), expand/collapse insert or remove them.
package com.chad.library.adapter.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.entity.node.NodeFooterImp;
import com.chad.library.adapter.base.provider.BaseNodeProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public abstract class BaseNodeAdapter extends BaseProviderMultiAdapter<BaseNode> {
    private final HashSet<Integer> fullSpanNodeTypeSet = new HashSet<>();

    public BaseNodeAdapter(@Nullable List<BaseNode> nodeList) {
        super(null);
        if (nodeList != null && !nodeList.isEmpty()) {
            getData().addAll(flatData(nodeList, null));
        }
    }

    public BaseNodeAdapter() {
        this(null);
    }

    public void addNodeProvider(@NonNull BaseNodeProvider provider) {
        addItemProvider(provider);
    }

    public void addFullSpanNodeProvider(@NonNull BaseNodeProvider provider) {
        fullSpanNodeTypeSet.add(provider.getItemViewType());
        addItemProvider(provider);
    }

    @Override
    protected boolean isFullSpanType(int type) {
        return fullSpanNodeTypeSet.contains(type);
    }

    /** Flattens the nodes: children follow an expanded (or non-expandable) node, then its footer. */
    protected List<BaseNode> flatData(@NonNull Collection<? extends BaseNode> list, @Nullable Boolean isExpanded) {
        List<BaseNode> newList = new ArrayList<>();
        for (BaseNode element : list) {
            newList.add(element);
            if (element instanceof BaseExpandNode) {
                if (Boolean.TRUE.equals(isExpanded) || ((BaseExpandNode) element).isExpanded()) {
                    List<BaseNode> children = element.getChildNode();
                    if (children != null && !children.isEmpty()) {
                        newList.addAll(flatData(children, isExpanded));
                    }
                }
                if (isExpanded != null) {
                    ((BaseExpandNode) element).setExpanded(isExpanded);
                }
            } else {
                List<BaseNode> children = element.getChildNode();
                if (children != null && !children.isEmpty()) {
                    newList.addAll(flatData(children, isExpanded));
                }
            }
            if (element instanceof NodeFooterImp) {
                BaseNode footer = ((NodeFooterImp) element).getFooterNode();
                if (footer != null) {
                    newList.add(footer);
                }
            }
        }
        return newList;
    }

    @Override
    public void setList(@Nullable Collection<? extends BaseNode> list) {
        super.setList(list == null ? null : flatData(list, null));
    }

    @Override
    public void setNewInstance(@Nullable List<BaseNode> list) {
        super.setNewInstance(list == null ? null : flatData(list, null));
    }

    @Override
    public void addData(@NonNull BaseNode item) {
        List<BaseNode> one = new ArrayList<>();
        one.add(item);
        addData(one);
    }

    @Override
    public void addData(@NonNull Collection<? extends BaseNode> newData) {
        super.addData(flatData(newData, null));
    }

    @Override
    public void addData(int position, @NonNull Collection<? extends BaseNode> newData) {
        super.addData(position, flatData(newData, null));
    }

    @Override
    public void removeAt(int position) {
        int count = removeNodesAt(position);
        notifyItemRangeRemoved(position + getHeaderLayoutCount(), count);
    }

    /** Removes the node at position with the rows of its shown children/footer; returns the rows removed. */
    private int removeNodesAt(int position) {
        if (position >= getData().size()) {
            return 0;
        }
        int count = shownDescendantCount(position);
        for (int i = 0; i <= count; i++) {
            getData().remove(position);
        }
        return count + 1;
    }

    private int shownDescendantCount(int position) {
        BaseNode node = getData().get(position);
        List<BaseNode> children = node.getChildNode();
        boolean shown = !(node instanceof BaseExpandNode) || ((BaseExpandNode) node).isExpanded();
        int count = 0;
        if (shown && children != null && !children.isEmpty()) {
            count = flatData(children, null).size();
        }
        if (node instanceof NodeFooterImp && ((NodeFooterImp) node).getFooterNode() != null) {
            count++;
        }
        return count;
    }

    /** Replaces the children of parentNode with newData (and their rows, when they show). */
    public void nodeReplaceChildData(@NonNull BaseNode parentNode, @NonNull Collection<? extends BaseNode> newData) {
        List<BaseNode> children = parentNode.getChildNode();
        if (children == null) {
            return;
        }
        int parentIndex = getData().indexOf(parentNode);
        if (parentIndex == -1) {
            return;
        }
        boolean shown = !(parentNode instanceof BaseExpandNode) || ((BaseExpandNode) parentNode).isExpanded();
        int removeCount = 0;
        if (shown && !children.isEmpty()) {
            removeCount = flatData(children, null).size();
            for (int i = 0; i < removeCount; i++) {
                getData().remove(parentIndex + 1);
            }
        }
        children.clear();
        children.addAll(newData);
        if (!shown) {
            return;
        }
        List<BaseNode> newFlatData = flatData(newData, null);
        getData().addAll(parentIndex + 1, newFlatData);
        int positionStart = parentIndex + 1 + getHeaderLayoutCount();
        if (removeCount == newFlatData.size()) {
            notifyItemRangeChanged(positionStart, removeCount);
        } else {
            notifyItemRangeRemoved(positionStart, removeCount);
            notifyItemRangeInserted(positionStart, newFlatData.size());
        }
    }

    // ---- expand / collapse ----

    private int collapse(int position, boolean isChangeChildCollapse, boolean animate, boolean notify, Object payload) {
        BaseNode node = getData().get(position);
        if (node instanceof BaseExpandNode && ((BaseExpandNode) node).isExpanded()) {
            int adapterPosition = position + getHeaderLayoutCount();
            ((BaseExpandNode) node).setExpanded(false);
            List<BaseNode> children = node.getChildNode();
            if (children == null || children.isEmpty()) {
                notifyItemChanged(adapterPosition, payload);
                return 0;
            }
            List<BaseNode> items = flatData(children, isChangeChildCollapse ? Boolean.FALSE : null);
            int size = items.size();
            // Removes the rows right after the node by position; the library removes them with
            // removeAll, which also drops equal nodes elsewhere in the list.
            for (int i = 0; i < size; i++) {
                getData().remove(position + 1);
            }
            if (notify) {
                if (animate) {
                    notifyItemChanged(adapterPosition, payload);
                    notifyItemRangeRemoved(adapterPosition + 1, size);
                } else {
                    notifyDataSetChanged();
                }
            }
            return size;
        }
        return 0;
    }

    private int expand(int position, boolean isChangeChildExpand, boolean animate, boolean notify, Object payload) {
        BaseNode node = getData().get(position);
        if (node instanceof BaseExpandNode && !((BaseExpandNode) node).isExpanded()) {
            int adapterPosition = position + getHeaderLayoutCount();
            ((BaseExpandNode) node).setExpanded(true);
            List<BaseNode> children = node.getChildNode();
            if (children == null || children.isEmpty()) {
                notifyItemChanged(adapterPosition, payload);
                return 0;
            }
            List<BaseNode> items = flatData(children, isChangeChildExpand ? Boolean.TRUE : null);
            int size = items.size();
            getData().addAll(position + 1, items);
            if (notify) {
                if (animate) {
                    notifyItemChanged(adapterPosition, payload);
                    notifyItemRangeInserted(adapterPosition + 1, size);
                } else {
                    notifyDataSetChanged();
                }
            }
            return size;
        }
        return 0;
    }

    public int expandOrCollapse(int position, boolean animate, boolean notify, Object payload) {
        BaseNode node = getData().get(position);
        if (node instanceof BaseExpandNode) {
            return ((BaseExpandNode) node).isExpanded()
                    ? collapse(position, false, animate, notify, payload)
                    : expand(position, false, animate, notify, payload);
        }
        return 0;
    }

    public int expandOrCollapse(int position, boolean animate) {
        return expandOrCollapse(position, animate, true, null);
    }
}
