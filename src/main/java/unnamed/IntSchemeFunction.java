/*
 * Function from a DynamicScheme to whatever DynamicColor.a returns for the int fixed at
 * construction; andThen and compose keep the Function interface defaults.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;

import java.util.function.Function;

import java.util.function.Function;

public final class IntSchemeFunction implements Function
{
    public final int index;

    public IntSchemeFunction(int index)
    {
        this.index = index;
    }

    public Function andThen(Function function)
    {
        return Function.super.andThen(function);
    }

    @Override
    public final Object apply(Object obj)
    {
        // The int goes first and the scheme second; a non-DynamicScheme argument throws
        // ClassCastException.
        return DynamicColor.a(this.index, (DynamicScheme) obj);
    }

    public Function compose(Function function)
    {
        return Function.super.compose(function);
    }
}
