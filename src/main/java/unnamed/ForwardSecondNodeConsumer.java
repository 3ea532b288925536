/*
 * A Consumer applied to FirstNode items, each passed with a captured SecondNode and selection flag
 * to ForwardNodeAdapter.setChildSelectedValue.
 */
package unnamed;

import com.alneno.imsdk.contact.bean.FirstNode;
import com.alneno.imsdk.contact.bean.SecondNode;

import java.util.function.Consumer;

import java.util.function.Consumer;

import app.messenger.client.module.chat.adapter.ForwardNodeAdapter;

public final class ForwardSecondNodeConsumer implements Consumer {
    /**
     * Fixed at construction, so the same node and flag go with every FirstNode consumed.
     */
    public final SecondNode secondNode;
    public final boolean selected;

    public ForwardSecondNodeConsumer(SecondNode secondNode, boolean selected) {
        this.secondNode = secondNode;
        this.selected = selected;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        // The argument is cast to FirstNode, so other types throw ClassCastException.
        ForwardNodeAdapter.setChildSelectedValue(this.secondNode, this.selected, (FirstNode) obj);
    }

    public Consumer andThen(Consumer consumer) {
        // Default chaining: this consumer runs first, then the given one.
        return Consumer.super.andThen(consumer);
    }
}
