/*
 * java.util.function predicate over tree nodes: test casts each input to BaseNode and returns
 * ForwardNodeAdapter.hasChildNodesValue for it. and, negate and or are the interface defaults, and
 * the combined forms short-circuit.
 */
package unnamed;

import app.messenger.client.module.chat.adapter.ForwardNodeAdapter;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.function.Predicate;

import java.util.function.Predicate;

public final /* synthetic */ class ForwardNodeFilterPredicate implements Predicate {
    public final /* synthetic */ boolean test(Object obj) {
        // Input that is not a BaseNode throws ClassCastException.
        return ForwardNodeAdapter.hasChildNodesValue((BaseNode) obj);
    }

    @Override
    public /* synthetic */ Predicate and(Predicate predicate) {
        return Predicate.super.and(predicate);
    }

    @Override
    public /* synthetic */ Predicate negate() {
        return Predicate.super.negate();
    }

    @Override
    public /* synthetic */ Predicate or(Predicate predicate) {
        return Predicate.super.or(predicate);
    }
}
