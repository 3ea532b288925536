/*
 * Consumer that passes each FirstNode it receives, together with a Set and a selected flag fixed
 * at construction, to ForwardNodeAdapter.selectAllChildren.
 */
package unnamed;

import app.messenger.client.module.chat.adapter.ForwardNodeAdapter;

import com.alneno.imsdk.contact.bean.FirstNode;

import java.util.function.Consumer;

import java.util.Set;
import java.util.function.Consumer;

public final class ForwardNodeAddConsumer implements Consumer
{
    /**
     * Held by reference, not copied, so all accepted nodes are handed this one Set.
     */
    public final Set nodes;
    public final boolean selected;

    public ForwardNodeAddConsumer(Set nodes, boolean selected)
    {
        this.nodes = nodes;
        this.selected = selected;
    }

    @Override
    public final void accept(Object obj)
    {
        // Input must be a FirstNode or null; anything else throws ClassCastException.
        ForwardNodeAdapter.selectAllChildren(this.nodes, this.selected, (FirstNode) obj);
    }

    public Consumer andThen(Consumer consumer)
    {
        return Consumer.super.andThen(consumer);
    }
}
