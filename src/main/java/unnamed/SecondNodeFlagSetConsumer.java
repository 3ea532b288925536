/*
 * A Consumer that hands each SecondNode, with a captured flag and Set, to
 * NodeAdapter.selectAndRecordNode.
 */
package unnamed;

import com.alneno.imsdk.contact.adapter.NodeAdapter;
import com.alneno.imsdk.contact.bean.SecondNode;

import java.util.function.Consumer;

import java.util.Set;
import java.util.function.Consumer;

public final class SecondNodeFlagSetConsumer implements Consumer {

    public final boolean flag;

    /**
     * The same Set instance is passed on every accept call and is shared with the caller that
     * supplied it.
     */
    public final Set set;

    public SecondNodeFlagSetConsumer(boolean flag, Set set) {
        this.flag = flag;
        this.set = set;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        // Throws ClassCastException if the element is not a SecondNode.
        NodeAdapter.selectAndRecordNode(this.flag, this.set, (SecondNode) obj);
    }

    public Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
