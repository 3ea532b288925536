/*
 * Tests whether an object equals one ComponentName fixed at construction; the and, negate and or
 * combinators defer to PredicateUtils, with this predicate as the first argument.
 */
package unnamed;

import android.content.ComponentName;

import androidx.core.util.Predicate;

public final /* synthetic */ class ComponentNamePredicate implements Predicate {
    public final /* synthetic */ ComponentName componentName;

    public /* synthetic */ ComponentNamePredicate(ComponentName componentName) {
        this.componentName = componentName;
    }

    public final boolean test(Object obj) {
        // The cast throws ClassCastException for input that is not a ComponentName, and a null
        // input gets false under the equals contract.
        return this.componentName.equals((ComponentName) obj);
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
