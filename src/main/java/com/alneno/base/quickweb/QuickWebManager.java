/*
 * Keeps an in-memory list of recently opened quick-web entries, newest first, together with the
 * live web views opened for them. The list is persisted as JSON in one MMKV store, under a key
 * equal to the current user's id. Most list changes end in saveList, which writes the JSON or
 * removes the key. Views are stored or returned only for entities present in the list, and because
 * entity equality uses the uuid, any copy with the same uuid reaches the same slot. The list and
 * map are accessed without locks.
 */
package com.alneno.base.quickweb;

import android.app.Activity;
import android.text.TextUtils;
import android.util.ArrayMap;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;
import com.alneno.base.utils.SpManager;
import com.alneno.base.view.web.MyWebView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuickWebManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile QuickWebManager instance;
    /**
     * addOrMoveToFront always inserts at index 0, so index 0 holds the most recently used entry.
     */
    private final List<QuickWebEntity> cacheQuickWebList = new ArrayList<>();
    /**
     * The keys are entities, which hash by uuid, so a different copy with the same uuid finds the
     * same view.
     */
    private final ArrayMap<QuickWebEntity, MyWebView> cacheQuickWebMap = new ArrayMap<>();

    private String userId;
    private MMKV mmkv;

    public static QuickWebManager getInstance() {
        if (instance == null) {
            synchronized (QuickWebManager.class) {
                if (instance == null) {
                    instance = new QuickWebManager();
                }
            }
        }
        return instance;
    }

    /**
     * With the list [B, A] and a new copy of A, indexOf finds A, remove drops the old copy, and
     * add puts the new one in front, giving [A, B], which is then saved. A null entity or an empty
     * uuid is ignored.
     */
    public void addOrMoveToFront(QuickWebEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getQaUuid())) {
            return;
        }
        if (cacheQuickWebList.indexOf(entity) < 0) {
            cacheQuickWebList.add(0, entity);
        } else {
            cacheQuickWebList.remove(entity);
            cacheQuickWebList.add(0, entity);
        }
        saveList();
    }

    /**
     * A view for an entity that is not in the list is dropped silently, so addOrMoveToFront must
     * run first.
     */
    public void putWebView(QuickWebEntity entity, MyWebView webView) {
        if (entity == null || TextUtils.isEmpty(entity.getQaUuid()) || webView == null) {
            return;
        }
        if (cacheQuickWebList.indexOf(entity) < 0) {
            return;
        }
        cacheQuickWebMap.put(entity, webView);
    }

    public void clearAll() {
        cacheQuickWebList.clear();
        releaseAllViews();
        saveList();
    }

    /**
     * The list is emptied entirely. Only the given entity's view escapes destruction, and the map
     * is then cleared, so the caller holds the only remaining reference to that view.
     */
    public void clearAllExcept(QuickWebEntity entity) {
        cacheQuickWebList.clear();
        releaseViewsExcept(entity);
        saveList();
    }

    public void releaseAllViews() {
        for (MyWebView view : cacheQuickWebMap.values()) {
            destroyWebView(view);
        }
        cacheQuickWebMap.clear();
    }

    public void releaseViewsExcept(QuickWebEntity entity) {
        for (Map.Entry<QuickWebEntity, MyWebView> entry : cacheQuickWebMap.entrySet()) {
            QuickWebEntity key = entry.getKey();
            if (!key.equals(entity)) {
                MyWebView value = entry.getValue();
                destroyWebView(value);
            }
        }
        cacheQuickWebMap.clear();
    }

    /**
     * Returns null for a null entity, an empty uuid, an entity not in the list, or an entity with
     * no stored view.
     */
    public MyWebView getWebView(QuickWebEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getQaUuid())) {
            return null;
        }
        if (cacheQuickWebList.indexOf(entity) < 0) {
            return null;
        }
        return cacheQuickWebMap.get(entity);
    }

    /**
     * Returns the live list rather than a copy, and changes made through it skip saveList.
     */
    public List<QuickWebEntity> getCacheList() {
        return cacheQuickWebList;
    }

    /**
     * userId is filled lazily from the login model whenever it is empty. The MMKV store has a
     * fixed ID and is created once, while userId chooses the key inside that store.
     */
    public final MMKV getMmkv() {
        if (TextUtils.isEmpty(userId)) {
            userId = SpManager.getInstance().getLoginModel().getUserUID();
        }
        synchronized (MMKV.class) {
            if (mmkv == null) {
                mmkv = MMKV.mmkvWithID(StringScrambler.scramble("").intern());
            }
        }
        return mmkv;
    }

    /**
     * Clearing userId makes getMmkv re-read the logged-in user, so the new user's stored list
     * replaces the cache. The float is shown over the top activity only when that list is not
     * empty.
     */
    public void reloadForUser() {
        userId = null;
        loadFromMmkv();
        if (!cacheQuickWebList.isEmpty()) {
            final Activity topActivity = ActivityUtils.getTopActivity();
            QuickWebFloatPopHelper.INSTANCE.showFloat(topActivity, null, null, true);
        }
    }

    /**
     * If Gson throws while parsing, the old list is kept. If Gson returns null, clear has already
     * run and addAll throws, so the catch leaves the list empty. Views in the map are not touched
     * either way.
     */
    public final void loadFromMmkv() {
        try {
            String s = getMmkv().decodeString(userId, StringScrambler.scramble("").intern());
            Type type = new TypeToken<ArrayList<QuickWebEntity>>() {
            }.getType();
            List<QuickWebEntity> list = new Gson().fromJson(s, type);
            cacheQuickWebList.clear();
            cacheQuickWebList.addAll(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the view from the map and destroys it; when no view is stored, remove returns null
     * and destroyWebView ignores it.
     */
    public void releaseWebView(QuickWebEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getQaUuid())) {
            return;
        }
        final MyWebView view = cacheQuickWebMap.remove(entity);
        destroyWebView(view);
    }

    /**
     * Clears history and cache, removes child views, then destroys the view. If any step throws,
     * the exception is logged and the remaining steps are skipped.
     */
    public final void destroyWebView(MyWebView view) {
        if (view != null) {
            try {
                view.clearHistory();
                view.clearCache(true);
                view.removeAllViews();
                view.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only drops the map's reference and does not destroy the view, so whoever holds the view must
     * destroy it later.
     */
    public void detachWebView(QuickWebEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getQaUuid())) {
            return;
        }
        final MyWebView view = cacheQuickWebMap.remove(entity);
    }

    /**
     * The key is read after getMmkv so that it belongs to the current user.
     */
    public final void removeStoredList() {
        final MMKV mmkv = getMmkv();
        mmkv.remove(userId);
    }

    /**
     * needDestroy chooses between destroying the view and only dropping it from the map; in both
     * cases the entry leaves the list and the list is saved.
     */
    public void removeEntity(QuickWebEntity entity, boolean needDestroy) {
        if (entity == null || TextUtils.isEmpty(entity.getQaUuid())) {
            return;
        }
        cacheQuickWebList.remove(entity);
        if (needDestroy) {
            releaseWebView(entity);
        } else {
            detachWebView(entity);
        }
        saveList();
    }

    public final void saveList() {
        try {
            // An empty list removes the key instead of storing an empty JSON array, so a later
            // load finds no stored value.
            if (cacheQuickWebList.isEmpty()) {
                removeStoredList();
                return;
            }
            getMmkv().encode(userId, new Gson().toJson(cacheQuickWebList));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearAndHideFloat() {
        clearAll();
        QuickWebFloatPopHelper.INSTANCE.hideFloatPop(true);
    }

    /**
     * Replaces the stored copy at the same position; because equality uses the uuid, this brings
     * in a new name, URL or password. Nothing is saved here, so the change stays in memory until
     * the next saveList.
     */
    public void updateQuickWeb(QuickWebEntity entity) {
        try {
            if (cacheQuickWebList.contains(entity)) {
                cacheQuickWebList.set(cacheQuickWebList.indexOf(entity), entity);
            }
        }catch (Exception e){

        }
    }
}
