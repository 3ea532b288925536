/*
 * A raw Function that turns any object into its String.valueOf text; andThen and compose only
 * forward to the interface's default methods.
 */
package unnamed;

import java.util.function.Function;

public final class IdExtractor implements Function {
    public Function andThen(Function function) {
        return Function.super.andThen(function);
    }

    // A removed member's uid as the sender id of its messages.
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // A null input gives the four-letter text "null", not a null result.
        return String.valueOf(obj);
    }

    public Function compose(Function function) {
        return Function.super.compose(function);
    }
}
