/*
 * Stateless androidx predicate whose test returns PredicateUtils.isNull for the input; and, negate
 * and or defer to PredicateUtils with this predicate as the first argument, so all behaviour rests
 * on those helpers.
 */
package unnamed;

import androidx.core.util.Predicate;

public final /* synthetic */ class DefaultPredicate implements Predicate {
    public final boolean test(Object obj) {
        return PredicateUtils.isNull(obj);
    }

    @Override // androidx.core.util.Predicate
    public /* synthetic */ Predicate and(Predicate predicate) {
        return PredicateUtils.and(this, predicate);
    }

    @Override // androidx.core.util.Predicate
    public /* synthetic */ Predicate negate() {
        return PredicateUtils.negate(this);
    }

    @Override // androidx.core.util.Predicate
    public /* synthetic */ Predicate or(Predicate predicate) {
        return PredicateUtils.or(this, predicate);
    }
}
