/*
 * Builds per-user cache keys for HTTP requests and lazily opens the single MMKV store that
 * RequestHandler uses to read and write cached responses.
 */
package com.alneno.jimsdk.http.core;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.request.HttpRequest;
import com.tencent.mmkv.MMKV;
import com.alneno.jimsdk.http.model.LoginModel;
import com.alneno.jimsdk.utils.SpManager;

public final class HttpCacheManager {

    /**
     * Set once by getCacheStore; volatile so the double-checked lock publishes a fully built
     * instance to other threads.
     */
    private static volatile MMKV sMmkv = null;

    /** 根据请求参数构建缓存key，用于读取/写入缓存 */
    public static String buildCacheKey(HttpRequest httpRequest) {
        IRequestApi api = httpRequest.getRequestApi();
        LoginModel infoModel = SpManager.getInstance().getLoginInfo();
        // The key joins the logged-in user's UID (or a fixed text when nobody is logged in), fixed
        // separators, the API path and the Gson JSON of the request object. Example: the same API
        // path called with different parameters or by another user gets a separate entry.
        return (infoModel == null ? StringScrambler.scramble("").intern() : infoModel.getUserUID()) + StringScrambler.scramble("").intern()
                + api.getApi() + StringScrambler.scramble("").intern() + GsonFactory.getSingletonGson().toJson(api);
    }

    /** 获取缓存存储实例，用于读写缓存 */
    public static MMKV getCacheStore() {
        if (sMmkv == null) {
            synchronized (RequestHandler.class) {
                if (sMmkv == null) {
                    sMmkv = MMKV.mmkvWithID(StringScrambler.scramble("").intern());
                }
            }
        }
        return sMmkv;
    }
}
