/*
 * Function that carries a fixed tone and, for each Double input, returns DynamicColor.g applied to
 * that tone and the input. andThen and compose keep the java.util.function defaults.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicColor;

import java.util.function.Function;

import java.util.function.Function;

public final /* synthetic */ class DynamicColorToneFunction implements Function {
    public final /* synthetic */ double tone;

    public /* synthetic */ DynamicColorToneFunction(double tone) {
        this.tone = tone;
    }

    public final Object apply(Object obj) {
        // Input that is not a Double fails the cast with ClassCastException, and the same stored
        // tone is used on every call.
        return DynamicColor.g(this.tone, (Double) obj);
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
