/*
 * Builds a fresh drag module for an adapter.
 */
package unnamed;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseDraggableModule;
import com.chad.library.adapter.base.module.DraggableModule;

public abstract class DraggableModuleFactory {
    // DraggableModule's default: a drag module bound to the adapter.
    public static BaseDraggableModule create(DraggableModule draggableModule, BaseQuickAdapter baseQuickAdapter) {
        // draggableModule is never read; each call returns a new module built from the adapter
        // alone.
        return new BaseDraggableModule(baseQuickAdapter);
    }
}
