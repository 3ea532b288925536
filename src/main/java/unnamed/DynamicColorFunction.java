/*
 * Wraps a Function so it can be applied to a DynamicScheme: apply casts its input and hands it,
 * together with the stored function, to DynamicColor.j, returning whatever that produces.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;

import java.util.function.Function;

import java.util.function.Function;

public final class DynamicColorFunction implements Function {

    public final Function function;

    public DynamicColorFunction(Function function) {
        this.function = function;
    }

    public Function andThen(Function function) {
        return Function.super.andThen(function);
    }

    @Override
    public final Object apply(Object o) {
        // Any input that is not a DynamicScheme throws ClassCastException before DynamicColor is
        // reached.
        return DynamicColor.j(function, (DynamicScheme) o);
    }

    public Function compose(Function function) {
        return Function.super.compose(function);
    }

}
