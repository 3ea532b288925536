/*
 * Consumer bound to one RaceTask: for each RaceTask it receives, it calls
 * RaceExecutor.cancelOtherTask with the bound task first and the received one second.
 */
package unnamed;

import com.dradario.network.race.base.RaceExecutor;
import com.dradario.network.race.base.RaceTask;

import java.util.function.Consumer;

import java.util.function.Consumer;

public final /* synthetic */ class RaceTaskConsumer implements Consumer {
    public final /* synthetic */ RaceTask task;

    public /* synthetic */ RaceTaskConsumer(RaceTask raceTask) {
        this.task = raceTask;
    }

    public final void accept(Object obj) {
        // Input that is not a RaceTask throws ClassCastException, and the bound task stays the
        // same on every call.
        RaceExecutor.cancelOtherTask(this.task, (RaceTask) obj);
    }

    @Override
    public /* synthetic */ Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
