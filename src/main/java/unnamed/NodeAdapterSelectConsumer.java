/*
 * A Consumer that passes each SecondNode, with a captured NodeAdapter and Set, to
 * NodeAdapter.addNodeToSelection.
 */
package unnamed;

import com.alneno.imsdk.contact.adapter.NodeAdapter;
import com.alneno.imsdk.contact.bean.SecondNode;

import java.util.function.Consumer;

import java.util.Set;
import java.util.function.Consumer;

public final class NodeAdapterSelectConsumer implements Consumer {
    public final NodeAdapter adapter;
    /**
     * One Set is shared by every accept call and with the caller that supplied it.
     */
    public final Set selection;

    public NodeAdapterSelectConsumer(NodeAdapter nodeAdapter, Set set) {
        this.adapter = nodeAdapter;
        this.selection = set;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        // Casting to SecondNode throws ClassCastException for other element types.
        NodeAdapter.addNodeToSelection(this.adapter, this.selection, (SecondNode) obj);
    }

    public Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
