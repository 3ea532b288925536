/*
 * Predicate that casts each input to FirstNode and answers with NodeAdapter.hasNonEmptyChildren;
 * and, negate and or simply reuse the Predicate interface defaults.
 */
package unnamed;

import com.alneno.imsdk.contact.adapter.NodeAdapter;
import com.alneno.imsdk.contact.bean.FirstNode;

import java.util.function.Predicate;

import java.util.function.Predicate;

public final class NodeFilterPredicate implements Predicate
{
    public Predicate and(Predicate predicate)
    {
        return Predicate.super.and(predicate);
    }

    public Predicate negate()
    {
        return Predicate.super.negate();
    }

    public Predicate or(Predicate predicate)
    {
        return Predicate.super.or(predicate);
    }

    @Override
    public final boolean test(Object obj)
    {
        // Anything other than a FirstNode or null throws ClassCastException here.
        return NodeAdapter.hasNonEmptyChildren((FirstNode) obj);
    }
}
