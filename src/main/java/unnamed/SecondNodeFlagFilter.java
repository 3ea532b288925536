/*
 * A Predicate over SecondNode that asks NodeAdapter.needsChange, using a flag captured at
 * construction.
 */
package unnamed;

import com.alneno.imsdk.contact.adapter.NodeAdapter;
import com.alneno.imsdk.contact.bean.SecondNode;

import java.util.function.Predicate;

import java.util.function.Predicate;

public final class SecondNodeFlagFilter implements Predicate {

    /**
     * Fixed for the predicate's life, so the same value goes with every node tested.
     */
    public final boolean flag;

    public SecondNodeFlagFilter(boolean flag) {
        this.flag = flag;
    }

    public Predicate and(Predicate predicate) {
        // and, negate and or use the Predicate interface defaults.
        return Predicate.super.and(predicate);
    }

    public Predicate negate() {
        return Predicate.super.negate();
    }

    public Predicate or(Predicate predicate) {
        return Predicate.super.or(predicate);
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        // A non-SecondNode argument throws ClassCastException.
        return NodeAdapter.needsChange(this.flag, (SecondNode) obj);
    }
}
