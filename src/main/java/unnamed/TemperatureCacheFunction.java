package unnamed;

import com.google.android.material.color.utilities.Hct;
import com.google.android.material.color.utilities.TemperatureCache;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class TemperatureCacheFunction implements Function {

    public final TemperatureCache cache;

    public TemperatureCacheFunction(TemperatureCache temperatureCache) {
        this.cache = temperatureCache;
    }

    public Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public final Object apply(Object o) {
        return TemperatureCache.a(cache, (Hct) o);
    }

    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }

}
