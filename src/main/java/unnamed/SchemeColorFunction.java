package unnamed;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;

import j$.util.function.Function$_CC;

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
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public final Object apply(Object obj)
    {
        return DynamicColor.h(this.scheme, (DynamicColor) obj);
    }

    public Function compose(Function function)
    {
        return Function$_CC.$default$compose(this, function);
    }
}
