/*
 * A Predicate over SecondNode that leaves the decision to ForwardNodeAdapter.isSelectableValue.
 */
package unnamed;

import com.alneno.imsdk.contact.bean.SecondNode;

import java.util.function.Predicate;

import java.util.function.Predicate;

import app.messenger.client.module.chat.adapter.ForwardNodeAdapter;

public final class SecondNodeFilter2 implements Predicate {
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
        // A non-SecondNode argument throws ClassCastException; the helper's boolean is returned as
        // is.
        return ForwardNodeAdapter.isSelectableValue((SecondNode) obj);
    }
}
