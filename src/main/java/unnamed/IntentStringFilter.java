/*
 * A stateless androidx Predicate over strings that hands each test to IntentSanitizer.Builder.p;
 * and, or and negate are built through the PredicateUtils wrappers.
 */
package unnamed;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class IntentStringFilter implements Predicate {
    @Override
    public final /* synthetic */ Predicate and(Predicate predicate) {
        return PredicateUtils.and(this, predicate);
    }

    @Override
    public final /* synthetic */ Predicate negate() {
        return PredicateUtils.negate(this);
    }

    @Override
    public final /* synthetic */ Predicate or(Predicate predicate) {
        return PredicateUtils.or(this, predicate);
    }

    @Override
    public final /* synthetic */ boolean test(Object obj) {
        // An element that is not a String fails the cast with ClassCastException.
        return IntentSanitizer.Builder.p((String) obj);
    }
}
