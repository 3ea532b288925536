/*
 * An androidx Predicate over String whose test delegates to IntentSanitizer.Builder.f, with
 * combinators built by PredicateUtils.
 */
package unnamed;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class IntentStringFilterF implements Predicate {
    @Override // androidx.core.util.Predicate
    public Predicate and(Predicate predicate) {
        // This instance becomes the left operand of the combined predicate.
        return PredicateUtils.and(this, predicate);
    }

    @Override // androidx.core.util.Predicate
    public Predicate negate() {
        return PredicateUtils.negate(this);
    }

    @Override // androidx.core.util.Predicate
    public Predicate or(Predicate predicate) {
        return PredicateUtils.or(this, predicate);
    }

    @Override // androidx.core.util.Predicate
    public final boolean test(Object obj) {
        // Casts to String, so other types throw ClassCastException; the helper's result is
        // returned unchanged.
        return IntentSanitizer.Builder.f((String) obj);
    }
}
