/*
 * androidx predicate holding a scheme string: test passes that string and the input Uri to
 * IntentSanitizer.Builder.d and returns its answer. and, negate and or defer to PredicateUtils,
 * with this predicate as the first argument.
 */
package unnamed;

import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final /* synthetic */ class UriSchemePredicate implements Predicate {
    public final /* synthetic */ String scheme;

    public /* synthetic */ UriSchemePredicate(String str) {
        this.scheme = str;
    }

    public final boolean test(Object obj) {
        // Input that is not a Uri throws ClassCastException before d is called, and the same
        // stored scheme is used on every call.
        return IntentSanitizer.Builder.d(this.scheme, (Uri) obj);
    }

    @Override // androidx.core.util.Predicate
    public /* synthetic */ Predicate and(Predicate predicate) {
        return PredicateUtils.and(this, predicate);
    }

    @Override // androidx.core.util.Predicate
    public /* synthetic */ Predicate negate() {
        return PredicateUtils.negate(this);
    }

    @Override // androidx.core.util.Predicate
    public /* synthetic */ Predicate or(Predicate predicate) {
        return PredicateUtils.or(this, predicate);
    }
}
