/*
 * A stateless consumer that calls cancel on each RaceTask it receives; any other element type
 * fails the cast with ClassCastException.
 */
package unnamed;

import com.dradario.network.race.base.RaceTask;

import java.util.function.Consumer;

import java.util.function.Consumer;

public final /* synthetic */ class RaceTaskCanceller implements Consumer {
    @Override // java.util.function.Consumer
    public final /* synthetic */ Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }

    @Override // java.util.function.Consumer
    public final /* synthetic */ void accept(Object obj) {
        ((RaceTask) obj).cancel();
    }
}
