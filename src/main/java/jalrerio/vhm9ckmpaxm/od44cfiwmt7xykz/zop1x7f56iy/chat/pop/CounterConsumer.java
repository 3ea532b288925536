/*
 * Forwards each item it is given, cast to the notice adapter's ModifyVO, to
 * NoticeTranslatePopup.countSelected together with one AtomicInteger it holds. The counter is kept
 * by reference, so any change countSelected makes is seen by whoever passed it in.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop;

import java.util.function.Consumer;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import app.messenger.client.module.chat.adapter.TranslateModifyRvNoticeAdapter;

public final class CounterConsumer implements Consumer {
    public final AtomicInteger counter;

    public CounterConsumer(AtomicInteger atomicInteger) {
        this.counter = atomicInteger;
    }

    public Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }

    @Override
    public final void accept(Object obj) {
        // The cast throws ClassCastException for any object that is not a
        // TranslateModifyRvNoticeAdapter.ModifyVO.
        NoticeTranslatePopup.countSelected(this.counter, (TranslateModifyRvNoticeAdapter.ModifyVO) obj);
    }
}
