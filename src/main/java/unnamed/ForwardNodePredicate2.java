package unnamed;

import app.messenger.client.module.chat.adapter.ForwardNodeAdapter;

import com.chad.library.adapter.base.entity.node.BaseNode;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

public final class ForwardNodePredicate2 implements Predicate {

    public Predicate and(Predicate predicate) {
        return Predicate$_CC.$default$and(this, predicate);
    }

    public Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    public Predicate or(Predicate predicate) {
        return Predicate$_CC.$default$or(this, predicate);
    }

    @Override
    public final boolean test(Object baseNode) {
        return ForwardNodeAdapter.isSecondNodeFlag((BaseNode) baseNode);
    }

}
