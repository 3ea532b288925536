/*
 * Finds a request's response type by reading the generic type argument of the given object through
 * EasyUtils; the handler argument is not read.
 */
package unnamed;

import com.hjq.http.EasyUtils;
import com.hjq.http.config.IRequestHandler;

import java.lang.reflect.Type;

public abstract class ResponseTypeResolver {
    // IRequestHandler's default: the generic result type of the listener or ResponseClass.
    public static Type resolveType(IRequestHandler requestHandler, Object object) {
        return EasyUtils.getGenericType(object);
    }
}
