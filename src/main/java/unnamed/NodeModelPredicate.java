/*
 * Predicate that casts each input to NodeModel and answers with IDNodeCache.isNodeAvailable; and,
 * negate and or simply reuse the Predicate interface defaults.
 */
package unnamed;

import com.alneno.jimsdk.dynamic.IDNodeCache;
import com.alneno.jimsdk.dynamic.model.NodeModel;

import java.util.function.Predicate;

import java.util.function.Predicate;

public final class NodeModelPredicate implements Predicate<Object>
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
        // Anything other than a NodeModel or null throws ClassCastException here.
        return IDNodeCache.isNodeAvailable((NodeModel) obj);
    }
}
