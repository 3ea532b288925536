/*
 * Forwards each item it is given, cast to the notice adapter's ModifyVO, to
 * NoticeTranslatePopup.unselectItem, so it can be passed to forEach-style calls without holding
 * any state.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop;

import java.util.function.Consumer;

import java.util.function.Consumer;

import app.messenger.client.module.chat.adapter.TranslateModifyRvNoticeAdapter;

public final class NoticeModifyConsumer implements Consumer {
    public Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }

    @Override
    public final void accept(Object obj) {
        // Any argument that is not a TranslateModifyRvNoticeAdapter.ModifyVO fails here with
        // ClassCastException.
        NoticeTranslatePopup.unselectItem((TranslateModifyRvNoticeAdapter.ModifyVO) obj);
    }
}
