/*
 * Wraps a call to ChatMsgTopActivity$2.addConvertedMsg as a Consumer, holding the outer object and
 * a list given at construction. Each accepted row is passed on together with both.
 */
package app.client.module.feature.chat.activity;

import com.owen.im.internal.connect.http.mode.FindMessageBean;

import java.util.function.Consumer;

import java.util.List;
import java.util.function.Consumer;

public final /* synthetic */ class ChatMsgTop2RowConsumer implements Consumer {
    public final /* synthetic */ ChatMsgTopActivity$2 f$0;
    public final /* synthetic */ List f$1;

    public /* synthetic */ ChatMsgTop2RowConsumer(ChatMsgTopActivity$2 chatMsgTopActivity$2, List list) {
        this.f$0 = chatMsgTopActivity$2;
        this.f$1 = list;
    }

    @Override
    public final void accept(Object obj) {
        // The incoming Object is cast to FindMessageBean.RowsBean, so feeding any other type
        // throws ClassCastException.
        ChatMsgTopActivity$2.addConvertedMsg(this.f$0, this.f$1, (FindMessageBean.RowsBean) obj);
    }

    public /* synthetic */ Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
