/*
 * Holds three Functions and applies them to a DynamicScheme through DynamicColor.p, packaged as a
 * java.util.function.Function.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;

import java.util.function.Function;

import java.util.function.Function;

public final class DynamicColorAltFunction implements Function {

    public final Function first;

    public final Function second;

    public final Function third;

    /**
     * The three functions are stored in argument order and keep that order when passed to
     * DynamicColor.p.
     */
    public DynamicColorAltFunction(Function function, Function function2, Function function3) {
        this.first = function;
        this.second = function2;
        this.third = function3;
    }

    public Function andThen(Function function) {
        // Uses the interface default, so the result applies this function first and then the given
        // one.
        return Function.super.andThen(function);
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The argument must be a DynamicScheme or the cast throws ClassCastException; the stored
        // functions go to DynamicColor.p unchanged.
        return DynamicColor.p(this.first, this.second, this.third, (DynamicScheme) obj);
    }

    public Function compose(Function function) {
        return Function.super.compose(function);
    }
}
