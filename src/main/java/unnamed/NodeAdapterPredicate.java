package unnamed;

import com.alneno.imsdk.contact.adapter.NodeAdapter;
import com.alneno.imsdk.contact.bean.FirstNode;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

public final class NodeAdapterPredicate implements Predicate
{
    public Predicate and(Predicate predicate)
    {
        return Predicate$_CC.$default$and(this, predicate);
    }

    public Predicate negate()
    {
        return Predicate$_CC.$default$negate(this);
    }

    public Predicate or(Predicate predicate)
    {
        return Predicate$_CC.$default$or(this, predicate);
    }

    @Override
    public final boolean test(Object obj)
    {
        return NodeAdapter.isRootWithChildren((FirstNode) obj);
    }
}
