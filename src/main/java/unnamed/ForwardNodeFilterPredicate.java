package unnamed;

import app.messenger.client.module.chat.adapter.ForwardNodeAdapter;

import com.chad.library.adapter.base.entity.node.BaseNode;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

public final /* synthetic */ class ForwardNodeFilterPredicate implements Predicate {
    public final /* synthetic */ boolean test(Object obj) {
        return ForwardNodeAdapter.hasChildNodesValue((BaseNode) obj);
    }

    @Override
    public /* synthetic */ Predicate and(Predicate predicate) {
        return Predicate$_CC.$default$and(this, predicate);
    }

    @Override
    public /* synthetic */ Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    @Override
    public /* synthetic */ Predicate or(Predicate predicate) {
        return Predicate$_CC.$default$or(this, predicate);
    }
}
