/*
 * Function that maps an IM server endpoint to its weight; andThen and compose only delegate to the
 * interface defaults.
 */
package unnamed;

import com.dradario.network.entity.IMServerListEntity;

import java.util.function.Function;

public final class EndpointKeyFunction implements Function {
    public Function andThen(Function function) {
        return Function.super.andThen(function);
    }

    // Groups endpoints by their weight.
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The input must be an IMServerListEntity.IMServerEndpoint, or the cast throws
        // ClassCastException.
        return ((IMServerListEntity.IMServerEndpoint) obj).getWeight();
    }

    public Function compose(Function function) {
        return Function.super.compose(function);
    }
}
