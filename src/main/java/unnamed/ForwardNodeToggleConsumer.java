/*
 * Consumer that captures one boolean at construction and, for each BaseNode it receives, calls
 * ForwardNodeAdapter.setSecondSelectedFlag with that boolean and the node. andThen runs this
 * consumer first, then the next.
 */
package unnamed;

import app.messenger.client.module.chat.adapter.ForwardNodeAdapter;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.function.Consumer;

import java.util.function.Consumer;

public final /* synthetic */ class ForwardNodeToggleConsumer implements Consumer {
    public final /* synthetic */ boolean selected;

    public /* synthetic */ ForwardNodeToggleConsumer(boolean selected) {
        this.selected = selected;
    }

    public final void accept(Object obj) {
        // The same captured flag goes with every node, and non-BaseNode input throws
        // ClassCastException.
        ForwardNodeAdapter.setSecondSelectedFlag(this.selected, (BaseNode) obj);
    }

    @Override
    public /* synthetic */ Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
