/*
 * Function built around another Function: applied to a DynamicScheme, it returns DynamicColor.o
 * called with the stored mapper and that scheme. andThen and compose use the java.util.function
 * defaults.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;

import java.util.function.Function;

import java.util.function.Function;

public final /* synthetic */ class FunctionDynamicColorFunction implements Function {
    public final /* synthetic */ Function mapper;

    public /* synthetic */ FunctionDynamicColorFunction(Function mapper) {
        this.mapper = mapper;
    }

    public final Object apply(Object obj) {
        // Input that is not a DynamicScheme throws ClassCastException; the mapper is passed on
        // exactly as stored, null included.
        return DynamicColor.o(this.mapper, (DynamicScheme) obj);
    }

    @Override
    public /* synthetic */ Function andThen(Function function) {
        return Function.super.andThen(function);
    }

    @Override
    public /* synthetic */ Function compose(Function function) {
        return Function.super.compose(function);
    }
}
