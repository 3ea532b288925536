/*
 * A Predicate over IMServerListEntity.IMServerEndpoint objects that leaves the decision to
 * NetworkDetectionActivity.hasTcpUrl.
 */
package unnamed;

import com.dradario.network.entity.IMServerListEntity;
import com.alneno.base.activity.NetworkDetectionActivity;

import java.util.function.Predicate;

import java.util.function.Predicate;

public final class NetworkEndpointFilter implements Predicate {
    public Predicate and(Predicate predicate) {
        // and, negate and or come from the Predicate interface defaults.
        return Predicate.super.and(predicate);
    }

    public Predicate negate() {
        return Predicate.super.negate();
    }

    public Predicate or(Predicate predicate) {
        return Predicate.super.or(predicate);
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        // Any other argument type throws ClassCastException; the helper's boolean is returned as
        // is.
        return NetworkDetectionActivity.hasTcpUrl((IMServerListEntity.IMServerEndpoint) obj);
    }
}
