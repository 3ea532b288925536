package unnamed;

import com.alneno.imsdk.contact.bean.SecondNode;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

import app.messenger.client.module.chat.adapter.ForwardNodeAdapter;

public final class SecondNodeFilter2 implements Predicate {
    public Predicate and(Predicate predicate) {
        return Predicate$_CC.$default$and(this, predicate);
    }

    public Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    public Predicate or(Predicate predicate) {
        return Predicate$_CC.$default$or(this, predicate);
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        return ForwardNodeAdapter.isSelectableValue((SecondNode) obj);
    }
}
