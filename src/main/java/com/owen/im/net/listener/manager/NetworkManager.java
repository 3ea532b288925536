/*
 * A singleton that dispatches network-type changes to registered objects. init must run first: it
 * stores the context, creates the listener map and registers the system callback. register scans
 * an object's public @Network methods, checks their signatures, caches them keyed by that object
 * and notifies right away. notifyNetTypeChanged invokes each cached method whose parameter accepts
 * NetType. Each invocation also queues a public-IP lookup, whose result is pushed to OIM, Logan
 * and RecordHelper.
 */
package com.owen.im.net.listener.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ThreadUtils;
import com.drasano.LoganHelper;
import com.drasano.RecordHelper;
import com.drasano.util.PublicIPUtils;
import com.owen.im.OIM;
import com.owen.im.logger.SDKLogger;
import com.owen.im.net.listener.annotation.Network;
import com.owen.im.net.listener.bean.MethodManager;
import com.owen.im.net.listener.core.NetworkCallbackImpl;
import com.owen.im.net.listener.util.NetType;
import com.owen.im.net.listener.util.NetworkException;
import com.owen.im.net.listener.util.NetworkUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

//通讯原理是观察者：在register中注册订阅者，通过反射获取订阅者中带Network注解的方法，网络状态变化时调用对应的处理方法。
//核心是如何注册观察者，处理事件
public class NetworkManager {

    public static volatile NetworkManager instance;     //volatile 禁止指令重排序
    public NetworkCallbackImpl networkCallback;
    public ConnectivityManager connectivityManager;
    public NetType netType;
    public Context context;
    /**
     * Raw map from each registered object to its List<MethodManager>. As a HashMap it matches keys
     * by equals and hashCode, and it stays null until init.
     */
    public Map listenerMap;

    public static NetworkManager getInstance() {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }


    public Context getContext() {
        if (context == null) {
            // Thrown when init has not stored a context. init reaches this through
            // getSystemService, so the assignment in init must come before that call.
            throw new RuntimeException(StringScrambler.scramble("").intern());
        }
        return context;
    }

    public void init(Context context) {
        this.context = context;
        netType = NetType.NONE;
        // A new map replaces any earlier one, so calling init again drops all previous
        // registrations.
        listenerMap = new HashMap<Object, List<MethodManager>>();
        networkCallback = new NetworkCallbackImpl();   //监听网络状态的回调

        // No transport or capability is added to the builder, so the request does not filter by
        // transport.
        NetworkRequest request = new NetworkRequest.Builder()
                .build();
        // getSystemService may return null, which the check below handles by skipping callback
        // registration.
        connectivityManager = (ConnectivityManager) NetworkManager.getInstance().getContext().getSystemService(StringScrambler.scramble("").intern());
        if (connectivityManager != null) {
            connectivityManager.registerNetworkCallback(request, networkCallback);  //主动监听网络状态
        }
    }


    /**
     * The argument can be any object, not only a Context. Registering the same key again does
     * nothing: it is not rescanned and no notification is sent.
     */
    public void register(Object context) {
        if (listenerMap == null) {
            // Thrown when init has not created the map yet.
            throw new NetworkException(StringScrambler.scramble("").intern());
        }
        List<MethodManager> methodList = (List) listenerMap.get(context);
        if (methodList == null) {
            //未注册过
            methodList = findNetworkMethods(context);
            // findNetworkMethods can throw before this put, so an object with an invalid @Network
            // method is never stored.
            listenerMap.put(context, methodList);

            // Sends the current type to every registered object, not only the new one, so earlier
            // subscribers get a repeat call.
            notifyNetTypeChanged(NetworkUtils.getNetType());
        }
    }


    public void notifyNetTypeChanged(NetType newNetType) {
        // The type is stored even when no map exists yet.
        netType = newNetType;

        //就是在register()方法中find 过的网络监听
        if (listenerMap != null) {
            Iterator<Object> it = listenerMap.keySet().iterator();
            while (it.hasNext()) {
                Object getter = it.next();
                List<MethodManager> methodList = (List) listenerMap.get(getter);
                if (methodList != null) {
                    //可能有多个注解方法，需要全部执行
                    for (MethodManager method : methodList) {
                        // Matches only when the parameter type is NetType or a supertype of it. A
                        // method taking Object is called; one taking String is skipped.
                        if (method.getParameterType().isAssignableFrom(netType.getClass())) {
                            //获得该方法上的Network注解的netType，去匹配netType
                            switch (method.getNetType()) {
                                case AUTO:
                                    invokeMethod(method, getter, netType);
                                    break;
                                case WIFI:
                                    invokeMethod(method, getter, netType);
                                    break;
                                case TYPE2G:
                                    invokeMethod(method, getter, netType);
                                    break;
                                case TYPE3G:
                                    invokeMethod(method, getter, netType);
                                    break;
                                case TYPE4G:
                                    invokeMethod(method, getter, netType);
                                    break;
                                case TYPE5G:
                                    invokeMethod(method, getter, netType);
                                    break;
                                case NONE:
                                    invokeMethod(method, getter, netType);
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }


    public final void invokeMethod(MethodManager method, Object getter, NetType netType) {
        Method execute = method.getMethod();

        try {
            // One IP lookup is queued per invoked method. An object with two matching methods
            // therefore triggers two lookups. Queuing the lookup on the IO pool keeps it off the
            // notifying thread.
            ThreadUtils.getIoPool().execute((() -> reportPublicIp(netType)));
            // An exception thrown by the handler arrives as InvocationTargetException and is only
            // printed, so the loop goes on to the remaining methods.
            execute.invoke(getter, netType);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on an IO pool thread. The fetched IP becomes the OIM user name, the Logan token and the
     * RecordHelper config token.
     */
    public static void reportPublicIp(NetType netType) {
        try {
            PublicIPUtils publicIPUtils = PublicIPUtils.getInstance();
            String publicIp = publicIPUtils.fetchPublicIp();
            SDKLogger.e(String.format(StringScrambler.scramble("").intern(), netType, publicIp));
            OIM.getInstance().setUserName(publicIp);
            LoganHelper.getInstance().setToken(publicIp);
            RecordHelper.getInstance().setConfigToken(publicIp);
            publicIPUtils.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final List findNetworkMethods(Object getter) {
        List<MethodManager> methodList = new ArrayList<>();
        //遍历当前的注册的对象的所有方法
        Method[] methods = getter.getClass().getMethods();
        for (Method method : methods) {
            Network annotation = method.getAnnotation(Network.class);
            if (null == annotation) {
                continue;   //普通方法，不是网络状态发生变化的监听
            }

            Type returnType = method.getGenericReturnType();
            // The generic return type's string form must equal a fixed constant; otherwise
            // registration stops with a RuntimeException.
            if (!StringScrambler.scramble("").intern().equals(returnType.toString())) {
                throw new RuntimeException(StringScrambler.scramble("").intern());
            }
            Class<?>[] parameterTypes = method.getParameterTypes();  //获取方法的参数类型
            //参数个数必须为1
            if (parameterTypes.length != 1) {
                // Throws instead of skipping, so one bad method makes the whole register call
                // fail.
                throw new RuntimeException(StringScrambler.scramble("").intern());
            }
            Class<?> paramClazz = parameterTypes[0];
            //参数类型，网络类型，需要执行的方法
            MethodManager methodManager = new MethodManager(paramClazz, annotation.netType(), method);
            methodList.add(methodManager);
        }
        return methodList;
    }

}
