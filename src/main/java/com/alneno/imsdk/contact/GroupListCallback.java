/*
 * Handles each group-list page response in ContactInitializer's group sync. A failure or a missing
 * body clears the sync flag. An empty page ends the run with ContactInitializer's lastSyncTime.
 * Otherwise the rows are saved on an IO thread, and when that finishes the task either requests
 * the next page with the same UID and start time, or stores a new group sync time, which also
 * clears the flag.
 */
package com.alneno.imsdk.contact;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ThreadUtils;
import com.alneno.imsdk.contact.api.GroupListApi;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;

import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.entity.GroupListEntity;
import com.owen.im.internal.tool.TimeUtils;

import io.sentry.android.core.SentryLogcatAdapter;

class GroupListCallback extends SimpleHttpCallback<HttpData<GroupListApi.GroupResult>> {
    /**
     * The sync time this run started from, reused for every later page so all pages filter from
     * the same moment.
     */
    public final /* synthetic */ long val$lastSync;
    public final /* synthetic */ String val$userUid;

    public GroupListCallback(HttpListener httpListener, long lastSync, String userUid) {
        super(httpListener);
        this.val$lastSync = lastSync;
        this.val$userUid = userUid;
    }

    @Override // com.alneno.jimsdk.http.SimpleHttpCallback
    public void onFail(Exception exc) {
        SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + exc.toString());
        // Clearing the flag lets a later startSync or syncGroups start again; no time is stored,
        // so the retry covers the same range.
        ContactInitializer.setSyncStarted(false);
    }

    @Override // com.alneno.jimsdk.http.SimpleHttpCallback
    public void onSucceed(final HttpData<GroupListApi.GroupResult> httpData) {
        if (httpData.getData() == null) {
            ContactInitializer.setSyncStarted(false);
            return;
        }
        if (httpData.getData().getRows() == null || httpData.getData().getRows().isEmpty()) {
            // An empty page ends the run. saveSyncTime stores nothing when lastSyncTime is not
            // positive, but it still clears the flag and posts the friend event.
            ContactInitializer.saveSyncTime(ContactInitializer.getLastSyncTime());
            return;
        }
        ThreadUtils.executeByIo(new GroupListCallback$1(this, httpData));
    }

    /**
     * Stores a page of groups off the main thread, then asks for the next page, or, after the last one, keeps
     * the sync time (which also ends the sync and tells the lists).
     */
    static class GroupListCallback$1 extends ThreadUtils.SimpleTask<Object> {
        private final GroupListCallback callback;
        private final HttpData<GroupListApi.GroupResult> httpData;

        GroupListCallback$1(GroupListCallback callback, HttpData<GroupListApi.GroupResult> httpData) {
            this.callback = callback;
            this.httpData = httpData;
        }

        @Override
        public Object doInBackground() {
            for (GroupListEntity group : httpData.getData().getRows()) {
                DbManager.getInstance().getGroupListManager().save(group);
            }
            return null;
        }

        @Override
        public void onSuccess(Object result) {
            // This runs only after the rows are saved, so pages are stored in order. A full page
            // of 500 may be followed by more.
            if (httpData.getData().getRows().size() >= 500) {
                ContactInitializer.nextGroupPage();
                ContactInitializer.fetchGroupPage(callback.val$userUid, callback.val$lastSync);
            } else {
                // The new timestamp becomes the start of the next incremental group sync.
                ContactInitializer.saveSyncTime(TimeUtils.nextUniqueTimestamp());
            }
        }
    }
}
