/*
 * Binds a List to NoticeTranslatePopup.addSelected as a Consumer: each accepted object is cast to
 * TranslateModifyRvNoticeAdapter.ModifyVO and passed with the stored list, which is the same list
 * object given to the constructor.
 */
package unnamed;

import app.messenger.client.module.chat.adapter.TranslateModifyRvNoticeAdapter;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.NoticeTranslatePopup;

import java.util.function.Consumer;

import java.util.List;
import java.util.function.Consumer;

public final class NoticeModifyConsumer implements Consumer {

    public final List list;

    public NoticeModifyConsumer(List list) {
        this.list = list;
    }

    @Override
    public final void accept(Object obj) {
        // Inputs of another type throw ClassCastException.
        NoticeTranslatePopup.addSelected(list, (TranslateModifyRvNoticeAdapter.ModifyVO) obj);
    }

    public Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }

}
