/*
 * Helpers behind the default and, or and negate methods of the androidx Predicate classes here.
 * The combinators return wrapper objects, and testAnd, testOr and testNegate evaluate those
 * wrappers.
 */
package unnamed;

import androidx.core.util.Predicate;

import java.util.Objects;

public abstract class PredicateUtils {
    public static Predicate and(Predicate predicate, Predicate predicate2) {
        // Only the second predicate is checked for null; the first is stored as given.
        Objects.requireNonNull(predicate2);
        return new CombinedPredicate2(predicate, predicate2);
    }

    public static boolean areEqual(Object obj, Object obj2) {
        // Throws NullPointerException when the first argument is null.
        return obj.equals(obj2);
    }

    public static Predicate isEqualTo(Object obj) {
        // A null target yields a DefaultPredicate instead of an equality check, so equals is never
        // called on null.
        return obj == null ? new DefaultPredicate() : new ObjectEqualityPredicate(obj);
    }

    public static boolean isNull(Object obj) {
        return Objects.isNull(obj);
    }

    public static Predicate negate(Predicate predicate) {
        return new NegatedPredicate(predicate);
    }

    public static Predicate not(Predicate predicate) {
        Objects.requireNonNull(predicate);
        return predicate.negate();
    }

    public static Predicate or(Predicate predicate, Predicate predicate2) {
        Objects.requireNonNull(predicate2);
        return new CombinedPredicate(predicate, predicate2);
    }

    public static boolean testAnd(Predicate predicate, Predicate predicate2, Object obj) {
        // Short-circuits: the second predicate is skipped when the first returns false, and testOr
        // likewise skips it when the first returns true.
        return predicate.test(obj) && predicate2.test(obj);
    }

    public static boolean testNegate(Predicate predicate, Object obj) {
        return !predicate.test(obj);
    }

    public static boolean testOr(Predicate predicate, Predicate predicate2, Object obj) {
        return predicate.test(obj) || predicate2.test(obj);
    }
}
