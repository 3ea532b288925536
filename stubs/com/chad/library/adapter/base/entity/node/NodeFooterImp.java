// Stand-in for BaseRecyclerViewAdapterHelper 3.x (com.chad.library, not served): a node with a footer node shown after its children.
package com.chad.library.adapter.base.entity.node;

public interface NodeFooterImp {
    BaseNode getFooterNode();
}
