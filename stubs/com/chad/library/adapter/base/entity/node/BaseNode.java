// Stand-in for BaseRecyclerViewAdapterHelper 3.x (com.chad.library, not served): a tree node; getChildNode() gives its children (null = leaf).
package com.chad.library.adapter.base.entity.node;

import java.util.List;

public abstract class BaseNode {
    public abstract List<BaseNode> getChildNode();
}
