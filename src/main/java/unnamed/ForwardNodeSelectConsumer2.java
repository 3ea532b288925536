/*
 * A Consumer that hands each SecondNode, along with a captured flag and Set, to
 * ForwardNodeAdapter.selectAndRecordValue.
 */
package unnamed;

import com.alneno.imsdk.contact.bean.SecondNode;

import java.util.function.Consumer;

import java.util.Set;
import java.util.function.Consumer;

import app.messenger.client.module.chat.adapter.ForwardNodeAdapter;

public final class ForwardNodeSelectConsumer2 implements Consumer {

    public final boolean flag;

    /**
     * The same Set instance is passed on every accept call and is shared with whoever built this
     * consumer.
     */
    public final Set set;

    public ForwardNodeSelectConsumer2(boolean flag, Set set) {
        this.flag = flag;
        this.set = set;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        // Throws ClassCastException if the element is not a SecondNode.
        ForwardNodeAdapter.selectAndRecordValue(this.flag, this.set, (SecondNode) obj);
    }

    public Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
