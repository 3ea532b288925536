/*
 * Function holding one int: for each DynamicScheme it receives, it returns DynamicColor.l called
 * with that int and the scheme. andThen and compose keep the java.util.function defaults.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;

import java.util.function.Function;

import java.util.function.Function;

public final /* synthetic */ class IntDynamicColorFunction implements Function {
    public final /* synthetic */ int value;

    public /* synthetic */ IntDynamicColorFunction(int value) {
        this.value = value;
    }

    public final Object apply(Object obj) {
        // Input that is not a DynamicScheme throws ClassCastException, and the same stored int is
        // used for every scheme.
        return DynamicColor.l(this.value, (DynamicScheme) obj);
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
