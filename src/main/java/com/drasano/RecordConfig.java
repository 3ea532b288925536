/*
 * Collects settings for recording and hands control to RecordHelper. The setters and their aliases
 * fill public fields and return this for chaining. start and startRecording call
 * RecordHelper.getInstance().initSentry with the debug and open flags. Only the context comes from
 * the constructor; the getters read the other fields back.
 */
package com.drasano;

import android.content.Context;

import apkmanager.stringen.v1.StringScrambler;

public class RecordConfig {
    public String recordKey;

    public String directory;
    public String logName;
    /**
     * prefix and suffix start as empty strings rather than null, so their getters return "" when
     * they were never set.
     */
    public String suffix = "";
    public String prefix = "";

    public Context context;
    public boolean enabled;

    public String encryptKey;
    /**
     * encryptKey and encryptIv start as the same interned value, and each setter replaces only its
     * own field.
     */
    public String encryptIv = encryptKey = StringScrambler.scramble("").intern();

    public RecordConfig(Context context) {
        this.context = context;
    }

    public RecordConfig setDirectory(String directory) {
        this.directory = directory;
        return this;
    }

    public RecordConfig setLogName(String logName) {
        this.logName = logName;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getDirectory() {
        return directory;
    }

    public String getLogName() {
        return logName;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getRecordKey() {
        return recordKey;
    }

    public String getEncryptIv() {
        return encryptIv;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public void startRecording(boolean isDebug, boolean open) {
        // The open flag goes straight to initSentry and is not stored. Only setRecordKeyWithFlag
        // changes enabled.
        RecordHelper.getInstance().initSentry(isDebug,open);
    }

    public RecordConfig setRecordKeyWithFlag(String recordKey, boolean open) {
        // enabled and recordKey always change together, so every alias below that takes an open
        // flag also overwrites enabled.
        this.enabled = open;
        this.recordKey = recordKey;
        return this;
    }

    public RecordConfig setSuffix(String suffix) {
        this.suffix = suffix;
        return this;
    }

    public RecordConfig setPrefix(String prefix) {
        this.prefix = prefix;
        return this;
    }

    public RecordConfig setEncryptIv(String encryptIv) {
        this.encryptIv = encryptIv;
        return this;
    }

    public RecordConfig setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
        return this;
    }

    // Names the callers use, joined to the setters above: the user uid/name are what
    // RecordHelper.applyUserInfo reports from encryptIv/encryptKey, the server from recordKey,
    // the connected address from directory, and the build id is the Sentry DSN (logName).

    public RecordConfig setUserUid(String userUid) {
        // setUserUid and setUserId both write encryptIv, so whichever runs last wins. setUserName
        // and setAppId share encryptKey in the same way.
        return setEncryptIv(userUid);
    }

    public RecordConfig setUserId(String userId) {
        return setEncryptIv(userId);
    }

    public RecordConfig setUserName(String userName) {
        return setEncryptKey(userName);
    }

    public RecordConfig setAppId(String appId) {
        return setEncryptKey(appId);
    }

    public RecordConfig setConnectInfo(String server, boolean open) {
        return setRecordKeyWithFlag(server, open);
    }

    public RecordConfig setServerCode(String serverCode, boolean open) {
        return setRecordKeyWithFlag(serverCode, open);
    }

    public RecordConfig recordServer(String server, boolean open) {
        return setRecordKeyWithFlag(server, open);
    }

    public RecordConfig record(String address) {
        return setDirectory(address);
    }

    public RecordConfig setBuildId(String buildId) {
        return setLogName(buildId);
    }

    public void start(boolean isDebug, boolean open) {
        startRecording(isDebug, open);
    }
}
