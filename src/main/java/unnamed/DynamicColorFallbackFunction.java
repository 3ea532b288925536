/*
 * Adapts a Function, a DynamicScheme and a fallback Function, all fixed at construction, into a
 * BiFunction whose apply forwards them, with its two arguments cast to Double, to DynamicColor.i.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;

import java.util.function.BiFunction;

import java.util.function.BiFunction;
import java.util.function.Function;

public final class DynamicColorFallbackFunction implements BiFunction
{
    public final Function function;
    public final DynamicScheme scheme;
    public final Function fallback;

    public DynamicColorFallbackFunction(Function function, DynamicScheme scheme, Function fallback)
    {
        this.function = function;
        this.scheme = scheme;
        this.fallback = fallback;
    }

    public BiFunction andThen(Function after)
    {
        return BiFunction.super.andThen(after);
    }

    @Override
    public final Object apply(Object first, Object second)
    {
        // Argument order is function, scheme, fallback, then first and second; a non-Double
        // argument throws ClassCastException before the call.
        return DynamicColor.i(this.function, this.scheme, this.fallback, (Double) first, (Double) second);
    }
}
