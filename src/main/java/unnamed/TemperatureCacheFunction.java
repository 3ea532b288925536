/*
 * Exposes TemperatureCache.rawTemperature as a Function over Hct colours: apply casts each input
 * to Hct and returns the static method's result as an Object, while andThen and compose use the
 * Function defaults.
 */
package unnamed;

import com.google.android.material.color.utilities.Hct;
import com.google.android.material.color.utilities.TemperatureCache;

import java.util.function.Function;

import java.util.function.Function;

public final class TemperatureCacheFunction implements Function {

    public final TemperatureCache cache;

    public TemperatureCacheFunction(TemperatureCache temperatureCache) {
        this.cache = temperatureCache;
    }

    public Function andThen(Function function) {
        return Function.super.andThen(function);
    }

    @Override
    public final Object apply(Object o) {
        // A non-Hct input throws ClassCastException before rawTemperature is called.
        return TemperatureCache.rawTemperature((Hct) o);
    }

    public Function compose(Function function) {
        return Function.super.compose(function);
    }

}
