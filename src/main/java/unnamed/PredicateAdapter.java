/*
 * Adapts a java.util.function.Predicate to androidx.core.util.Predicate; test casts its argument
 * to ClipData.Item before delegating, and and, negate and or build composites through
 * PredicateUtils with this adapter as an operand.
 */
package unnamed;

import android.content.ClipData;

import androidx.core.util.Predicate;

public final class PredicateAdapter implements Predicate
{
    public final java.util.function.Predicate predicate;

    public PredicateAdapter(java.util.function.Predicate predicate)
    {
        this.predicate = predicate;
    }

    @Override
    public Predicate and(Predicate other)
    {
        return PredicateUtils.and(this, other);
    }

    @Override
    public Predicate negate()
    {
        return PredicateUtils.negate(this);
    }

    @Override
    public Predicate or(Predicate other)
    {
        return PredicateUtils.or(this, other);
    }

    @Override
    public final boolean test(Object obj)
    {
        // A non-ClipData.Item argument throws ClassCastException here, even if the wrapped
        // predicate could accept it.
        return this.predicate.test((ClipData.Item) obj);
    }
}
