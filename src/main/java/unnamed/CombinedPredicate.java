/*
 * Joins two androidx predicates into one: test passes both stored predicates and the input to
 * PredicateUtils.testOr and returns its answer. The and, negate and or combinators also defer to
 * PredicateUtils, with this object as the first argument.
 */
package unnamed;

import androidx.core.util.Predicate;

public final /* synthetic */ class CombinedPredicate implements Predicate {
    /**
     * Passed to PredicateUtils.testOr ahead of second; both are set once in the constructor and
     * never reassigned.
     */
    public final /* synthetic */ Predicate first;
    public final /* synthetic */ Predicate second;

    public /* synthetic */ CombinedPredicate(Predicate first, Predicate second) {
        this.first = first;
        this.second = second;
    }

    public final boolean test(Object obj) {
        return PredicateUtils.testOr(this.first, this.second, obj);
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
