/*
 * Wraps a call to GroupChatActivity$6.invokeCollect as a Consumer, holding the outer object and a
 * list given at construction. Each accepted row is handed over together with both.
 */
package app.client.module.feature.chat.activity;

import com.owen.im.internal.connect.http.mode.FindMessageBean;

import java.util.function.Consumer;

import java.util.List;
import java.util.function.Consumer;

public final /* synthetic */ class GroupChatRowConsumer implements Consumer {
    public final /* synthetic */ GroupChatActivity$6 f$0;
    public final /* synthetic */ List f$1;

    public /* synthetic */ GroupChatRowConsumer(GroupChatActivity$6 groupChatActivity$6, List list) {
        this.f$0 = groupChatActivity$6;
        this.f$1 = list;
    }

    @Override
    public final void accept(Object obj) {
        // The incoming Object is cast to FindMessageBean.RowsBean, so feeding any other type
        // throws ClassCastException.
        GroupChatActivity$6.invokeCollect(this.f$0, this.f$1, (FindMessageBean.RowsBean) obj);
    }

    public /* synthetic */ Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
