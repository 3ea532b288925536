/*
 * A predicate that holds a node adapter and a set, and decides for each SecondNode by calling
 * NodeAdapter.isSelectableNode with both held values.
 */
package unnamed;

import com.alneno.imsdk.contact.adapter.NodeAdapter;
import com.alneno.imsdk.contact.bean.SecondNode;

import java.util.function.Predicate;

import java.util.Set;
import java.util.function.Predicate;

public final /* synthetic */ class SecondNodeFilter implements Predicate {
    /**
     * Passed as the first argument to isSelectableNode on every test.
     */
    public final /* synthetic */ NodeAdapter adapter;
    /**
     * Stored by reference, so changes its owner makes to the set are seen by later tests.
     */
    public final /* synthetic */ Set selectedIds;

    public /* synthetic */ SecondNodeFilter(NodeAdapter nodeAdapter, Set set) {
        this.adapter = nodeAdapter;
        this.selectedIds = set;
    }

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
        // An element that is not a SecondNode fails the cast with ClassCastException; and, negate
        // and or use the standard Predicate defaults.
        return NodeAdapter.isSelectableNode(this.adapter, this.selectedIds, (SecondNode) obj);
    }
}
