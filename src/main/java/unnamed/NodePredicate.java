/*
 * A stateless predicate over adapter nodes that hands each test to NodeAdapter.isSecondNodeKind.
 */
package unnamed;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.alneno.imsdk.contact.adapter.NodeAdapter;

import java.util.function.Predicate;

import java.util.function.Predicate;

public final /* synthetic */ class NodePredicate implements Predicate {
    @Override // java.util.function.Predicate
    public final /* synthetic */ Predicate and(Predicate predicate) {
        return Predicate.super.and(predicate);
    }

    @Override // java.util.function.Predicate
    public final /* synthetic */ Predicate negate() {
        return Predicate.super.negate();
    }

    @Override // java.util.function.Predicate
    public final /* synthetic */ Predicate or(Predicate predicate) {
        return Predicate.super.or(predicate);
    }

    @Override // java.util.function.Predicate
    public final /* synthetic */ boolean test(Object obj) {
        // Elements are cast to BaseNode, so any node type from the adapter library is accepted; an
        // element that is not a node fails with ClassCastException.
        return NodeAdapter.isSecondNodeKind((BaseNode) obj);
    }
}
