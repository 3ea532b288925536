/*
 * A consumer that holds an invite activity and a string, and passes each FirstNode it receives to
 * ContactInviteNewActivity.runFilterGroups together with both held values.
 */
package unnamed;

import com.alneno.imsdk.contact.activity.ContactInviteNewActivity;
import com.alneno.imsdk.contact.bean.FirstNode;

import java.util.function.Consumer;

import java.util.function.Consumer;

public final /* synthetic */ class ContactInviteActivityConsumer implements Consumer {
    public final /* synthetic */ ContactInviteNewActivity activity;
    public final /* synthetic */ String tag;

    public /* synthetic */ ContactInviteActivityConsumer(ContactInviteNewActivity contactInviteNewActivity, String str) {
        this.activity = contactInviteNewActivity;
        this.tag = str;
    }

    @Override // java.util.function.Consumer
    public final /* synthetic */ Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }

    @Override // java.util.function.Consumer
    public final /* synthetic */ void accept(Object obj) {
        // The activity and tag stored at construction go unchanged into every call; an element
        // that is not a FirstNode fails the cast with ClassCastException.
        ContactInviteNewActivity.runFilterGroups(this.activity, this.tag, (FirstNode) obj);
    }
}
