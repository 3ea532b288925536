/*
 * Provides an app-wide event bus of named LiveData channels held in one lazily built singleton. A
 * name maps to a single BusMutableLiveData that is created on first request and then reused. For
 * lifecycle observers, the channel uses reflection to copy a LiveData field into the observer's
 * internal wrapper right after observe. Forever observers are wrapped in ObserverWrapper, which
 * drops a notification when a chosen class and method are on the call stack. removeObserver then
 * swaps the original observer back to its wrapper.
 */
package com.alneno.base.utils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import apkmanager.stringen.v1.StringScrambler;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用内事件总线，按名称获取对应的 LiveData 通道。
 */
public final class LiveDataBus {


    /**
     * Channels are created on demand and never removed, so a name keeps the same LiveData for the
     * app's lifetime.
     */
    public final Map<String, BusMutableLiveData<Object>> channels;

    /**
     * The instance is built when this holder class is first initialized, and class initialization
     * makes that happen once.
     */
    public static class SingletonHolder {
        public static final LiveDataBus instance = new LiveDataBus();

        public static LiveDataBus getInstance() {
            return SingletonHolder.instance;
        }
    }

    private LiveDataBus() {
        channels = new HashMap<>();
    }

    /**
     * @return LiveDataBus的单例实现
     */
    public static LiveDataBus getInstance() {
        return SingletonHolder.getInstance();
    }

    public MutableLiveData<Object> getChannel(String target) {
        return getTypedChannel(target, Object.class);
    }

    public MutableLiveData<Object> with(String target) {
        return getChannel(target);
    }

    public <T> MutableLiveData<T> withType(String target, Class<T> type) {
        return getTypedChannel(target, type);
    }

    /**
     * 指定范型
     */
    public <T> MutableLiveData<T> getTypedChannel(String target, Class<T> type) {
        if (!channels.containsKey(target)) {
            channels.put(target, new BusMutableLiveData<>());
        }
        return (MutableLiveData<T>) channels.get(target);
    }


    /**
     * Forwards each change to the wrapped observer, unless the current call stack matches a fixed
     * class and method pair.
     */
    public static class ObserverWrapper<T> implements Observer<T> {
        public Observer observer;

        public ObserverWrapper(Observer observer) {
            this.observer = observer;
        }

        /**
         * 检查当前调用栈中是否存在指定的类名和方法名
         */
        public final boolean hasMatchingStackFrame() {
            // Scans the whole stack, top to bottom. The class name and method name must both match
            // on the same frame.
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            if (stackTrace != null && stackTrace.length > 0) {
                for (StackTraceElement element : stackTrace) {
                    String className = element.getClassName();
                    if (StringScrambler.scramble("").intern().equals(className) && StringScrambler.scramble("").intern().equals(element.getMethodName())) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public void onChanged(T t) {
            if (observer != null) {

                // 命中指定的调用栈时不转发通知
                if (hasMatchingStackFrame()) {
                    return;
                }

                observer.onChanged(t);
            }
        }
    }

    public static class BusMutableLiveData<T> extends MutableLiveData<T> {
        /**
         * Maps each observer passed to observeForever to its wrapper, so removeObserver can find
         * the object actually registered.
         */
        public Map<Observer, Observer> observerWrappers;

        private BusMutableLiveData() {
            observerWrappers = new HashMap<>();
        }

        /**
         * 通过反射找到该观察者在 LiveData 中的包装对象，并把 LiveData 的字段值写入包装对象父类的字段
         */
        public final void syncWrapperState(Observer observer) throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
            // The reflective steps are: read a private LiveData field holding the observer
            // collection, call its lookup method with the observer, and take the entry's value.
            // Then a field on that value's superclass is set from a LiveData field. A missing
            // field or method throws, and observe catches it.
            Field fieldObservers = LiveData.class.getDeclaredField(StringScrambler.scramble("").intern());
            fieldObservers.setAccessible(true);
            Object objectObservers = fieldObservers.get(this);

            Class<?> classObservers = objectObservers.getClass();
            Method methodLookup = classObservers.getDeclaredMethod(StringScrambler.scramble("").intern(), Object.class);
            methodLookup.setAccessible(true);
            Object objectWrapperEntry = methodLookup.invoke(objectObservers, observer);

            Object objectWrapper = null;
            if (objectWrapperEntry instanceof Map.Entry) {
                objectWrapper = ((Map.Entry<?, ?>) objectWrapperEntry).getValue();
            }
            if (objectWrapper == null) {
                throw new NullPointerException(StringScrambler.scramble("").intern());
            }
            Class<?> classObserverWrapper = objectWrapper.getClass().getSuperclass();
            Field fieldWrapperState = classObserverWrapper.getDeclaredField(StringScrambler.scramble("").intern());
            fieldWrapperState.setAccessible(true);

            Field fieldLiveDataState = LiveData.class.getDeclaredField(StringScrambler.scramble("").intern());
            fieldLiveDataState.setAccessible(true);

            fieldWrapperState.set(objectWrapper, fieldLiveDataState.get(this));
        }


        /**
         * {@link LiveData#observe(LifecycleOwner, Observer)}
         */
        @Override
        public void observe(LifecycleOwner owner, Observer<? super T> observer) {
            // super.observe must run first, so that the wrapper entry exists for syncWrapperState
            // to find. A failed sync is only printed, and the observer stays registered.
            super.observe(owner, observer);
            try {
                syncWrapperState(observer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void observeForever(Observer<? super T> observer) {
            // One wrapper per observer: repeated calls reuse it, so LiveData sees the same object
            // each time.
            if (!observerWrappers.containsKey(observer)) {
                observerWrappers.put(observer, new ObserverWrapper<>(observer));
            }
            observer = observerWrappers.get(observer);
            super.observeForever(observer);
        }

        @Override
        public void removeObserver(Observer<? super T> observer) {
            // Observers added with observe are not in the map, so they are removed as they are.
            // Forever observers are swapped for their wrapper, and their mapping is dropped.
            Observer realObserver = null;
            if (observerWrappers.containsKey(observer)) {
                realObserver = observerWrappers.remove(observer);
            }
            else {
                realObserver = observer;
            }
            super.removeObserver(realObserver);
        }
    }
}
