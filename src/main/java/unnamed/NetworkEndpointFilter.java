package unnamed;

import com.dradario.network.entity.IMServerListEntity;
import com.alneno.base.activity.NetworkDetectionActivity;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

public final class NetworkEndpointFilter implements Predicate {
    public Predicate and(Predicate predicate) {
        return Predicate$_CC.$default$and(this, predicate);
    }

    public Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    public Predicate or(Predicate predicate) {
        return Predicate$_CC.$default$or(this, predicate);
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        return NetworkDetectionActivity.matchesEndpoint((IMServerListEntity.IMServerEndpoint) obj);
    }
}
