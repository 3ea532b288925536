/*
 * Keeps each user's emoji panel state: the recent emoji list in a per-user SharedPreferences file,
 * and the collected stickers and used sticker packages as JSON in MMKV under keys that begin with
 * the user id. Callers reach the single instance through getInstance and must call init first,
 * because the preferences file name and every MMKV key are built from userUid. Server syncs run on
 * the ThreadUtils IO pool, make blocking HttpEngine calls, and then replace or merge the cached
 * JSON. Local edits rewrite the whole cached list and then notify the registered modify listeners
 * on the UI thread. Paged sticker loads report to a single result listener.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.model.ResponseClass;
import com.owen.im.internal.tool.TimeUtils;
import com.owen.im.utils.MMKVUtil;
import com.alneno.base.utils.GsonUtils;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.core.HttpData;

import java.util.ArrayList;
import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.client.social.messenger.chat.api.StickersCollectGetListApi;
import app.client.social.messenger.chat.api.StickersPackageUsedGetListApi;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.BigEmojiPackage;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.EmojiBean;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.EmojiPackageNav;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.StickersBean;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.StickersPackageBean;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.view.emoji.EmojiInputFilter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmojiManage {
    /**
     * The instance is created when Holder is first initialised, so the first call to getInstance
     * builds it and every later call returns that same object.
     */
    public static EmojiManage getInstance() {
        return Holder.instance;
    }

    public static class Holder {
        public static final EmojiManage instance = new EmojiManage();
    }
        /**
         * This is the prefix of every MMKV key and of the preferences file name. It is set by init
         * and set to null by clear.
         */
        public String userUid;
        /**
         * This stays null until init runs and again after clear. getSavedEmojiJson and the two
         * update-time savers return early in that case.
         */
        public SharedPreferences preferences;
    /**
     * Only one result listener is held, so each set call replaces the previous one.
     */
    public OnGetLikeEmojiResult likeEmojiResultListener;
    /**
     * Holds EmojiBean entries in display order. It is loaded lazily and changed in memory by
     * addRecentEmoji, and it reaches disk only through saveRecentEmojis.
     */
    public List recentEmojis;
    /**
     * Iterated on the UI thread by notifyEmojiModifyListeners.
     */
    public List modifyListeners = new ArrayList();
    /**
     * A 1-based page cursor for fetchCollectPages. init and clear reset it to 1, and each
     * non-empty page moves it forward by one.
     */
    public int collectPage = 1;
    /**
     * Page n starts at offset pageSize * (n - 1). For example, page 3 starts at 34 * 2 = 68.
     */
    public int pageSize = 34;
    /**
     * Builds a new list on each call with nav ids 1 (emoji symbols) and 2 (collected stickers).
     */
    public static List createPackageNavs() {
        List list = new ArrayList();
        list.add(new EmojiPackageNav(1, R.drawable.ic_emoji_symbol,
                StringScrambler.scramble("").intern()));
        list.add(new EmojiPackageNav(2, R.drawable.ic_emoji_collect,
                StringScrambler.scramble("").intern()));
        return list;
    }
    /**
     * Same as createPackageNavs but holds only the id 1 emoji entry.
     */
    public static List createDefaultPackageNavs() {
        List list = new ArrayList();
        list.add(new EmojiPackageNav(1, R.drawable.ic_emoji_symbol,
                StringScrambler.scramble("").intern()));
        return list;
    }
    public void init(Context context, String userUid) {
        // userUid must be set before initPreferences, since the file name is derived from it.
        // Resetting collectPage makes the new user's collect fetch start at page 1.
        this.userUid = userUid;
        this.collectPage = 1;
        initPreferences(context);
    }

    /** loads the recent emojis that this user's preferences hold */
    public void loadLocalEmojis() {
        // Replaces the in-memory list, so any recent picks not yet saved with saveRecentEmojis are
        // lost.
        recentEmojis = loadRecentEmojis();
    }

    /** fetches the used sticker packages and the collected stickers from the server */
    public void syncEmojis() {
        // Each call queues its own IO task, so the two requests run with no ordering between them.
        refreshUsedPackages();
        refreshCollectStickers();
    }

    /** forgets the logged-out user's emoji state */
    public void clear() {
        // Only in-memory state is dropped. The MMKV entries and the preferences file stay on disk.
        userUid = null;
        preferences = null;
        recentEmojis = null;
        collectPage = 1;
        likeEmojiResultListener = null;
        clearEmojiModifyListeners();
    }

    public void addOnEmojiModifyListener(OnEmojiModifyListener listener) {
        // The contains check (by equals) keeps a listener that is registered twice from being
        // notified twice.
        if(!modifyListeners.contains(listener))
            modifyListeners.add(listener);
    }
    public void removeOnEmojiModifyListener(OnEmojiModifyListener listener) {
        modifyListeners.remove(listener);
    }
    public void clearEmojiModifyListeners() {
        modifyListeners.clear();
    }
    public final void initPreferences(Context context) {
        // Each user gets a separate private file named from userUid plus a fixed suffix.
        preferences = context.getSharedPreferences(userUid + StringScrambler.scramble("").intern(),
                Context.MODE_PRIVATE);
    }
    public List getRecentEmojis() {
        if (recentEmojis == null) {
            recentEmojis = loadRecentEmojis();
        }
        return recentEmojis;
    }
    public void setLikeEmojiResultListener(OnGetLikeEmojiResult listener) {
        this.likeEmojiResultListener = listener;
    }
    public final List createDefaultRecentEmojis() {
        List list = new ArrayList();
        // Takes the first seven codes of EmojiInputFilter.emojiCodes, using the loop position as
        // each bean's index, so that array must hold at least seven entries.
        for (int i = 0; i < 7; i++) {
            list.add(new EmojiBean(EmojiInputFilter.emojiCodes[i],
                    1, i));
        }
        return list;
    }
    public void syncUsedPackages(Utils.Consumer callback) {
        // The callback gets Boolean.TRUE once the packages are saved, and Boolean.FALSE on an
        // exception, a cancel or a failure. The TRUE and exception cases call it from inside
        // doInBackground, on the IO thread.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                try {
                    HttpData<JsonArray> httpData =
                            HttpEngine.getBlocking(ApplicationLifecycle.getInstance(),
                                    new StickersPackageUsedGetListApi()
                                            .setUserUid(userUid)
                                            .setLastUpdateTime(0L),
                                    new ResponseClass<HttpData<JsonArray>>() {});
                    if (httpData != null && httpData.isRequestSuccess() && httpData.getData() != null) {
                        // Gson maps the JSON array to StickersPackageBean objects, and each one is
                        // wrapped as a BigEmojiPackage for the panel.
                        List<StickersPackageBean> packages = GsonUtils.getGson().fromJson(
                                httpData.getData(),
                                new TypeToken<List<StickersPackageBean>>() {}.getType()
                        );
                        List<BigEmojiPackage> emojiPackages = new ArrayList<>();
                        for (StickersPackageBean pkg : packages) {
                            emojiPackages.add(new BigEmojiPackage(pkg));
                        }
                        // Stores the server time from the response before the cached package list
                        // is replaced in full by the server's list.
                        saveStickersUpdateTime(httpData.getTime());
                        saveBigEmojiPackages(emojiPackages);
                        if (callback != null) {
                            callback.accept(Boolean.TRUE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.accept(Boolean.FALSE);
                    }
                }
                return null;
            }
            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.accept(Boolean.FALSE);
                }
            }
            @Override
            public void onFail(Throwable t) {
                if (callback != null) {
                    callback.accept(Boolean.FALSE);
                }
            }
            @Override
            public void onSuccess(Object result) {
            }
        });
    }
    public void refreshUsedPackages() {
        // Does the same fetch and save as syncUsedPackages, but with no callback. Failures are
        // only logged.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                try {
                    HttpData<JsonArray> httpData =
                            HttpEngine.getBlocking(ApplicationLifecycle.getInstance(),
                                    new StickersPackageUsedGetListApi()
                                            .setUserUid(userUid)
                                            .setLastUpdateTime(0L),
                                    new ResponseClass<HttpData<JsonArray>>() {});
                    if (httpData != null && httpData.isRequestSuccess() && httpData.getData() != null) {
                        List<StickersPackageBean> packages = GsonUtils.getGson().fromJson(
                                httpData.getData(),
                                new TypeToken<List<StickersPackageBean>>() {}.getType()
                        );
                        List<BigEmojiPackage> emojiPackages = new ArrayList<>();
                        for (StickersPackageBean pkg : packages) {
                            emojiPackages.add(new BigEmojiPackage(pkg));
                        }
                        saveStickersUpdateTime(httpData.getTime());
                        saveBigEmojiPackages(emojiPackages);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
            @Override
            public void onSuccess(Object result) {
            }
        });
    }
    public void refreshCollectStickers() {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                // Runs the whole page loop inside this one IO task, since fetchCollectPages blocks
                // on each request.
                fetchCollectPages();
                return null;
            }

            @Override
            public void onSuccess(Object result) {
            }
        });
    }
    // Fetches collected stickers page by page until the server returns an empty page.
    public void fetchCollectPages() {
        // Page 1 replaces the cache and later pages merge into it. Each non-empty page triggers a
        // recursive call for the next page. For 70 stickers the pages hold 34, 34, 2 and 0 rows,
        // so four requests are made and collectPage ends at 4. collectPage is not reset here, so a
        // later call starts from where the cursor stands. A failed response or an exception stops
        // the loop without saving the update time.
        try {
            HttpData<StickersCollectGetListApi.Response> httpData =
                    HttpEngine.getBlocking(ApplicationLifecycle.getInstance(),
                            new StickersCollectGetListApi()
                                    .setUserUid(userUid)
                                    .setLastUpdateTime(0L)
                                    .setPageNumber(collectPage)
                                    .setPageSize(pageSize)
                                    .setPageStart(pageSize * (collectPage - 1)),
                            new ResponseClass<HttpData<StickersCollectGetListApi.Response>>() {});
            if (httpData != null && httpData.isRequestSuccess()
                    && httpData.getData() != null && httpData.getData().getRows() != null) {
                List<StickersBean> response =
                        new ArrayList<>(httpData.getData().getRows());
                // Overwriting on the first page means stickers the server no longer returns drop
                // out of the cache.
                if (collectPage == 1) {
                    saveStickers(response);
                } else {
                    mergeStickers(response);
                }
                if (httpData.getData().getRows().size() > 0) {
                    collectPage++;
                    fetchCollectPages();
                } else {
                    // The collect update time is recorded only when the loop ends on an empty
                    // page.
                    saveCollectUpdateTime(httpData.getTime());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void fetchCollectPage(Utils.Consumer consumer, int pageNumber,
                                 int pageSize, int pageStart) {
        // Fetches one page on the caller's thread and calls the consumer synchronously with
        // Pair(requestSucceeded, pageHadRows). A bad response or an exception yields (false,
        // false).
        try {
            HttpData<StickersCollectGetListApi.Response> httpData =
                    HttpEngine.getBlocking(ApplicationLifecycle.getInstance(),
                            new StickersCollectGetListApi()
                                    .setUserUid(userUid)
                                    .setLastUpdateTime(0L)
                                    .setPageNumber(pageNumber)
                                    .setPageSize(pageSize)
                                    .setPageStart(pageStart),
                            new ResponseClass<HttpData<StickersCollectGetListApi.Response>>() {});
            if (httpData != null && httpData.isRequestSuccess()
                    && httpData.getData() != null && httpData.getData().getRows() != null) {
                List<StickersBean> response =
                        new ArrayList<>(httpData.getData().getRows());
                // As in fetchCollectPages, page 1 overwrites the cache and any other page merges
                // into it.
                if (pageNumber == 1) {
                    saveStickers(response);
                } else {
                    mergeStickers(response);
                }
                if (httpData.getData().getRows().isEmpty()) {
                    saveCollectUpdateTime(httpData.getTime());
                }
                if (consumer != null) {
                    consumer.accept(new Pair<>(true, !response.isEmpty()));
                }
                // Returning here keeps the failure pair below from also being sent.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (consumer != null) {
            consumer.accept(new Pair<>(false, false));
        }
    }
    public void removeBigEmojiPackage(BigEmojiPackage pkg) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                // Reads, modifies and writes the cached list on the IO thread. remove matches by
                // BigEmojiPackage equals, and listeners are notified even when nothing was
                // removed.
                List<BigEmojiPackage> packages = getBigEmojiPackages();
                packages.remove(pkg);
                saveBigEmojiPackages(packages);
                notifyEmojiModifyListeners(true);
                return null;
            }
            @Override
            public void onSuccess(Object result) {
            }
        });
    }
    public void addBigEmojiPackage(BigEmojiPackage pkg) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                List<BigEmojiPackage> packages = getBigEmojiPackages();
                // A package not already present is appended at the end. The list is saved and
                // listeners are notified either way.
                if (!packages.contains(pkg)) {
                    packages.add(pkg);
                }
                saveBigEmojiPackages(packages);
                notifyEmojiModifyListeners(true);
                return null;
            }

            @Override
            public void onSuccess(Object result) {
            }
        });
    }
    public void removeSticker(StickersBean sticker, final boolean notify) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                List<StickersBean> collects = getStickersList();
                collects.remove(sticker);
                saveStickers(collects);
                // The notify flag lets a caller remove a sticker without triggering
                // onStickersChanged.
                if(notify)
                notifyEmojiModifyListeners(false);
                return null;
            }
            @Override
            public void onSuccess(Object result) {
            }
        });
    }
    public void addStickerRecent(StickersBean sticker) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                List<StickersBean> collects = getStickersList();
                // A new sticker goes to index 0 so it shows first. One already present keeps its
                // current position.
                if(!collects.contains(sticker)){
                    collects.add(0,sticker);
                }
                saveStickers(collects);
                notifyEmojiModifyListeners(false);
                return null;
            }
            @Override
            public void onSuccess(Object result) {
            }
        });
    }
    /**
     * Keeps the list length fixed and works only in memory. If the emoji's index is already first,
     * nothing changes. If it is present elsewhere, it moves to the front. Otherwise the last entry
     * is dropped and the emoji is put at the front. For example, picking d in [a,b,c,d,e,f,g]
     * gives [d,a,b,c,e,f,g], and picking a new x gives [x,a,b,c,d,e,f].
     */
    public void addRecentEmoji(EmojiBean emojiBean) {
        if(recentEmojis == null)
            recentEmojis = loadRecentEmojis();
        if(((EmojiBean) recentEmojis.get(0)).index != emojiBean.index){
            for (int i = 0; i < recentEmojis.size(); i++) {
                if(((EmojiBean) recentEmojis.get(i)).index == emojiBean.index){
                    recentEmojis.remove(i);
                    recentEmojis.add(0,emojiBean);
                    return;
                }
            }
            recentEmojis.remove(recentEmojis.size() - 1);
            recentEmojis.add(0,emojiBean);
        }
    }
    public void saveStickers(List<StickersBean> stickers) {
        // Serialises the whole list and overwrites the stored value, so callers pass the complete
        // list.
        String json = GsonUtils.getGson().toJson(stickers);
        MMKVUtil.getMMKV().putString(userUid + StringScrambler.scramble("").intern(),
                json);
    }
    public void mergeStickers(List<StickersBean> newStickers) {
        List<StickersBean> current = getStickersList();
        for (StickersBean newSticker : newStickers) {
            // indexOf matches by StickersBean equals. A match is replaced in place with the server
            // copy and a new sticker is appended. For example, merging [b', d] into [a, b, c]
            // gives [a, b', c, d].
            int index = current.indexOf(newSticker);
            if (index < 0) {
                current.add(newSticker);
            } else {
                current.set(index, newSticker);
            }
        }
        saveStickers(current);
    }
    public void saveRecentEmojis() {
        if (recentEmojis != null) {
            String json = GsonUtils.getGson().toJson(recentEmojis);
            // commit writes synchronously. Nothing is written when the list was never loaded.
            preferences.edit().putString(StringScrambler.scramble("").intern(), json).commit();
        }
    }
    public final String getSavedEmojiJson() {
        // Returning an empty string here makes loadRecentEmojis fall back to the default seven
        // emojis.
        if(preferences == null)
            return "";
        return preferences.getString(StringScrambler.scramble("").intern(), "");
    }
    public void saveBigEmojiPackages(List<BigEmojiPackage> packages) {
        String json = GsonUtils.getGson().toJson(packages);
        MMKVUtil.getMMKV().putString(userUid + StringScrambler.scramble("").intern(),
                json);
    }
    /**
     * Parses a new list on each call, so callers can edit the result and pass it back to
     * saveStickers. An empty ArrayList is returned when nothing is stored.
     */
    public List getStickersList() {
        String json = MMKVUtil.getMMKV().getString(userUid + StringScrambler.scramble(""
        ).intern(), "");
        if (!TextUtils.isEmpty(json)) {
            List list = GsonUtils.getGson().fromJson(json,
                    new TypeToken<List<StickersBean>>() {}.getType());
            return list;
        }
        return new ArrayList();
    }
    public List getBigEmojiPackages() {
        String json = MMKVUtil.getMMKV().getString(userUid + StringScrambler.scramble(""
        ).intern(), "");
        if (!TextUtils.isEmpty(json)) {
            List list = GsonUtils.getGson().fromJson(json,
                    new TypeToken<List<BigEmojiPackage>>() {}.getType());
            for (Object obj : list) {
                BigEmojiPackage pkg = (BigEmojiPackage) obj;
                // After parsing, each package gets its id copied from its package bean and its
                // displayType set to 3, whatever the stored JSON held for those fields.
                pkg.id = pkg.getPackageBean().getId();
                pkg.displayType = 3;
            }
            return list;
        }
        return new ArrayList();
    }
    public final List loadRecentEmojis() {
        List list = new ArrayList();
        String savedJson = getSavedEmojiJson();
        // With nothing saved, the seven default emojis are returned.
        if (TextUtils.isEmpty(savedJson)) {
            return createDefaultRecentEmojis();
        }
        try {
            JSONArray array = new JSONArray(savedJson);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                long code = obj.getLong(StringScrambler.scramble("").intern());
                int resId = obj.getInt(StringScrambler.scramble("").intern());
                // Each saved object supplies a long code, narrowed to int, and an int that becomes
                // the bean's index.
                EmojiBean bean = new EmojiBean((int) code,
                        1, resId);
                list.add(bean);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse error, the entries read before the bad element are returned.
            return list;
        }
    }
    public final void notifyEmojiModifyListeners(final boolean isBigEmoji) {
        // Posts to the UI thread. isBigEmoji picks onEmojiPackageChanged for package edits and
        // onStickersChanged for sticker edits.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (OnEmojiModifyListener listener : ((List<OnEmojiModifyListener>) modifyListeners)) {
                    if (isBigEmoji) {
                        listener.onEmojiPackageChanged();
                    } else {
                        listener.onStickersChanged();
                    }
                }
            }
        });
    }
    // Posts the cached page first, then refreshes it from the server.
    public void loadStickersPage(int pageNumber) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                List result = new ArrayList();
                // The cached page is the slice [pageStart, pageStart + pageSize). For page 2 with
                // 50 cached stickers this is items 34 to 49, 16 entries. A start past the end
                // gives an empty slice.
                int pageStart = pageSize * (pageNumber - 1);
                String json = MMKVUtil.getMMKV().getString(userUid + StringScrambler.scramble("")
                        .intern(), "");
                if (!TextUtils.isEmpty(json)) {
                    List<StickersBean> list = GsonUtils.getGson().fromJson(json,
                            new TypeToken<List<StickersBean>>() {}.getType());
                    if (pageStart < list.size()) {
                        for (int i = pageStart; i < list.size(); i++) {
                            result.add(list.get(i));
                            if (result.size() >= pageSize) {
                                break;
                            }
                        }
                    }
                }
                // The cached slice is sent first through onLocalResult, with isLoad true only for
                // page 1.
                postLikeEmojiResult(false, true, pageNumber == 1, result);
                // Asks the server for pageSize + 20 rows but keeps the same pageStart. The
                // callback runs on this IO thread.
                fetchCollectPage(new Utils.Consumer<Pair<Boolean, Boolean>>() {
                    @Override
                    public void accept(Pair<Boolean, Boolean> booleanBooleanPair) {
                        // When the request fails and a cache exists, the whole cached list, not
                        // just the slice, goes to onLoadFailed.
                        if(!booleanBooleanPair.first && !TextUtils.isEmpty(json)){
                            List<StickersBean> cache = GsonUtils.getGson().fromJson(json,
                                    new TypeToken<List<StickersBean>>() {}.getType());
                            postLikeEmojiResult(true, true,
                                    pageNumber == 1,cache);
                        }
                        // A page with no rows ends the load after the local result.
                        if(!booleanBooleanPair.second){
                            return;
                        }
                        // Re-reads the cache, which fetchCollectPage has just saved or merged.
                        // This local json shadows the one captured above.
                        String json = MMKVUtil.getMMKV().getString(userUid + StringScrambler.scramble("")
                                .intern(), "");
                        if (!TextUtils.isEmpty(json)) {
                            // The same list instance already given to onLocalResult is cleared and
                            // refilled with the new slice.
                            result.clear();
                            List<StickersBean> list = GsonUtils.getGson().fromJson(json,
                                    new TypeToken<List<StickersBean>>() {}.getType());
                            if (pageStart < list.size()) {
                                for (int i = pageStart; i < list.size(); i++) {
                                    result.add(list.get(i));
                                    if (result.size() >= pageSize) {
                                        break;
                                    }
                                }
                            }
                        }
                        // Sends the refreshed slice through onRemoteResult. If the cache was
                        // empty, the earlier slice is sent again.
                        postLikeEmojiResult(false, false,
                                pageNumber == 1,result);
                        }
                }, pageNumber,pageSize+20,pageStart);
                return null;
            }

            @Override
            public void onSuccess(Object result) {
            }
        });
    }
    /**
     * Both callbacks arrive on the UI thread after the cached data has been written.
     */
    public interface OnEmojiModifyListener {
        void onEmojiPackageChanged();
        void onStickersChanged();
    }
    /**
     * onLocalResult gets the cached page, onRemoteResult gets the page after a server refresh, and
     * onLoadFailed gets the full cache when the request fails.
     */
    public interface OnGetLikeEmojiResult {
        void onLocalResult(List list, boolean isLoad);
        void onRemoteResult(List list);
        void onLoadFailed(List list);
    }
    public final void saveStickersUpdateTime(String date) {
        // Does nothing without preferences or with an empty date. A date that
        // TimeUtils.parseTimestamp cannot parse is silently ignored.
        if (preferences == null) {
            return;
        }
        if (!TextUtils.isEmpty(date)) {
            try {
                long timestamp = TimeUtils.parseTimestamp(date);
                preferences.edit()
                        .putLong(StringScrambler.scramble("").intern(),
                                timestamp)
                        .commit();
            } catch (Exception e) {
            }
        }
    }
    public final void saveCollectUpdateTime(String date) {
        // Works like saveStickersUpdateTime but stores the time the collected-sticker sync
        // finished.
        if (preferences == null) {
            return;
        }
        if (!TextUtils.isEmpty(date)) {
            try {
                long timestamp = TimeUtils.parseTimestamp(date);
                preferences.edit()
                        .putLong(StringScrambler.scramble("").intern(),
                                timestamp)
                        .commit();
            } catch (Exception e) {
            }
        }
    }
    public final void dispatchLikeEmojiResult(boolean needSync, boolean isSuccess,
                                         boolean isFirstPage, List emojiList) {
        if (likeEmojiResultListener == null) {
            return;
        }
        // needSync is checked first, so it takes precedence over isSuccess.
        if (needSync) {
            likeEmojiResultListener.onLoadFailed(emojiList);
        } else if (isSuccess) {
            likeEmojiResultListener.onLocalResult(emojiList, isFirstPage);
        } else {
            likeEmojiResultListener.onRemoteResult(emojiList);
        }
    }
    public final void postLikeEmojiResult(final boolean needSync,
                                     final boolean isSuccess,
                                     final boolean isFirstPage,
                                     final List emojiList) {
        // The listener field is read when the posted runnable runs, so a listener set or cleared
        // before then is the one used.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dispatchLikeEmojiResult(needSync, isSuccess,
                        isFirstPage, emojiList);
            }
        });
    }

    // Names the chat screens use; each joins the member above that does the work.

    /** The built-in pages of the emoji panel (emoji, collected stickers). */
    public static List getEmojiPackages() {
        return createPackageNavs();
    }

    /** The built-in pages when stickers are off (emoji only). */
    public static List getSimpleEmojiPackages() {
        return createDefaultPackageNavs();
    }

    /** A sticker collected from a chat message: first in the collected list. */
    public void addCollected(StickersBean sticker) {
        addStickerRecent(sticker);
    }

    /** A sticker collected in the sticker mall. */
    public void addCollectSticker(StickersBean sticker) {
        addStickerRecent(sticker);
    }

    /** A sticker the user uploaded to the collected list. */
    public void addLikeEmoji(StickersBean sticker) {
        addStickerRecent(sticker);
    }

    /**
     * Passes the notify flag straight to removeSticker.
     */
    public void removeLikeEmoji(StickersBean sticker, boolean notify) {
        removeSticker(sticker, notify);
    }

    /**
     * pageNumber is 1-based, and page 1 marks the first local result as a fresh load.
     */
    public void loadLikeEmojis(int pageNumber) {
        loadStickersPage(pageNumber);
    }

    public void setOnGetLikeEmojiResult(OnGetLikeEmojiResult listener) {
        setLikeEmojiResultListener(listener);
    }

    /** A sticker package added from the mall. */
    public void addUsedPackage(BigEmojiPackage pkg) {
        addBigEmojiPackage(pkg);
    }

    /**
     * The callback receives Boolean.TRUE or Boolean.FALSE, as in syncUsedPackages.
     */
    public void syncBigEmojiPackages(Utils.Consumer callback) {
        syncUsedPackages(callback);
    }
}
