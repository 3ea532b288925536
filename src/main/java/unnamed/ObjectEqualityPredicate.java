/*
 * Predicate holding a fixed value that accepts inputs PredicateUtils.areEqual judges equal to it;
 * and, negate and or chain it through PredicateUtils. A null value is stored as given, and how
 * null compares depends on areEqual.
 */
package unnamed;

import androidx.core.util.Predicate;

public final class ObjectEqualityPredicate implements Predicate {

    public final Object value;

    public ObjectEqualityPredicate(Object value) {
        this.value = value;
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
        return PredicateUtils.areEqual(this.value, x);
    }

}
