/*
 * Consumer that passes each ContactSelectVO it receives, together with one Set fixed at
 * construction, to GroupSendActivity.collectSelectedContact.
 */
package unnamed;

import app.client.module.feature.chat.activity.GroupSendActivity;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.ContactSelectVO;

import java.util.function.Consumer;

import java.util.Set;
import java.util.function.Consumer;

public final class GroupSendConsumer implements Consumer
{
    /**
     * Held by reference, not copied, so every accepted item is handed this same Set.
     */
    public final Set nodes;

    public GroupSendConsumer(Set nodes)
    {
        this.nodes = nodes;
    }

    @Override
    public final void accept(Object obj)
    {
        // Input must be a ContactSelectVO or null, otherwise ClassCastException.
        GroupSendActivity.collectSelectedContact(this.nodes, (ContactSelectVO) obj);
    }

    public Consumer andThen(Consumer consumer)
    {
        return Consumer.super.andThen(consumer);
    }
}
