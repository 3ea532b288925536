// Stand-in for BaseRecyclerViewAdapterHelper 3.x (com.chad.library, not served): an adapter implementing this gets a
// BaseDraggableModule (getDraggableModule()).
package com.chad.library.adapter.base.module;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface DraggableModule {
    default BaseDraggableModule addDraggableModule(BaseQuickAdapter baseQuickAdapter) {
        return new BaseDraggableModule(baseQuickAdapter);
    }
}
