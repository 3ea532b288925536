/*
 * Resolves the server configuration and the TCP address list for startup, then hands the result to
 * a callback on the main thread. loadBootInfo runs on the IO pool and calls requestConfigInfo, and
 * on success it also calls requestTcpInfo. Each of those two submits a Callable to the same IO
 * pool and blocks on its Future. Each attempt also produces a list of BootErrorInfo records,
 * serialised to JSON and posted to a LiveDataBus channel on the UI thread.
 */
package com.alneno.base.racing.direct;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ThreadUtils;
import com.dradario.network.entity.RaceHttpResultEntity;
import com.dradario.network.https.HttpsManager;
import com.dradario.network.util.IMServerListUtils;
import com.drasano.Logger;
import com.alneno.base.racing.interfaces.DirectCallback;
import com.alneno.base.racing.models.BootErrorInfo;
import com.alneno.base.racing.models.TcpBean;
import com.alneno.base.racing.models.TcpResponse;
import com.alneno.base.utils.DeviceUtils;
import com.alneno.base.utils.GsonUtils;
import com.alneno.base.utils.LiveDataBus;
import com.alneno.base.utils.SpManager;
import com.alneno.jimsdk.model.BootInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * 当前网络通信工具管理类.
 */
public class DirectManager {

    /**
     * Instantiates a new Direct manager.
     */
    private DirectManager() {
    }

    /**
     * Request config info through the given manager.
     *
     * @param manager the manager
     * @param context the context
     * @param url     the url
     * @return the config info entity
     */
    public static RaceHttpResultEntity fetchConfigInfo(DirectManager manager, Context context, String url) {
        // Blocks the calling thread until the config request finishes, because requestConfigInfo
        // waits on a Future.
        return manager.requestConfigInfo(context, url);
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static DirectManager getInstance() {
        // Holder.instance is created when Holder is first initialised, so the single instance
        // comes from class loading and needs no locking here.
        return Holder.instance;
    }

    /**
     * Post boot info list.
     *
     * @param infoList the info list
     */
    public static void postBootInfoList(List<BootErrorInfo> infoList) {
        // Serialises the whole list to JSON and publishes it as one value. Callers in this class
        // invoke it through ThreadUtils.runOnUiThread.
        LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern())
                .setValue(GsonUtils.getGson().toJson(infoList));
    }

    /**
     * Post tcp response list.
     *
     * @param infoList the info list
     */
    public static void postTcpResponseList(List<BootErrorInfo> infoList) {
        // Same as postBootInfoList except for the channel key. requestTcpInfo uses it when the TCP
        // call returned a record.
        LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern())
                .setValue(GsonUtils.getGson().toJson(infoList));
    }

    /**
     * Post fallback error list.
     *
     * @param infoList the info list
     */
    public static void postFallbackErrorList(List<BootErrorInfo> infoList) {
        // requestTcpInfo uses this channel instead when no TCP response record was obtained.
        LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern())
                .setValue(GsonUtils.getGson().toJson(infoList));
    }

    /**
     * Dispatch result on main thread.
     *
     * @param bootInfo        the boot info
     * @param dispatchCallback    the callback
     */
    public final void dispatchResultOnMainThread(BootInfo bootInfo, DirectCallback dispatchCallback) {
        // The work runs on IO pool threads, so the result is posted to the main handler and the
        // callback always runs on the main thread.
        ThreadUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // A null callback makes the posted task do nothing.
                if (dispatchCallback != null) {
                    dispatchCallback.onResult(bootInfo);
                }
            }
        });
    }

    /**
     * Load boot info.
     *
     * @param context        the context
     * @param url            the url
     * @param callback       the callback
     */
    public void loadBootInfo(Context context, String url, DirectCallback callback) {
        // The body blocks on network futures, so it is moved off the calling thread.
        ThreadUtils.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                Logger.logDebug(StringScrambler.scramble("").intern() + url);
                // A certificate setup failure is only logged, and the config request still goes
                // ahead.
                try {
                    //初始化远程证书
                    HttpsManager.getInstance().initRemoteCertificate();
                } catch (Exception e) {
                    Logger.logWarn(StringScrambler.scramble("").intern() + url + StringScrambler.scramble("").intern() + e);
                }
                String firstScheme = StringScrambler.scramble("").intern();
                RaceHttpResultEntity configInfo;
                // A URL that already has one of the two prefixes is requested once, as given. A
                // bare address is tried with the second prefix first and then the first. For
                // example, "h" is requested as second+"h", and first+"h" only if that attempt
                // fails.
                if (url.startsWith(firstScheme)) {
                    configInfo = DirectManager.this.requestConfigInfo(context, url);
                } else {
                    String secondScheme = StringScrambler.scramble("").intern();
                    if (url.startsWith(secondScheme)) {
                        configInfo = DirectManager.this.requestConfigInfo(context, url);
                    } else {
                        // 地址不带前缀时，先尝试第二个前缀，失败后再尝试第一个
                        String secondSchemeUrl = secondScheme + url;
                        String firstSchemeUrl = firstScheme + url;
                        configInfo = DirectManager.this.requestConfigInfo(context, secondSchemeUrl);
                        // A result counts as failed when the entity is null or has no URL. The
                        // same test decides below whether the TCP stage runs.
                        if (configInfo == null || configInfo.getUrl() == null) {
                            configInfo = DirectManager.this.requestConfigInfo(context, firstSchemeUrl);
                        }
                    }
                }
                BootInfo bootInfo = new BootInfo();
                bootInfo.setConfigInfo(configInfo);
                // On failure the callback still receives a BootInfo, holding the failed or null
                // config and no TCP fields.
                if (configInfo == null || configInfo.getUrl() == null) {
                    dispatchBootInfo(DirectManager.this, bootInfo, callback);
                } else {
                    // Saved at this point, before the TCP address, list and server-list entity
                    // below are set.
                    SpManager.getInstance().saveBootInfo(bootInfo);
                    // Blocks this IO thread until the TCP node request completes.
                    List<String> tcpAddressList = DirectManager.this.requestTcpInfo(configInfo.getUrl());
                    if (!tcpAddressList.isEmpty()) {
                        // The first address in the list becomes the primary TCP address. An empty
                        // list yields "" instead.
                        String tcpAddress = tcpAddressList.get(0);
                        bootInfo.setTcpAddress(tcpAddress);
                    } else {
                        bootInfo.setTcpAddress("");
                    }
                    bootInfo.setTcpList(tcpAddressList);
                    bootInfo.setIMServerListEntity(IMServerListUtils.createServerListEntity(configInfo.getUrl(), tcpAddressList));
                    dispatchBootInfo(DirectManager.this, bootInfo, callback);
                }
            }
        });
    }

    /**
     * Dispatch boot info.
     *
     * @param manager      the manager
     * @param bootInfo     the boot info
     * @param dispatchCallback the callback
     */
    public static void dispatchBootInfo(DirectManager manager, BootInfo bootInfo, DirectCallback dispatchCallback) {
        // Forwards to the instance method, so the callback is posted to the main thread.
        manager.dispatchResultOnMainThread(bootInfo, dispatchCallback);
    }

    /**
     * Load boot info with an extra parameter appended to the url.
     *
     * @param context        the context
     * @param url            the url
     * @param configString   the extra parameter
     * @param callback       the callback
     */
    public void loadBootInfoWithParam(Context context, String url, String configString, DirectCallback callback) {
        Logger.logDebug(StringScrambler.scramble("").intern() + url + StringScrambler.scramble("").intern() + url);
        // The separator and configString are appended only when configString is neither null nor
        // empty. For example, "u" with "k" becomes "u"+separator+"k", while "u" with null stays
        // "u".
        String fullUrl = new StringBuilder(url)
                .append(!TextUtils.isEmpty(configString) ? StringScrambler.scramble("").intern() + configString : "")
                .toString();
        // The full URL then goes through the same prefix resolution in loadBootInfo.
        this.loadBootInfo(context, fullUrl, callback);
    }

    /**
     * Request config info.
     *
     * @param context     the context
     * @param url         the url
     * @return the config info entity
     */
    public final RaceHttpResultEntity requestConfigInfo(Context context, String url) {
        // The trace id is the device id followed by the current milliseconds. For example, id
        // "abc" at 1000 ms gives "abc1000", which ties the request to its BootErrorInfo record.
        Logger.logDebug(StringScrambler.scramble("").intern() + url);
        String uniqueId = DeviceUtils.generateUniqueId();
        long timestamp = System.currentTimeMillis();
        String traceId = uniqueId + timestamp;
        
        //Future 会捕获方法的返回值
        Future<BootErrorInfo> future = ThreadUtils.getIoPool().submit(new ConfigInfoCall(url, traceId));
        BootErrorInfo bootErrorInfo;
        RaceHttpResultEntity resultEntity;
        List<BootErrorInfo> bootErrorList = new ArrayList<>();
        try {
            //等待获取域名请求访问结果
            //如果此步访问失败 bootErrorInfo的data数据就为空了，进而导致后续的tcp请求进行不了
            bootErrorInfo = future.get();
            bootErrorList.add(bootErrorInfo);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logWarn(StringScrambler.scramble("").intern() + e.getLocalizedMessage());
            String message = e.getMessage();
            bootErrorInfo = new BootErrorInfo();
            bootErrorInfo
                    .setType(StringScrambler.scramble("").intern())
                    .setUrl(url)
                    .setServerMsg(message)
                    .setCode(StringScrambler.scramble("").intern())
                    .setSuccess(false)
                    .setTraceId(traceId);
            bootErrorList.add(bootErrorInfo);
        }
        // The list is published asynchronously on the UI thread and is not changed after this
        // point.
        ThreadUtils.runOnUiThread(() -> postBootInfoList(bootErrorList));
        Logger.logDebug(StringScrambler.scramble("").intern() + url + StringScrambler.scramble("").intern() + bootErrorInfo);
        // A null data field yields null, which loadBootInfo treats as a failed config.
        BootInfo data = bootErrorInfo.getData();
        if (data == null) {
            resultEntity = null;
        } else {
            resultEntity = data.getConfigInfo();
        }
        return resultEntity;
    }

    /**
     * Request tcp info through the given manager.
     *
     * @param manager the manager
     * @param url the tcp network address
     * @return the tcp address list
     */
    public static List<String> requestTcpList(DirectManager manager, String url) {
        // Static wrapper that blocks like requestTcpInfo.
        return manager.requestTcpInfo(url);
    }

    /**
     * Fetches the TCP address list from the node-info endpoint at url. It blocks until the call
     * finishes and returns an empty list if no response was produced.
     */
    public final List<String> requestTcpInfo(String url) {
        
        Logger.logNetty(StringScrambler.scramble("").intern() + url);
        // TcpBean carries only the base address. TcpInfoCall appends the endpoint path itself.
        TcpBean tcpBean = new TcpBean(url);
        String uniqueId = DeviceUtils.generateUniqueId();
        long timestamp = System.currentTimeMillis();
        String traceId = uniqueId + timestamp;
        Future<TcpResponse> tcpTask = ThreadUtils.getIoPool().submit(new TcpInfoCall(tcpBean, traceId));
        TcpResponse tcpResponse = null;
        List<BootErrorInfo> bootErrorList = new ArrayList<>();
        String message = "";
        try {
            // Only ExecutionException and InterruptedException are caught. In both cases
            // tcpResponse stays null and message holds the exception text.
            tcpResponse = tcpTask.get();
            bootErrorList.add(tcpResponse.getBootErrorInfo());
        } catch (ExecutionException e) {
            message = e.getMessage();
            e.printStackTrace();
            Logger.logNettyError(StringScrambler.scramble("").intern() + e.getLocalizedMessage());
        } catch (InterruptedException e) {
            message = e.getMessage();
            e.printStackTrace();
            Logger.logNettyError(StringScrambler.scramble("").intern() + e.getLocalizedMessage());
        }
        BootErrorInfo errorInfo;
        // A fallback record is created when no response or no record was obtained. message stays
        // "" if no exception set it.
        if (tcpResponse == null || tcpResponse.getBootErrorInfo() == null) {
            errorInfo = new BootErrorInfo();
            errorInfo
                    .setType(StringScrambler.scramble("").intern())
                    .setUrl(url)
                    .setServerMsg(message)
                    .setCode(StringScrambler.scramble("").intern())
                    .setSuccess(false)
                    .setTraceId(traceId);
            bootErrorList.add(errorInfo);
        }
        // The channel depends on whether the call produced its own record, so fallback failures
        // and real HTTP outcomes go to different keys.
        if (tcpResponse == null || tcpResponse.getBootErrorInfo() == null) {
            ThreadUtils.runOnUiThread(() -> postFallbackErrorList(bootErrorList));
        } else {
            ThreadUtils.runOnUiThread(() -> postTcpResponseList(bootErrorList));
        }
        Logger.logNetty(StringScrambler.scramble("").intern() + tcpResponse);
        // A null response becomes an empty list, so the caller's isEmpty check has a list to test.
        List<String> result = tcpResponse == null ? new ArrayList<>() : tcpResponse.getList();

        return result;
    }

    /**
     * The type Holder.
     */
    public static class Holder {
        /**
         * The constant instance.
         */
        public static final DirectManager instance = new DirectManager();
    }
}
