/*
 * Consumer that stores a boolean at construction and passes it, with each BaseNode it receives, to
 * NodeAdapter.setSecondNodeState; andThen runs this consumer before the next one.
 */
package unnamed;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.alneno.imsdk.contact.adapter.NodeAdapter;

import java.util.function.Consumer;

import java.util.function.Consumer;

public final /* synthetic */ class NodeAdapterToggleConsumer implements Consumer {
    public final /* synthetic */ boolean selected;

    public /* synthetic */ NodeAdapterToggleConsumer(boolean selected) {
        this.selected = selected;
    }

    public final void accept(Object obj) {
        // Input that is not a BaseNode fails the cast with ClassCastException.
        NodeAdapter.setSecondNodeState(this.selected, (BaseNode) obj);
    }

    @Override
    public /* synthetic */ Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
