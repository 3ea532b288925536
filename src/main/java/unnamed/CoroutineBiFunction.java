/*
 * Adapts a Kotlin two-argument function to java.util.function.BiFunction: the first argument
 * passes through unchanged and the second is handed over as a Throwable. andThen keeps the
 * interface default.
 */
package unnamed;

import java.util.function.BiFunction;

import java.util.function.BiFunction;
import java.util.function.Function;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.future.FutureKt;

public final /* synthetic */ class CoroutineBiFunction implements BiFunction {
    public final /* synthetic */ Function2 block;

    public /* synthetic */ CoroutineBiFunction(Function2 function2) {
        this.block = function2;
    }

    public final Object apply(Object result, Object throwable) {
        // The second argument must be a Throwable or null, otherwise the cast throws
        // ClassCastException; whatever the Kotlin function returns becomes the result.
        return this.block.invoke(result, (Throwable) throwable);
    }

    @Override
    public /* synthetic */ BiFunction andThen(Function function) {
        return BiFunction.super.andThen(function);
    }
}
