package unnamed;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final /* synthetic */ class FunctionDynamicColorFunction implements Function {
    public final /* synthetic */ Function mapper;

    public /* synthetic */ FunctionDynamicColorFunction(Function mapper) {
        this.mapper = mapper;
    }

    public final Object apply(Object obj) {
        return DynamicColor.o(this.mapper, (DynamicScheme) obj);
    }

    @Override
    public /* synthetic */ Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public /* synthetic */ Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }
}
