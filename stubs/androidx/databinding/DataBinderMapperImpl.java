// Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime, not served): the app's merged mapper (generated in a
// real build). It holds the app module's mapper, cn.alneno.im.DataBinderMapperImpl, whose dependencies list the
// other modules' mappers; it is looked up by name so this runtime does not depend on app code.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    static final String APP_MAPPER = "cn.alneno.im.DataBinderMapperImpl";

    DataBinderMapperImpl() {
        try {
            // The app mapper is created by reflection here, whereas the generated class calls its
            // constructor directly.
            addMapper((DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No data-binding mapper " + APP_MAPPER, e);
        }
    }
}
