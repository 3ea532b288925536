/*
 * A consumer that holds a forward adapter and a set, and passes each SecondNode to
 * ForwardNodeAdapter.addSelectionFor together with both held values.
 */
package unnamed;

import com.alneno.imsdk.contact.bean.SecondNode;

import java.util.function.Consumer;

import java.util.Set;
import java.util.function.Consumer;

import app.messenger.client.module.chat.adapter.ForwardNodeAdapter;

public final /* synthetic */ class ForwardNodeConsumer implements Consumer {
    public final /* synthetic */ ForwardNodeAdapter adapter;
    public final /* synthetic */ Set selectedIds;

    public /* synthetic */ ForwardNodeConsumer(ForwardNodeAdapter forwardNodeAdapter, Set set) {
        this.adapter = forwardNodeAdapter;
        this.selectedIds = set;
    }

    @Override // java.util.function.Consumer
    public final /* synthetic */ Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }

    @Override // java.util.function.Consumer
    public final /* synthetic */ void accept(Object obj) {
        // The same set reference goes into every call, so any changes addSelectionFor makes to it
        // build up across elements; an element that is not a SecondNode fails the cast.
        ForwardNodeAdapter.addSelectionFor(this.adapter, this.selectedIds, (SecondNode) obj);
    }
}
