/*
 * Consumer that passes each FirstNode it receives, together with a Set and a selected flag fixed
 * at construction, to NodeAdapter.setChildrenSelection.
 */
package unnamed;

import com.alneno.imsdk.contact.adapter.NodeAdapter;
import com.alneno.imsdk.contact.bean.FirstNode;

import java.util.function.Consumer;

import java.util.Set;
import java.util.function.Consumer;

public final class NodeSetConsumer implements Consumer
{
    /**
     * Held by reference, not copied, so all accepted nodes are handed this one Set.
     */
    public final Set nodes;
    public final boolean selected;

    public NodeSetConsumer(Set set, boolean selected)
    {
        this.nodes = set;
        this.selected = selected;
    }

    @Override
    public final void accept(Object obj)
    {
        // Input must be a FirstNode or null; anything else throws ClassCastException.
        NodeAdapter.setChildrenSelection(this.nodes, this.selected, (FirstNode) obj);
    }

    public Consumer andThen(Consumer consumer)
    {
        return Consumer.super.andThen(consumer);
    }
}
