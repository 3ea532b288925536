/*
 * Binds one int to DynamicColor.b and exposes the pair as a Function over DynamicScheme.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;

import java.util.function.Function;

import java.util.function.Function;

public final class DynamicColorFunction2 implements Function {

    public final int value;

    public DynamicColorFunction2(int value) {
        this.value = value;
    }

    public Function andThen(Function function) {
        // Uses the interface default: this function runs first, then the given one on its result.
        return Function.super.andThen(function);
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // Any argument that is not a DynamicScheme throws ClassCastException; the stored int is
        // passed ahead of the scheme.
        return DynamicColor.b(this.value, (DynamicScheme) obj);
    }

    public Function compose(Function function) {
        return Function.super.compose(function);
    }
}
