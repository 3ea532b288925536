/*
 * Function from a DynamicScheme to whatever DynamicColor.e returns for the Hct captured at
 * construction; andThen and compose keep the Function interface defaults.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.Hct;

import java.util.function.Function;

import java.util.function.Function;

public final class HctSchemeFunction implements Function
{
    public final Hct hct;

    public HctSchemeFunction(Hct hct)
    {
        this.hct = hct;
    }

    public Function andThen(Function function)
    {
        return Function.super.andThen(function);
    }

    @Override
    public final Object apply(Object obj)
    {
        // The Hct goes first and the scheme second; an argument that is not a DynamicScheme or
        // null throws ClassCastException.
        return DynamicColor.e(this.hct, (DynamicScheme) obj);
    }

    public Function compose(Function function)
    {
        return Function.super.compose(function);
    }
}
