/*
 * Function from a DynamicColor to whatever DynamicColor.h returns for the DynamicScheme fixed at
 * construction; andThen and compose keep the Function interface defaults.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;

import java.util.function.Function;

import java.util.function.Function;

public final class SchemeColorFunction implements Function
{
    public final DynamicScheme scheme;

    public SchemeColorFunction(DynamicScheme scheme)
    {
        this.scheme = scheme;
    }

    public Function andThen(Function function)
    {
        return Function.super.andThen(function);
    }

    @Override
    public final Object apply(Object obj)
    {
        // The scheme goes first and the color second; a non-DynamicColor argument throws
        // ClassCastException.
        return DynamicColor.h(this.scheme, (DynamicColor) obj);
    }

    public Function compose(Function function)
    {
        return Function.super.compose(function);
    }
}
