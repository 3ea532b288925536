/*
 * A predicate that holds a forward adapter and a set, and decides for each SecondNode by calling
 * ForwardNodeAdapter.isSelectableFor with both held values.
 */
package unnamed;

import com.alneno.imsdk.contact.bean.SecondNode;

import java.util.function.Predicate;

import java.util.Set;
import java.util.function.Predicate;

import app.messenger.client.module.chat.adapter.ForwardNodeAdapter;

public final /* synthetic */ class ForwardNodeFilter implements Predicate {
    /**
     * Passed as the first argument to isSelectableFor on every test.
     */
    public final /* synthetic */ ForwardNodeAdapter adapter;
    /**
     * Stored by reference, so changes its owner makes to the set are seen by later tests.
     */
    public final /* synthetic */ Set selectedIds;

    public /* synthetic */ ForwardNodeFilter(ForwardNodeAdapter forwardNodeAdapter, Set set) {
        this.adapter = forwardNodeAdapter;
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
        return ForwardNodeAdapter.isSelectableFor(this.adapter, this.selectedIds, (SecondNode) obj);
    }
}
