// Stand-in for BaseRecyclerViewAdapterHelper 3.x (com.chad.library, not served): an item provider of a BaseNodeAdapter.
package com.chad.library.adapter.base.provider;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;

public abstract class BaseNodeProvider extends BaseItemProvider<BaseNode> {
    @Nullable
    @Override
    public BaseNodeAdapter getAdapter() {
        return (BaseNodeAdapter) super.getAdapter();
    }
}
