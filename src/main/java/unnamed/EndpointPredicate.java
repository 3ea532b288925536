/*
 * A predicate over server endpoints that hands each test to RaceWithTcp.isAvailable; and, negate
 * and or come from the standard Predicate defaults.
 */
package unnamed;

import com.dradario.network.entity.IMServerListEntity;
import com.dradario.network.race.RaceWithTcp;

import java.util.function.Predicate;

import java.util.function.Predicate;

public final /* synthetic */ class EndpointPredicate implements Predicate {
    @Override // java.util.function.Predicate
    public final /* synthetic */ Predicate and(Predicate predicate) {
        return Predicate.super.and(predicate);
    }

    @Override // java.util.function.Predicate
    public final /* synthetic */ Predicate negate() {
        return Predicate.super.negate();
    }

    @Override // java.util.function.Predicate
    public final /* synthetic */ Predicate or(Predicate predicate) {
        return Predicate.super.or(predicate);
    }

    @Override // java.util.function.Predicate
    public final /* synthetic */ boolean test(Object obj) {
        // The class has no fields, so the result depends only on the endpoint passed in; any other
        // element type fails the cast.
        return RaceWithTcp.isAvailable((IMServerListEntity.IMServerEndpoint) obj);
    }
}
