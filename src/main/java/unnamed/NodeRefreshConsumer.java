/*
 * A Consumer that applies a fixed selection flag to each BaseNode through
 * NodeAdapter.setNodeSelectionState.
 */
package unnamed;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.alneno.imsdk.contact.adapter.NodeAdapter;

import java.util.function.Consumer;

import java.util.function.Consumer;

public final class NodeRefreshConsumer implements Consumer {

    public final boolean selected;

    public NodeRefreshConsumer(boolean selected) {
        this.selected = selected;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        // Any element that is not a BaseNode throws ClassCastException; the flag set at
        // construction is passed on every call.
        NodeAdapter.setNodeSelectionState(this.selected, (BaseNode) obj);
    }

    public Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
