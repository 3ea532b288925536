/*
 * Wraps ContactsSelectActivity$14.handleListIndex as an IntConsumer, holding the outer object and
 * a list given at construction. Each int received is forwarded with both.
 */
package app.client.module.feature.chat.activity;

import java.util.function.IntConsumer;

import java.util.List;
import java.util.function.IntConsumer;

public final /* synthetic */ class ContactsSelectIndexConsumer implements IntConsumer {
    public final /* synthetic */ ContactsSelectActivity$14 f$0;
    public final /* synthetic */ List f$1;

    public /* synthetic */ ContactsSelectIndexConsumer(ContactsSelectActivity$14 contactsSelectActivity$14, List list) {
        this.f$0 = contactsSelectActivity$14;
        this.f$1 = list;
    }

    @Override
    public final void accept(int i) {
        // The int is passed through unchanged; no range check against the list happens here.
        ContactsSelectActivity$14.handleListIndex(this.f$0, this.f$1, i);
    }

    public /* synthetic */ IntConsumer andThen(IntConsumer intConsumer) {
        return IntConsumer.super.andThen(intConsumer);
    }
}
