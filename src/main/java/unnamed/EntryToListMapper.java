/*
 * A raw Function that returns a Map.Entry's value; andThen and compose only forward to Function's
 * default methods, so chained mappers behave as the interface defines.
 */
package unnamed;

import java.util.Map;
import java.util.function.Function;

public final class EntryToListMapper implements Function {
    public Function andThen(Function function) {
        return Function.super.andThen(function);
    }

    // Keeps the endpoint list of a weight group.
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // Any argument that is not a Map.Entry ends in a ClassCastException.
        return ((Map.Entry) obj).getValue();
    }

    public Function compose(Function function) {
        return Function.super.compose(function);
    }
}
