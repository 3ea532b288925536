/*
 * Stateless consumer that passes each Future it receives to DomainConvertToIpUtil.stopFutureTask;
 * andThen keeps the interface default, running this consumer first.
 */
package unnamed;

import com.dradario.network.util.DomainConvertToIpUtil;

import java.util.function.Consumer;

import java.util.concurrent.Future;
import java.util.function.Consumer;

public final /* synthetic */ class FutureCancelConsumer implements Consumer {
    public final /* synthetic */ void accept(Object obj) {
        // Input that is not a Future throws ClassCastException.
        DomainConvertToIpUtil.stopFutureTask((Future) obj);
    }

    @Override
    public /* synthetic */ Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
