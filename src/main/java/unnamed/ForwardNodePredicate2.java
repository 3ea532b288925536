/*
 * Adapts a node flag check into a java.util.function.Predicate: test casts each input to BaseNode
 * and returns ForwardNodeAdapter.isSecondNodeFlag's answer, while and, negate and or use the
 * interface defaults.
 */
package unnamed;

import app.messenger.client.module.chat.adapter.ForwardNodeAdapter;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.function.Predicate;

import java.util.function.Predicate;

public final class ForwardNodePredicate2 implements Predicate {

    public Predicate and(Predicate predicate) {
        return Predicate.super.and(predicate);
    }

    public Predicate negate() {
        return Predicate.super.negate();
    }

    public Predicate or(Predicate predicate) {
        return Predicate.super.or(predicate);
    }

    @Override
    public final boolean test(Object baseNode) {
        // A non-BaseNode argument throws ClassCastException here.
        return ForwardNodeAdapter.isSecondNodeFlag((BaseNode) baseNode);
    }

}
