/*
 * Wraps another androidx Predicate and reports the opposite of its result for each input.
 */
package unnamed;

import androidx.core.util.Predicate;

public final class NegatedPredicate implements Predicate {
    /**
     * The inner predicate, run on every test; negate() wraps this object again instead of
     * returning the inner one, so a double negation builds a two-level chain.
     */
    public final Predicate predicate;

    public NegatedPredicate(Predicate predicate) {
        this.predicate = predicate;
    }

    @Override
    public final Predicate and(Predicate predicate) {
        return PredicateUtils.and(this, predicate);
    }

    @Override
    public final Predicate negate() {
        return PredicateUtils.negate(this);
    }

    @Override
    public final Predicate or(Predicate predicate) {
        return PredicateUtils.or(this, predicate);
    }

    @Override
    public final boolean test(Object obj) {
        // Delegates to PredicateUtils.testNegate.
        return PredicateUtils.testNegate(this.predicate, obj);
    }
}
