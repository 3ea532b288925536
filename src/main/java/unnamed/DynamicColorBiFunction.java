/*
 * Adapts a Function and a DynamicScheme, both fixed at construction, into a two-argument
 * BiFunction whose apply forwards them, with its own two arguments cast to Double, to
 * DynamicColor.k.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;

import java.util.function.BiFunction;

import java.util.function.BiFunction;
import java.util.function.Function;

public final class DynamicColorBiFunction implements BiFunction
{
    public final Function function;
    public final DynamicScheme scheme;

    public DynamicColorBiFunction(Function function, DynamicScheme scheme)
    {
        this.function = function;
        this.scheme = scheme;
    }

    public BiFunction andThen(Function after)
    {
        return BiFunction.super.andThen(after);
    }

    @Override
    public final Object apply(Object first, Object second)
    {
        // Both arguments must be Double or null; any other type throws ClassCastException before
        // DynamicColor.k runs.
        return DynamicColor.k(this.function, this.scheme, (Double) first, (Double) second);
    }
}
