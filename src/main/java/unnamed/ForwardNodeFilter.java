package unnamed;

import com.alneno.imsdk.contact.bean.SecondNode;

import j$.util.function.Predicate$_CC;

import java.util.Set;
import java.util.function.Predicate;

import app.messenger.client.module.chat.adapter.ForwardNodeAdapter;

public final /* synthetic */ class ForwardNodeFilter implements Predicate {
    public final /* synthetic */ ForwardNodeAdapter adapter;
    public final /* synthetic */ Set selectedIds;

    public /* synthetic */ ForwardNodeFilter(ForwardNodeAdapter forwardNodeAdapter, Set set) {
        this.adapter = forwardNodeAdapter;
        this.selectedIds = set;
    }

    @Override // java.util.function.Predicate
    public final /* synthetic */ Predicate and(Predicate predicate) {
        return Predicate$_CC.$default$and(this, predicate);
    }

    @Override // java.util.function.Predicate
    public final /* synthetic */ Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    @Override // java.util.function.Predicate
    public final /* synthetic */ Predicate or(Predicate predicate) {
        return Predicate$_CC.$default$or(this, predicate);
    }

    @Override // java.util.function.Predicate
    public final /* synthetic */ boolean test(Object obj) {
        return ForwardNodeAdapter.isSelectableFor(this.adapter, this.selectedIds, (SecondNode) obj);
    }
}
