/*
 * Consumer that passes each FirstNode it receives, together with a SecondNode and a selected flag
 * fixed at construction, to NodeAdapter.setChildSelection.
 */
package unnamed;

import com.alneno.imsdk.contact.adapter.NodeAdapter;
import com.alneno.imsdk.contact.bean.FirstNode;
import com.alneno.imsdk.contact.bean.SecondNode;

import java.util.function.Consumer;

import java.util.function.Consumer;

public final class SecondNodeConsumer implements Consumer
{
    /**
     * Held by reference, so every accepted FirstNode is paired with this same SecondNode.
     */
    public final SecondNode node;
    public final boolean selected;

    public SecondNodeConsumer(SecondNode secondNode, boolean selected)
    {
        this.node = secondNode;
        this.selected = selected;
    }

    @Override
    public final void accept(Object obj)
    {
        // Input must be a FirstNode or null; anything else throws ClassCastException.
        NodeAdapter.setChildSelection(this.node, this.selected, (FirstNode) obj);
    }

    public Consumer andThen(Consumer consumer)
    {
        return Consumer.super.andThen(consumer);
    }
}
