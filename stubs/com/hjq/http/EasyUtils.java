// Stand-in for EasyHttp (com.hjq.http, JitPack only, not served): written from the calls in src/main/java.
package com.hjq.http;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.List;

/** Reflection and thread helpers of the requests. */
public final class EasyUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private EasyUtils() {
    }

    /** runs on the main thread (at once when already there) */
    public static void post(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }

    /** the fields of a class and of its superclasses (up to Object), superclass fields first */
    public static List<Field> getAllFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        while (clazz != null && clazz != Object.class) {
            Field[] declared = clazz.getDeclaredFields();
            List<Field> own = new ArrayList<>(declared.length);
            for (Field field : declared) {
                own.add(field);
            }
            fields.addAll(0, own);
            clazz = clazz.getSuperclass();
        }
        return fields;
    }

    /** short name of {@link #getAllFields(Class)} */
    public static List<Field> g(Class<?> clazz) {
        return getAllFields(clazz);
    }

    /** whether a field is not a request parameter: static, transient, or made by the compiler (this$0) */
    public static boolean isSkippedField(Field field) {
        int modifiers = field.getModifiers();
        return Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic();
    }

    /** short name of {@link #isSkippedField(Field)} */
    public static boolean n(Field field) {
        return isSkippedField(field);
    }

    /**
     * The type argument that an object's class gives to its generic interface or superclass
     * (e.g. {@code new ResponseClass<Bean>() {}} → Bean, {@code new HttpCallback<HttpData<X>>(..) {}} → HttpData<X>).
     */
    public static Type getGenericType(Object object) {
        if (object == null) {
            return Void.class;
        }
        Class<?> clazz = object.getClass();
        while (clazz != null && clazz != Object.class) {
            for (Type type : clazz.getGenericInterfaces()) {
                Type found = firstArgument(type);
                if (found != null) {
                    return found;
                }
            }
            Type found = firstArgument(clazz.getGenericSuperclass());
            if (found != null) {
                return found;
            }
            clazz = clazz.getSuperclass();
        }
        return Object.class;
    }

    private static Type firstArgument(Type type) {
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
        if (arguments.length == 0 || arguments[0] instanceof TypeVariable) {
            return null;
        }
        return arguments[0];
    }
}
