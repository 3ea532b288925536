/*
 * Consumer that passes each FirstNode it receives, together with a Set and a selected flag fixed
 * at construction, to ForwardNodeAdapter.selectChildrenInSetValue.
 */
package unnamed;

import app.messenger.client.module.chat.adapter.ForwardNodeAdapter;

import com.alneno.imsdk.contact.bean.FirstNode;

import java.util.function.Consumer;

import java.util.Set;
import java.util.function.Consumer;

public final class ForwardNodeSelectConsumer implements Consumer
{
    /**
     * Held by reference, not copied, so all accepted nodes are handed this one Set.
     */
    public final Set nodes;
    public final boolean selected;

    public ForwardNodeSelectConsumer(Set nodes, boolean selected)
    {
        this.nodes = nodes;
        this.selected = selected;
    }

    @Override
    public final void accept(Object obj)
    {
        // Input must be a FirstNode or null; anything else throws ClassCastException.
        ForwardNodeAdapter.selectChildrenInSetValue(this.nodes, this.selected, (FirstNode) obj);
    }

    public Consumer andThen(Consumer consumer)
    {
        return Consumer.super.andThen(consumer);
    }
}
