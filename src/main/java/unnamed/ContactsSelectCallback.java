/*
 * A consumer that holds a contact selection activity and a string, and passes each FirstNode it
 * receives to ContactsSelectActivity.runFilterGroups along with both held values.
 */
package unnamed;

import com.alneno.imsdk.contact.bean.FirstNode;

import java.util.function.Consumer;

import java.util.function.Consumer;

import app.client.module.feature.chat.activity.ContactsSelectActivity;

public final /* synthetic */ class ContactsSelectCallback implements Consumer {
    public final /* synthetic */ ContactsSelectActivity activity;
    public final /* synthetic */ String tag;

    public /* synthetic */ ContactsSelectCallback(ContactsSelectActivity contactsSelectActivity, String str) {
        this.activity = contactsSelectActivity;
        this.tag = str;
    }

    @Override // java.util.function.Consumer
    public final /* synthetic */ Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }

    @Override // java.util.function.Consumer
    public final /* synthetic */ void accept(Object obj) {
        // The stored activity and tag go unchanged into every call; an element that is not a
        // FirstNode fails the cast with ClassCastException.
        ContactsSelectActivity.runFilterGroups(this.activity, this.tag, (FirstNode) obj);
    }
}
