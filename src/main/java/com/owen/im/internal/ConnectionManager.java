/*
 * Wraps the IM core's client to drive the connection lifecycle: it picks the server group, logs a
 * user in and out, and passes the client's status and disconnect events to registered listeners on
 * the core's handler. login stores the credentials, opens the per-user database and then
 * authenticates. logout clears the credentials, closes the database and drops the authentication.
 * When the client reports status 1 while retry is enabled, the shared ConversationManager is asked
 * to sync conversations. The methods at the end are aliases that delegate to the methods above.
 */
package com.owen.im.internal;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.core.client.ImClient;
import com.owen.im.internal.connect.http.request.TcpHttpClient;
import com.owen.im.internal.listener.ConnectListener;
import com.owen.im.logger.SDKLogger;
import com.owen.im.racing.model.NodeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectionManager {

    private IMCore core;

    private ConversationManager conversationManager;

    /**
     * Copy-on-write, so listeners can be added or removed while a notification loop is iterating
     * over the list.
     */
    private final List<ConnectListener> connectListeners = new CopyOnWriteArrayList<>();

    /**
     * Last status reported by the client; it stays 0 until the first onStatusChange.
     */
    private int status = 0;

    public ConnectionManager(IMCore core, ConversationManager conversationManager) {
        this.core = core;
        this.conversationManager = conversationManager;
        // Instance field initializers run before the constructor body, so connectListener is
        // already built when it is handed to the client here.
        this.core.getClient().setConnectListener(connectListener);
    }

    public void addConnectListener(ConnectListener listener) {
        connectListeners.add(listener);
    }

    /**
     * Both arguments must be non-empty, or an IllegalArgumentException is thrown before any core
     * state changes. The token is stored through setAppId. Retry is switched on so that a later
     * status 1 triggers a conversation sync. The database is opened for this uid before
     * authenticate is called.
     */
    public void login(String uid, String token) {
        if (TextUtils.isEmpty(uid)) {
            throw new IllegalArgumentException(StringScrambler.scramble("")
                    .intern());
        }

        if (TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException(StringScrambler.scramble("")
                    .intern());
        }

        core.setAppId(token);
        core.setUserId(uid);
        core.setRetryEnabled(true);
        restoreSession();
        core.getClient().authenticate();
    }

    /**
     * Opens the user's database only when it is closed and a user id is set. A failed open is
     * logged and nothing is thrown.
     */
    public final void restoreSession() {
        if (!core.getDbManager().isOpened() && !TextUtils.isEmpty(core.getUserId())) {
            if (core.getDbManager().open(core.getContext(), core.getUserId())) {
                SDKLogger.i(StringScrambler.scramble("")
                        .intern());
            } else {
                SDKLogger.e(StringScrambler.scramble("")
                        .intern());
            }
        }
    }

    public ImClient.IConnectListener connectListener = new ImClient.IConnectListener() {

        @Override
        public void onStatusChange(int status) {
            // Stored before listeners are notified, so getStatus returns the new value as soon as
            // this callback has run.
            ConnectionManager.this.status = status;
            // Once authenticated, pull conversations if the session is meant to be kept alive
            if (1 == status && core.isRetryEnabled() && conversationManager != null) {
                conversationManager.syncConversations();
            }

            // Delivery is posted to the core's handler, so listeners run later on that handler's
            // thread, not inside this callback.
            for (ConnectListener listener : connectListeners) {
                core.getHandler().post(() -> notifyStatusChange(listener));
            }
        }

        // Reads the status field when the posted task runs, not the value passed to
        // onStatusChange, so a listener receives whatever status is current at delivery time.
        private void notifyStatusChange(ConnectListener listener) {
            listener.onStatusChange(status);
        }

        @Override
        public void onDisconnect(int code, String msg) {
            for (ConnectListener listener : connectListeners) {
                core.getHandler().post(() -> notifyDisconnect(listener, code, msg));
            }
        }

        private void notifyDisconnect(ConnectListener listener, int code, String msg) {
            listener.onDisconnect(code, msg);
        }
    };

    public void removeConnectListener(ConnectListener listener) {
        if (listener != null) {
            connectListeners.remove(listener);
        }
    }

    /**
     * An empty group id, or a null or empty domain list, is only logged and leaves the current
     * group unchanged. Each domain becomes one NodeInfo with 0 as its second value, so two domains
     * give a two-node group. Unlike connect2, this does not start a connection.
     */
    public void setNodes(String groupId, List<String> domains) {
        if (TextUtils.isEmpty(groupId) || domains == null || domains.isEmpty()) {
            SDKLogger.e(StringScrambler.scramble("")
                    .intern());
            return;
        }
        List<NodeInfo> nodes = new ArrayList<>();
        for (int index = 0; index < domains.size(); index++) {
            nodes.add(new NodeInfo(domains.get(index), 0));
        }
        core.setGroup(groupId, nodes);
    }

    /**
     * Unlike login, this validates nothing, leaves the user id and retry flag as they are and does
     * not open the database; only the stored token changes before re-authenticating.
     */
    public void loginWithToken(String token) {
        core.setAppId(token);
        core.getClient().authenticate();
    }

    /**
     * Uses the same validation as setNodes, but bad input is both logged and thrown as an
     * IllegalArgumentException. On success the group is replaced and the client connects.
     */
    public void connect2(String groupId, List<String> domains) {
        if (TextUtils.isEmpty(groupId) || domains == null || domains.isEmpty()) {
            SDKLogger.e(StringScrambler.scramble("")
                    .intern());
            throw new IllegalArgumentException(StringScrambler.scramble("")
                    .intern());
        }
        List<NodeInfo> nodes = new ArrayList<>();
        for (int index = 0; index < domains.size(); index++) {
            nodes.add(new NodeInfo(domains.get(index), 0));
        }
        core.setGroup(groupId, nodes);
        core.getClient().connect();
    }

    /**
     * The token and user id are cleared and retry is switched off first, so a status 1 during
     * teardown does not trigger a conversation sync. After that, collected bindings are cleared,
     * the database is closed, authentication is dropped and reConnect is called with false.
     */
    public void logout() {
        core.setAppId("");
        core.setUserId("");
        core.setRetryEnabled(false);
        TcpHttpClient.clearCollectedBindings();
        clearSessionState();
        core.getClient().decertification();
        core.getClient().reConnect(false);
    }

    public final void clearSessionState() {
        core.getDbManager().close();
    }

    /**
     * Closes the client connection but, unlike logout, keeps the credentials and the open
     * database.
     */
    public void close2() {
        core.getClient().close();
    }

    public int getStatus() {
        return status;
    }

    public String getCurrentHost() {
        return core.getClient().currentHost();
    }

    public int getCurrentPort() {
        return core.getClient().currentPort();
    }

    public String getCurrentServer() {
        return core.getClient().currentServer();
    }

    public void setAppStatus(int status) {
        core.getClient().updateAppStatus(status);
    }

    // ---- other names that the callers use for the methods above ----

    public void connect(String groupId, List<String> domains) {
        // Behaves exactly like connect2, including throwing on invalid input.
        connect2(groupId, domains);
    }

    public void reconnect(String groupId, List<String> domains) {
        // Same as connect: the group is replaced and connect is called, with no close beforehand.
        connect2(groupId, domains);
    }

    public void disconnect() {
        close2();
    }

    public void setTcpAddress(String groupId, List<String> domains) {
        setNodes(groupId, domains);
    }

    public void updateServers(String groupId, List<String> domains) {
        setNodes(groupId, domains);
    }

    public void updateToken(String token) {
        loginWithToken(token);
    }

    public void setMode(int status) {
        setAppStatus(status);
    }

    public int getConnectStatus() {
        return getStatus();
    }

    public int getConnectionCode() {
        return getStatus();
    }

    public String getConnectionInfo() {
        return getCurrentServer();
    }

    public String getCurrentAddress() {
        return getCurrentServer();
    }

    /** The connection status (1: connected and authenticated). */
    public int getServerAddress() {
        return getStatus();
    }

    /**
     * Reaches the role config manager through the OIM singleton, not through the core held here.
     */
    public com.owen.im.internal.RoleConfigManager getRoleConfigManager() {
        return com.owen.im.OIM.getInstance().getRoleConfigManager();
    }
}
