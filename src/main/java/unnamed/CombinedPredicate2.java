/*
 * Holds two androidx Predicates and tests each input against the pair through
 * PredicateUtils.testAnd, so a combined condition travels as one Predicate object; and, negate and
 * or wrap this instance in further PredicateUtils combinators.
 */
package unnamed;

import androidx.core.util.Predicate;

public final class CombinedPredicate2 implements Predicate {

    public final Predicate first;
    public final Predicate second;

    public CombinedPredicate2(Predicate first, Predicate second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public Predicate and(Predicate predicate) {
        return PredicateUtils.and(this, predicate);
    }

    @Override
    public Predicate negate() {
        return PredicateUtils.negate(this);
    }

    @Override
    public Predicate or(Predicate predicate) {
        return PredicateUtils.or(this, predicate);
    }

    @Override
    public final boolean test(Object x) {
        // The pair is passed in constructor order; how testAnd evaluates them is decided inside
        // PredicateUtils.
        return PredicateUtils.testAnd(this.first, this.second, x);
    }

}
