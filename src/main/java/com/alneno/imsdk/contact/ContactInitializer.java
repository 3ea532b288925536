/*
 * Synchronises a user's contacts, groups, subsets and online-friend flags from the server into the
 * local database, and signals list screens through LiveDataBus events. startSync drives a run: it
 * builds per-user preference keys, reads the last stored sync time for each list, pages through
 * friends and groups (group pages are handled by GroupListCallback), then fetches subsets. A
 * stored time of zero means a full download; anything else asks only for rows changed since that
 * time. Page counters, keys, the group-sync flag and the online ID set are static fields shared by
 * every caller. When the friend pages end, online friend IDs are paged in and written onto every
 * stored contact.
 */
package com.alneno.imsdk.contact;

import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.LogUtil;
import com.blankj.utilcode.util.SPUtil;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.owen.im.OIM;
import com.owen.im.internal.tool.TimeUtils;
import com.alneno.base.utils.LiveDataBus;
import com.alneno.base.utils.OnlineStatusHelper;
import com.alneno.base.utils.SpManager;
import com.alneno.imsdk.contact.api.ContactListApi;
import com.alneno.imsdk.contact.api.FriendDetailApi;
import com.alneno.imsdk.contact.api.GroupListApi;
import com.alneno.imsdk.contact.api.OnlineFriendIdsApi;
import com.alneno.imsdk.contact.api.SubsetListApi;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.entity.ContactEntity;
import com.alneno.jimsdk.db.entity.GroupListEntity;
import com.alneno.jimsdk.db.entity.SubsetEntity;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.jetim.utils.TimeCutUtils;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactInitializer {

    /**
     * Preference key for the friend sync time: a StringScrambler prefix joined with the user UID.
     * startSync sets it, and onContactsFetched writes under it, so startSync must run before that
     * callback fires.
     */
    public static String friendCacheKey;
    /**
     * Preference key for the group sync time. startSync or syncGroups sets it, and
     * saveSyncTimestamp writes the finished group sync under it.
     */
    public static String groupCacheKey;
    /**
     * True while a group paging run is in flight. startSync and syncGroups skip starting another
     * while it is set. It is cleared through saveSyncTimestamp on completion, or through
     * setSyncStarted(false) on failure or a missing body.
     */
    public static boolean syncStarted = false;


    /**
     * Ends a group run. A positive time is stored under groupCacheKey; zero or a negative value
     * leaves the earlier stored time in place, so the next run starts from it again. The flag is
     * then cleared and the friend event is posted on the UI thread.
     */
    public static void saveSyncTimestamp(long ts) {
        if (ts > 0) {
            SPUtil.getInstance().put(groupCacheKey, ts);
        }
        syncStarted = false;
        postFriendOnUi("");
    }
    /**
     * Wall-clock start of the friend run, taken at page 1 and used to log the run's total duration
     * in onContactsFetched.
     */
    public static long syncStartTime = 0;

    public static void startSync(String currentUserUid) {
        // 重置
        friendPage = 1;
        // The key is per user, so each account reads its own friend sync time.
        friendCacheKey = StringScrambler.scramble("").intern() + currentUserUid;
        // Zero when no time has been stored under this key yet, which makes fetchFriendList ask
        // for the full list.
        long lastFriendSyncTs = SPUtil.getInstance().getLong(friendCacheKey, 0L);
        Log.d(StringScrambler.scramble("").intern(), String.format(StringScrambler.scramble("").intern(), friendCacheKey, lastFriendSyncTs));
        fetchFriendList(currentUserUid, lastFriendSyncTs);
        // 群组列表同步
        groupPage = 1;
        groupCacheKey = StringScrambler.scramble("").intern() + currentUserUid;
        long lastGroupSyncTs = SPUtil.getInstance().getLong(groupCacheKey, 0L);
        // 未在同步时开始群组同步
        if (!syncStarted) {
            // Set before the request goes out, so a later startSync or syncGroups skips group
            // paging until this run clears the flag.
            syncStarted = true;
            fetchGroupList(currentUserUid, lastGroupSyncTs);
        }
        // 子集列表
        fetchSubsets(currentUserUid);
    }

    /**
     * One-based page counters; each request sends offset (page - 1) * 500, so page 3 asks for rows
     * from 1000 on.
     */
    public static int friendPage = 1;
    public static int groupPage = 1;



    /**
     * Requests one friend page and chains the next page from its callback, so each page is
     * requested only after the previous response arrives. A lastSyncTs of 0 asks for every
     * contact; any other value asks only for changes since that time, formatted by TimeCutUtils.
     */
    public static void fetchFriendList(final String currentUserUid, final long lastSyncTs) {
        // Only page 1 records the start, so later pages of the same run keep the original start
        // time.
        if (friendPage == 1) {
            syncStartTime = System.currentTimeMillis();
        }
        final ContactListApi contactListApi = new ContactListApi()
                .setPage(friendPage)
                .setPageSize(500)
                .setOffset((friendPage - 1) * 500)
                .setUserUid(currentUserUid);
        if (0 != lastSyncTs) {
            contactListApi.setUpdateTime(TimeCutUtils.formatTime(lastSyncTs));
        }
        final long requestStart = System.currentTimeMillis();
        HttpEngine.postRequestAppLifecycle(contactListApi, new SimpleHttpCallback<HttpData<ContactListApi.ContactsResult>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData<ContactListApi.ContactsResult> data) {
                Log.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + (System.currentTimeMillis() - requestStart));
                // A null body ends the run quietly: onContactsFetched is not reached, so no friend
                // sync time is stored and online IDs are not fetched.
                if (data.getData() != null) {
                    // An empty page finishes the run normally, for example when the previous page
                    // held exactly enough rows to ask for one more.
                    if (data.getData().getRows() == null || data.getData().getRows().isEmpty()) {
                        onContactsFetched(currentUserUid, data.getData());
                        return;
                    }
                    // Rows are written on an IO thread; the next page request below is sent
                    // without waiting for that write.
                    ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
                        @Override
                        public Object doInBackground() {
                            long dbInsertStart = System.currentTimeMillis();
                            List<ContactEntity> addList = new ArrayList<>();
                            List<ContactEntity> delList = new ArrayList<>();
                            for (ContactEntity contact : data.getData().getRows()) {
                                // The file helper's nickname is replaced with the localized
                                // resource string before storage.
                                if (contact.isUserFileHelper()) {
                                    contact.setNickname(StringUtils.getString(R.string.contact_file_helper));
                                }
                                contact.generatePy();
                                // In an incremental run, status 1 rows are inserted and any other
                                // status counts as a removed friend, which is deleted and marked
                                // not a friend in the message manager. In a full run, every row is
                                // inserted.
                                if (lastSyncTs > 0) {
                                    if (contact.getStatus() == 1) {
                                        addList.add(contact);
                                    } else {
                                        delList.add(contact);
                                        // 已删除的联系人
                                        OIM.getInstance().getMessageManager().setFriendState(contact.getFriendUserUID(), false);
                                    }
                                } else {
                                    addList.add(contact);
                                }
                            }
                            // Inserts run before deletes within the same task.
                            DbManager.getInstance().getContactManager().insertContacts(addList);
                            DbManager.getInstance().getContactManager().deleteContacts(delList);
                            Log.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + (System.currentTimeMillis() - dbInsertStart));
                            return null;
                        }

                        @Override
                        public void onSuccess(Object result) {
                        }
                    });
                    // A page of 100 rows or more asks for the next page; fewer rows end the run.
                    // For example, a page of 120 rows leads to page 2 at offset 500.
                    if (data.getData().getRows().size() >= 100) {
                        // The returned old page number is ignored; only the increment matters,
                        // moving the next offset on by 500.
                        nextFriendPage();
                        fetchFriendPage(currentUserUid, lastSyncTs);
                    } else {
                        onContactsFetched(currentUserUid, data.getData());
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                // A failure stops paging with no friend sync time stored, so the next startSync
                // asks for the same range again.
                SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + e.toString());
                // 请求失败时补充文件传输助手
                if (SpManager.getInstance().getUserInfo() == null) {
                    // Without stored user info, the file helper entry is not added.
                    return;
                }
                DbManager.getInstance().getContactManager().addFileHelper(StringScrambler.scramble("").intern(), StringUtils.getString(R.string.contact_file_helper));
            }
        });
    }

    /**
     * Advances the friend page and returns the page before the increment.
     */
    public static int nextFriendPage() {
        return friendPage++;
    }

    /**
     * Helper to invoke the recursive friend page fetch.
     */
    public static void fetchFriendPage(String currentUserUid, long lastSyncTs) {
        fetchFriendList(currentUserUid, lastSyncTs);
    }

    /**
     * Helper to invoke the follow-up after the contacts were fetched.
     */
    public static void notifyContactsFetched(String currentUserUid, ContactListApi.ContactsResult result) {
        onContactsFetched(currentUserUid, result);
    }

    /**
     * 联系人拉取完成后的后续流程
     */
    public static void onContactsFetched(String currentUserUid, ContactListApi.ContactsResult result) {
        // Time elapsed since page 1 of this friend run.
        String message = StringScrambler.scramble("").intern() + (System.currentTimeMillis() - syncStartTime);
        String tag = StringScrambler.scramble("").intern();
        Log.d(tag, message);
        // Stored as the new friend sync time, so the next startSync asks only for contacts changed
        // after this moment.
        Long current_time = TimeUtils.nextUniqueTimestamp();
        SPUtil.getInstance().put(friendCacheKey, current_time);
        Log.d(tag, String.format("", friendCacheKey, TimeUtils.nextUniqueTimestamp()));
        // 刷新联系人列表
        LiveDataBus.getInstance().with(StringScrambler.scramble("").intern()).postValue("");
        // 请求在线好友数据
        fetchOnlineIds(currentUserUid);
    }

    /**
     * Fetch a page of the group list.
     */
    public static void fetchGroupList(final String currentUserUid, final long lastSyncTs) {
        // Uses the same paging scheme as friends, for example page 2 at offset 500. The callback
        // carries lastSyncTs and the UID, so every page of a run filters from the same time.
        final GroupListApi groupListApi = new GroupListApi()
                .setPage(groupPage)
                .setPageSize(500)
                .setOffset((groupPage - 1) * 500)
                .setUserUid(currentUserUid);
        if (0 != lastSyncTs) {
            groupListApi.setUpdateTime(TimeCutUtils.formatTime(lastSyncTs));
        }
        // GroupListCallback either continues with fetchGroupPage or ends the run through
        // saveSyncTime or setSyncStarted(false).
        HttpEngine.postRequestAppLifecycle(groupListApi, new GroupListCallback(new HttpListener<>(), lastSyncTs, currentUserUid));
    }

    /**
     * Helper to invoke the group page fetch.
     */
    public static void fetchGroupPage(String currentUserUid, long lastSyncTs) {
        fetchGroupList(currentUserUid, lastSyncTs);
    }

    /**
     * Advances the group page and returns the page before the increment.
     */
    public static int nextGroupPage() {
        return groupPage++;
    }

    /**
     * Helper to save the group sync timestamp.
     */
    public static void saveSyncTime(long ts) {
        saveSyncTimestamp(ts);
    }

    /**
     * Helper for syncStarted field.
     */
    public static boolean setSyncStarted(boolean started) {
        // Called by GroupListCallback to clear the flag when a group request fails or returns no
        // body.
        syncStarted = started;
        return started;
    }


    /**
     * 同步群聊信息
     *
     * @param currentUserUid
     */
    public static synchronized void syncGroups(String currentUserUid) {
        // The flag is checked and set under the class lock, so of two concurrent syncGroups calls
        // only one starts paging.
        if (syncStarted) {
            return;
        }
        syncStarted = true;
        // Paging restarts from page 1 with the stored group time; before any completed run that
        // time is zero, which asks for a full download.
        groupPage = 1;
        groupCacheKey = StringScrambler.scramble("").intern() + currentUserUid;
        long last = SPUtil.getInstance().getLong(groupCacheKey, 0L);
        fetchGroupList(currentUserUid, last);
    }

    public static void updateGroupInfo(String ugUid, String newName, String newAvatar) {
        // Nothing happens when the group is not stored locally.
        GroupListEntity group = DbManager.getInstance().getGroupManager().getGroup(ugUid);
        if (group != null) {
            // A null or empty name or avatar keeps the stored value, so a caller can change just
            // one field.
            if (!TextUtils.isEmpty(newName)) {
                group.setGroupName(newName);
            }
            if (!TextUtils.isEmpty(newAvatar)) {
                group.setGroupAvatar(newAvatar);
            }
            DbManager.getInstance().getGroupManager().updateGroup(group);
        }
    }

    public static void deleteGroup(String ugUid) {
        DbManager.getInstance().getGroupManager().deleteGroup(ugUid);
    }


    /**
     * 更新子集信息
     *
     * @param currentUserUid
     */
    public static void refreshSubsets(String currentUserUid) {
        fetchSubsets(currentUserUid);
    }

    /**
     * Passed to saveSyncTime when a group page comes back empty; while it stays 0 or less, that
     * path stores no new group time.
     */
    public static long lastSyncTime = 0;
    /**
     * One-based page of the online-ID scan, reset to 1 by fetchOnlineIds.
     */
    public static int onlinePage = 1;          // 初始页码
    public static List cachedList = new ArrayList<>();
    public static List onlineIdList = new ArrayList<>();
    /**
     * Online friend IDs gathered across pages. The HTTP callbacks fill it, and the IO task in
     * syncOnlineStatusToDb reads it.
     */
    public static Set onlineFriendIds = new HashSet<>();


    /**
     * Helper for lastSyncTime field.
     */
    public static long getLastSyncTime() {
        return lastSyncTime;
    }

    /**
     * Helper to set lastSyncTime field.
     */
    public static long setLastSyncTime(long time) {
        lastSyncTime = time;
        return time;
    }

    /**
     * Helper for onlineIdList field.
     */
    public static List getOnlineIdList() {
        return onlineIdList;
    }

    /**
     * Helper for cachedList field.
     */
    public static List getCachedList() {
        return cachedList;
    }

    /**
     * Helper for onlinePage field.
     */
    public static int currentOnlinePage() {
        return onlinePage;
    }

    /**
     * Advances the online page and returns the page before the increment.
     */
    public static int nextOnlinePage() {
        return onlinePage++;
    }

    /**
     * Helper for onlineFriendIds field.
     */
    public static Set getOnlineFriendIds() {
        return onlineFriendIds;
    }

    /**
     * Push LiveData event on UI thread.
     */
    public static void postLiveDataOnUi(final String message) {
        // Runs postLiveData on the UI thread, so its synchronous setValue happens there.
        // fetchSubsets posts through this path after every subset response.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                postLiveData(message);
            }
        });
    }

    public static void notifyUiLiveData(String message) {
        postLiveDataOnUi(message);
    }

    /**
     * Helper to post LiveData event.
     */
    public static void postLiveData(String message) {
        LiveDataBus.getInstance().with(StringScrambler.scramble("").intern()).setValue(message);
    }

    /**
     * Helper to post the friend LiveData event.
     */
    public static void postFriendLiveData(String message) {
        LiveDataBus.getInstance().with(StringScrambler.scramble("").intern()).setValue(message);
    }

    /**
     * Helper to post friend LiveData on UI thread.
     */
    public static void postFriendOnUi(final String message) {
        // saveSyncTimestamp is reached from HTTP and IO callbacks, so this hop puts the friend
        // event's setValue on the UI thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                postFriendLiveData(message);
            }
        });
    }

    /**
     * Fetch friend detail and update DB/subsets/live data.
     */
    public static void fetchFriendDetail(final String friendUid, final String currentUserUid) {
        // Failures are ignored, and a response without a body changes nothing.
        HttpEngine.postRequestAppLifecycle(
                new FriendDetailApi().setFriendUid(friendUid).setUserUid(currentUserUid),
                new SimpleHttpCallback<HttpData<ContactEntity>>(new HttpListener<>()) {
                    @Override
                    public void onFail(Exception e) {
                    }

                    @Override
                    public void onSucceed(HttpData<ContactEntity> data) {
                        if (data.getData() == null) {
                            return;
                        }
                        ContactEntity entity = data.getData();
                        // The online flag is set in OnlineStatusHelper before the contact row is
                        // saved.
                        OnlineStatusHelper.getInstance().setOnline(entity.isOnline(), entity.getFriendUserUID());
                        DbManager.getInstance().getContactManager().saveContact(entity);
                        // A subset UID not yet stored locally triggers a full subset fetch;
                        // contacts of the system user type are skipped.
                        if (!entity.isUserTypeSystem() && !DbManager.getInstance().getSubsetManager().contains(entity.getUgUuid())) {
                            refreshSubsets(currentUserUid);
                        }
                        // 刷新联系人列表
                        LiveDataBus.getInstance().with(StringScrambler.scramble("").intern()).postValue("");
                    }
                }
        );
    }

    /**
     * Helper to invoke the online friend IDs fetch.
     */
    public static void fetchOnlineIds(String currentUserUid) {
        // Starts a fresh scan from page 1 with an empty set, so IDs left over from an earlier scan
        // are not counted.
        onlinePage = 1;
        getOnlineFriendIds().clear();
        fetchOnlineFriendIds(currentUserUid);
    }

    /**
     * Fetch next page of online friend IDs and recursively fetch further pages.
     */
    public static void fetchOnlineFriendIds(String currentUserUid) {
        OnlineFriendIdsApi onlineFriendIdsApi = new OnlineFriendIdsApi();
        onlineFriendIdsApi.setUserUid(currentUserUid);
        // The offset follows the page: page 2 asks for rows from 500 on.
        onlineFriendIdsApi
                .setPage(currentOnlinePage())
                .setPageSize(500)
                .setOffset((currentOnlinePage() - 1) * 500)
                .setUserUid(currentUserUid);
        HttpEngine.postRequestAppLifecycle(onlineFriendIdsApi,
                new SimpleHttpCallback<HttpData<OnlineFriendIdsApi.OnlineResult>>(new HttpListener<>()) {
                    @Override
                    public void onFail(Exception e) {
                        // A failed page ends the scan without touching stored statuses, so the
                        // flags from the last completed scan remain.
                        SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + e.toString());
                    }

                    @Override
                    public void onSucceed(HttpData<OnlineFriendIdsApi.OnlineResult> data) {
                        // A missing or empty page ends the scan. When the scan began through
                        // fetchOnlineIds, an empty first page leaves the set empty and every
                        // contact is marked offline.
                        if (data.getData() == null || data.getData().getRows() == null || data.getData().getRows().isEmpty()) {
                            updateOnlineStatuses();
                            return;
                        }
                        // 收集在线用户ID
                        if (currentOnlinePage() == 1) {
                            getOnlineFriendIds().clear();
                        }
                        getOnlineFriendIds().addAll(data.getData().getRows());
                        // 继续下一页
                        if (data.getData().getRows().size() >= 500) {
                            // A full page of 500 may be followed by more, so the next page is
                            // requested. For example, 1,200 online friends arrive in pages of 500,
                            // 500 and 200, and the 200-row page triggers the update.
                            nextOnlinePage();
                            fetchOnlineFriendIds(currentUserUid);
                        } else {
                            updateOnlineStatuses();
                        }
                    }
                });
    }

    /**
     * Update contact online flags from the collected online IDs.
     */
    public static void updateOnlineStatuses() {
        syncOnlineStatusToDb();
    }

    /**
     * Sync the collected online IDs to database and status helper on IO thread.
     */
    public static void syncOnlineStatusToDb() {
        // Walks every stored contact, not only those in the set: contacts whose ID is present get
        // status 1 and online, and all others get 0 and offline.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
            @Override
            public Void doInBackground() {
                List<ContactEntity> entities = DbManager.getInstance().getContactManager().getAllContacts();
                for (ContactEntity entity : entities) {
                    if (getOnlineFriendIds().contains(entity.getFriendUserUID())) {
                        DbManager.getInstance().getContactManager().updateOnlineStatus(entity.getFriendUserUID(), 1);
                        OnlineStatusHelper.getInstance().setOnline(true, entity.getFriendUserUID());
                    } else {
                        DbManager.getInstance().getContactManager().updateOnlineStatus(entity.getFriendUserUID(), 0);
                        OnlineStatusHelper.getInstance().setOnline(false, entity.getFriendUserUID());
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(Void result) {
                // no-op
            }
        });
    }

    /**
     * Fetch subset list and notify UI.
     */
    public static void fetchSubsets(String currentUserUid) {
        // Subsets have their own per-user time key. It is written only after a full download, so
        // once it is set, every later fetch is incremental from that same time.
        String key = StringScrambler.scramble("").intern() + currentUserUid;
        final long lastTime = SPUtil.getInstance().getLong(key, 0L);

        SubsetListApi subsetListApi = new SubsetListApi();
        subsetListApi.setUserUid(currentUserUid);
        if (lastTime != 0) {
            // Unlike friends and groups, the time is sent as the raw long rather than a formatted
            // string.
            subsetListApi.setUpdateTime(lastTime);
        }

        HttpEngine.postRequestAppLifecycle(subsetListApi,
                new SimpleHttpCallback<HttpData<List<SubsetEntity>>>(new HttpListener<>()) {
                    @Override
                    public void onFail(Exception e) {
                        SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + e.toString());
                        // A failed request still posts the subset event.
                        notifyUiLiveData("");
                    }

                    @Override
                    public void onSucceed(HttpData<List<SubsetEntity>> data) {
                        LogUtil.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + data);
                        // A null or empty list skips the database but still notifies listeners
                        // below.
                        if (data.getData() != null && !data.getData().isEmpty()) {
                            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
                                @Override
                                public Object doInBackground() {
                                    // Incremental run: delFlag 1 deletes a stored subset and
                                    // clears it from contacts, delFlag 0 saves it, and other
                                    // values are ignored.
                                    if (lastTime != 0) {
                                        for (SubsetEntity entity : data.getData()) {
                                            // A deletion for a subset that is not stored locally
                                            // is skipped.
                                            if (entity.getDelFlag() == 1 && DbManager.getInstance().getSubsetManager().contains(entity.getUgUuid())) {
                                                DbManager.getInstance().getSubsetManager().delete(entity.getUgUuid());
                                                DbManager.getInstance().getContactManager().clearSubset(entity.getUgUuid());
                                            }
                                            if (entity.getDelFlag() == 0) {
                                                DbManager.getInstance().getSubsetManager().save(entity);
                                            }
                                        }
                                    } else {
                                        // A full download replaces the whole table and records the
                                        // time that makes later calls incremental.
                                        DbManager.getInstance().getSubsetManager().clear();
                                        DbManager.getInstance().getSubsetManager().insertAll(data.getData());
                                        SPUtil.getInstance().put(key, TimeUtils.nextUniqueTimestamp());
                                    }
                                    return null;
                                }

                                @Override
                                public void onSuccess(Object result) {
                                }
                            });
                        }
                        // Posted as soon as the IO task is queued, without waiting for it, so
                        // listeners may read the table before the new rows are stored.
                        notifyUiLiveData("");
                    }
                }
        );
    }

    /**
     * 检查是否已经初始化数据
     */
    public static boolean isInitialized() {
        // True once both keys are set in this process. They are plain static fields, so after a
        // restart this stays false until startSync has run, and syncGroups alone sets only the
        // group key.
        return !TextUtils.isEmpty(friendCacheKey) && !TextUtils.isEmpty(groupCacheKey);
    }

}
