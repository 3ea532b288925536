/*
 * Keeps IM server lists per app ID as JSON in an MMKV store, and picks a list either from that
 * cache or by running a fresh NavigationRaceManager race. resolveServerList is the main path.
 * Unless forceRefresh is set, it tries loadCache and returns the entry if isCacheValid accepts it.
 * Otherwise it calls raceServers. On success it stores the result with saveCache, which stamps the
 * save time. On failure it records the failure in the caller's ConnectErrorEntity. The singleton
 * and its store are both created lazily on first use.
 */
package com.dradario.network;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.GsonUtils;
import com.dradario.network.entity.ConnectErrorEntity;
import com.dradario.network.entity.IMServerListEntity;
import com.dradario.network.quality.NetworkQualityDetector;
import com.dradario.network.race.NavigationRaceManager;
import com.dradario.network.race.base.RaceFailure;
import com.drasano.Logger;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class IMServerListManager {
    /**
     * Set by the first getInstance call and reused afterwards.
     */
    public static IMServerListManager instance;
    /**
     * Opened lazily by getStore; the cache methods read it only through getStore, so it is always
     * opened before use.
     */
    public MMKV store; // MMKV 实例


    /**
     * Only stored and returned here; no method in this class reads it for its own work.
     */
    public NetworkQualityDetector qualityDetector;


    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each creating an
     * instance.
     */
    public static IMServerListManager getInstance() {
        if (instance == null) {
            synchronized (IMServerListManager.class) {
                if (instance == null) {
                    instance = new IMServerListManager();
                }
            }
        }
        return instance;
    }


    /**
     * 保存缓存到 MMKV
     *
     * @param cacheKey 缓存key
     * @param entity   要缓存的数据
     */
    public void saveCache(String cacheKey, IMServerListEntity entity) {
        String TAG = StringScrambler.scramble("").intern();

        // An empty key or a null entity stores nothing and logs nothing.
        if (TextUtils.isEmpty(cacheKey) || entity == null) {
            return;
        }

        try {
            // This changes the caller's entity: the current time is written into it before
            // serialising, so the stored JSON and the object passed in both carry the save time.
            entity.setCacheTime(System.currentTimeMillis());
            // The MMKV key is a scrambled prefix plus cacheKey; loadCache and removeCache build
            // the key the same way, so all three methods reach the same entry.
            String key = StringScrambler.scramble("").intern() + cacheKey;
            String json = GsonUtils.toJson(entity);
            getStore().putString(key, json);
            Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern() + cacheKey);
        } catch (Exception e) {
            Logger.logWarnTagged(TAG, StringScrambler.scramble("").intern() + cacheKey + "" + e);
        }
    }

    /**
     * 清理所有缓存（调用 MMKV.clearAll()）
     */
    public void clearCache() {
        String TAG = StringScrambler.scramble("").intern();

        try {
            // clearAll empties every key in this MMKV instance, not just one app's entry.
            getStore().clearAll(); // 清空该实例下的所有键值
            getStore().clearMemoryCache(); // 清理内存缓存
            Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern());
        } catch (Exception e) {
            Logger.logWarnTagged(TAG, StringScrambler.scramble("").intern() + e);
        }
    }

    /**
     * 移除指定环境缓存
     */
    public void removeCache(String cacheKey) {
        String TAG = StringScrambler.scramble("").intern();
        // An empty key returns silently without touching the store.
        if (TextUtils.isEmpty(cacheKey)) return;
        try {
            String key = StringScrambler.scramble("").intern() + cacheKey;
            getStore().remove(key);
            Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern() + cacheKey);
        } catch (Exception e) {
            // As with saving, a failure here is logged and swallowed.
            Logger.logWarnTagged(TAG, StringScrambler.scramble("").intern() + cacheKey + StringScrambler.scramble("").intern() + e);
        }
    }

    /**
     * 执行服务器线路竞速
     * 通过Race算法选择最优的服务器连接
     *
     * @param appId            应用ID
     * @param imServers        IM服务器列表（从API获取）
     * @param environment      环境标识
     * @param ossServersFailure 存储OSS失败信息的实体
     * @param isFromApi        是否从API获取的数据
     * @return IMServerListEntity 包含竞速结果，如果失败则返回null
     */
    public final IMServerListEntity raceServers(String appId, List imServers,
                                                String environment,
                                                ConnectErrorEntity ossServersFailure,
                                                boolean isFromApi) {
        String TAG = StringScrambler.scramble("").intern();
        final String tag = TAG;
        // 记录竞速参数
        final StringBuilder raceParams = new StringBuilder()
                .append(StringScrambler.scramble("").intern()).append(appId)
                .append(StringScrambler.scramble("").intern()).append(imServers != null ? imServers.size() : 0)
                .append(StringScrambler.scramble("").intern()).append(isFromApi);

        Logger.logDebugTagged(tag, raceParams.toString());

        // A null or empty list returns null without creating a race manager; resolveServerList
        // then records this as a race failure.
        if (imServers == null || imServers.isEmpty()) {
            Logger.logWarnTagged(tag, StringScrambler.scramble("").intern());
            return null;
        }

        // 执行竞速选择最优线路
        NavigationRaceManager raceManager = new NavigationRaceManager(appId, environment, imServers, ossServersFailure, isFromApi);
        IMServerListEntity result = raceManager.race();
        return result;
    }

    /**
     * The synchronized method makes lazy creation happen once per manager; later calls return the
     * same store opened with a fixed scrambled ID.
     */
    public final synchronized MMKV getStore() {
        if (store == null) {
            synchronized (MMKV.class) {
                store = MMKV.mmkvWithID(StringScrambler.scramble("").intern());
            }
        }
        return store;
    }

    /**
     * 读取缓存的服务器列表数据
     *
     * @param cacheKey 缓存key
     * @return IMServerListEntity 或 null
     */
    public IMServerListEntity loadCache(String cacheKey) {
        String TAG = StringScrambler.scramble("").intern();
        if (TextUtils.isEmpty(cacheKey)) return null;
        try {
            String key = StringScrambler.scramble("").intern() + cacheKey;
            // The "" default makes a missing key look like an empty string, which returns null on
            // the next line.
            String json = getStore().getString(key, "");
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            IMServerListEntity entity = GsonUtils.fromJson(json, IMServerListEntity.class);

            // 验证缓存数据完整性：检查是否存在且包含服务器列表
            if (entity != null && entity.getImServers() != null && !entity.getImServers().isEmpty()) {
                Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern() + cacheKey);
                return entity;
            } else {
                Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern() + cacheKey);
                return null;
            }
        } catch (Exception e) {
            Logger.logWarnTagged(TAG, StringScrambler.scramble("").intern() + cacheKey + StringScrambler.scramble("").intern() + e);
            return null;
        }
    }

    /**
     * 获取IM服务器列表（缓存优先，否则竞速）
     * 如果缓存不存在或已失效，则使用竞速算法选择最优服务器
     *
     * @param appId            应用ID
     * @param imServers        IM服务器列表（从API获取）
     * @param environment      环境标识
     * @param forceRefresh     是否强制刷新缓存（true时跳过缓存，重新竞速）
     * @param ossServersFailure 存储OSS失败信息的实体
     * @return IMServerListEntity 包含服务器列表和连接状态
     */
    public IMServerListEntity fetchServerList(String appId, List imServers,
                                              String environment, boolean forceRefresh,
                                              ConnectErrorEntity ossServersFailure) {
        // Same as resolveServerList with isFromApi fixed to true.
        return resolveServerList(appId, imServers, environment, forceRefresh, ossServersFailure, true);
    }

    /**
     * 解析服务器列表
     * 根据强制刷新参数决定使用缓存还是重新竞速
     *
     * @param appId            应用ID
     * @param imServers        IM服务器列表（从API获取）
     * @param environment      环境标识
     * @param forceRefresh     是否强制刷新缓存（true时跳过缓存，重新竞速）
     * @param ossServersFailure 存储OSS失败信息的实体
     * @param isFromApi        是否从API获取的数据
     * @return IMServerListEntity 包含服务器列表和连接状态
     */
    public IMServerListEntity resolveServerList(String appId, List imServers,
                                                String environment, boolean forceRefresh,
                                                ConnectErrorEntity ossServersFailure,
                                                boolean isFromApi) {
        String TAG = StringScrambler.scramble("").intern();
        final String tag = TAG;
        // 记录请求参数
        final String message = StringScrambler.scramble("").intern() + appId + StringScrambler.scramble("").intern() + environment
                + StringScrambler.scramble("").intern() + forceRefresh
                + StringScrambler.scramble("").intern() + isFromApi;
        Logger.logVerboseTagged(tag, message);

        // 如果未强制刷新，优先尝试使用缓存
        IMServerListEntity cachedEntity = null;
        // With forceRefresh true the cache is not read at all, but a successful race result is
        // still written back below.
        if (!forceRefresh) {
            cachedEntity = loadCache(appId);

            // 检查缓存是否有效
            if (cachedEntity != null && cachedEntity.isCacheValid()) {
                Logger.logVerboseTagged(tag, StringScrambler.scramble("").intern() + appId);
                return cachedEntity;
            } else {
                Logger.logDebugTagged(tag, StringScrambler.scramble("").intern() + appId);
            }
        }
        IMServerListEntity result = raceServers(appId, imServers, environment, ossServersFailure, isFromApi);
        // 如果竞速成功，保存新获取的服务器列表到缓存
        if (result != null) {
            // 保存到缓存（包含服务器列表和缓存时间）
            saveCache(appId, result);
            Logger.logVerboseTagged(tag, StringScrambler.scramble("").intern() + appId);
        }  else {
            Logger.logWarnTagged(tag, StringScrambler.scramble("").intern() + appId);
            // This failure path dereferences ossServersFailure, so callers must pass a non-null
            // entity. The failure is appended under this method's tag, and the initialisation
            // error type is set on its error-code builder.
            ossServersFailure.getOssFailure().add(new RaceFailure(tag, new RuntimeException(StringScrambler.scramble("").intern())));
            ossServersFailure.getErrorCodeBuilder().withInitializationErrorType(StringScrambler.scramble("").intern());
        }
        // Null means there was no usable cache and the race failed.
        return result;
    }


    /**
     * 获取网络质量检测器
     *
     * @return 当前的网络质量检测器，如果未设置则返回null
     */
    public NetworkQualityDetector getQualityDetector() {
        return qualityDetector;
    }

    /**
     * 设置网络质量检测器
     *
     * @param detector NetworkQualityDetector的实现类实例
     */
    public void setQualityDetector(NetworkQualityDetector detector) {
        // Passing null clears the detector; a scrambled placeholder is then logged instead of a
        // class name.
        this.qualityDetector = detector;
        String detectorName = detector != null ? detector.getClass().getSimpleName() : StringScrambler.scramble("").intern();
        Logger.logDebugTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + detectorName);
    }
}
