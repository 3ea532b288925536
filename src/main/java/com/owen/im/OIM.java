/*
 * Process-wide entry point of the IM client: a lazily created singleton that owns one IMCore and,
 * after initialisation, the managers built around it. initWithConfig must run before the manager
 * getters are used, since those fields stay null until then. It fills in default configs, gives
 * the core a TCP client, builds the managers in dependency order and registers the core with the
 * message factory and the TCP HTTP client. Most other getters and setters forward straight to
 * IMCore or to static HTTP-client settings.
 */
package com.owen.im;

import android.content.Context;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.ConnectionManager;
import com.owen.im.internal.ConversationManager;
import com.owen.im.internal.GroupInfoManager;
import com.owen.im.internal.GroupMemberManager;
import com.owen.im.internal.MessageManager;
import com.owen.im.internal.RoleConfigManager;
import com.owen.im.internal.build.IMMessageFactory;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.InternalConfig;
import com.owen.im.internal.connect.UserConfig;
import com.owen.im.internal.connect.core.client.TcpImClientImpl;
import com.owen.im.internal.connect.http.request.HttpClient;
import com.owen.im.internal.connect.http.request.IExceptionHandler;
import com.owen.im.internal.connect.http.request.TcpHttpClient;

import okhttp3.OkHttpClient;

public class OIM {
    /**
     * volatile makes the double-checked lock below publish a fully constructed instance to other
     * threads.
     */
    public volatile static OIM instance;

    public static OIM getInstance() {
        if (instance == null) {
            synchronized (OIM.class) {
                // The second check stops two threads that both passed the first check from each
                // creating an instance.
                if (instance == null) {
                    instance = new OIM();
                }
            }
        }
        return instance;
    }

    public ConnectionManager connectionManager;

    public ConnectionManager getConnectionManager() {
        return connectionManager;
    }

    /**
     * Created together with the OIM object. Calling initWithConfig again rebuilds the managers
     * around this same core.
     */
    public final IMCore core = new IMCore();


    public ConversationManager getConversationManager() {
        return conversationManager;
    }

    /**
     * Returns the core's device id.
     */
    public String getUserId() {
        return core.getDeviceId();
    }

    public IExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

    public GroupInfoManager getGroupInfoManager() {
        return groupInfoManager;
    }

    public GroupMemberManager getGroupMemberManager() {
        return groupMemberManager;
    }


    /**
     * Returns the core's retry count, which is the value setHeartbeatInterval stores through
     * setRetryCount.
     */
    public int getPort() {
        return core.getRetryCount();
    }

    public MessageManager getMessageManager() {
        return messageManager;
    }

    /**
     * Returns the core's session id, which setUserName writes.
     */
    public String getToken() {
        return core.getSessionId();
    }

    public RoleConfigManager getRoleConfigManager() {
        return roleConfigManager;
    }

    /**
     * Returns the core's user id.
     */
    public String getServerAddress() {
        return core.getUserId();
    }

    public ConversationManager conversationManager;
    public MessageManager messageManager;


    public GroupInfoManager groupInfoManager;
    public GroupMemberManager groupMemberManager;
    public RoleConfigManager roleConfigManager;

    public IExceptionHandler exceptionHandler;


    /**
     * Pairs an internal and a user config. Either may be null until initWithConfig replaces it
     * with a default.
     */
    public static class OIMConfig {
        public InternalConfig internalConfig;
        public UserConfig userConfig;

        /**
         * Copies the two references from the builder when build() is called, so later assignments
         * to the builder do not reach this config.
         */
        public OIMConfig(Builder builder) {
            this.internalConfig = Builder.extractInternalConfig(builder);
            this.userConfig = Builder.extractUserConfig(builder);
        }

        public static UserConfig extractUserConfig(OIMConfig oimConfig) {
            return oimConfig.userConfig;
        }

        public InternalConfig getInternalConfig() {
            return internalConfig;
        }

        public UserConfig getUserConfig() {
            return userConfig;
        }

        public void setInternalConfig(InternalConfig internalConfig) {
            this.internalConfig = internalConfig;
        }

        public void setUserConfig(UserConfig userConfig) {
            this.userConfig = userConfig;
        }


        /**
         * Has no setter methods: its public fields are assigned directly before build(). A fresh
         * Builder yields a config with both parts null.
         */
        public static class Builder {
            public InternalConfig internalConfig;
            public UserConfig userConfig;

            public static InternalConfig extractInternalConfig(Builder builder) {
                return builder.internalConfig;
            }

            public static UserConfig extractUserConfig(Builder builder) {
                return builder.userConfig;
            }

            public Builder() {

            }

            public OIMConfig build() {
                return new OIMConfig(this);
            }
        }
    }


    /**
     * A null context or config throws IllegalArgumentException before any state changes. The
     * exception handler is stored last, so it stays unset if an earlier step throws.
     */
    public void initWithConfig(Context context, OIMConfig oimConfig, IExceptionHandler exceptionHandler) {
        if (context == null) {
            throw new IllegalArgumentException(StringScrambler.scramble("").intern());
        }
        if (oimConfig == null) {
            throw new IllegalArgumentException(StringScrambler.scramble("").intern());
        }

        if (oimConfig.getInternalConfig() == null) {
            // Only the timeout is set on the default internal config, to 30000.
            InternalConfig config = new InternalConfig.Builder().timeout(30000).build();
            oimConfig.setInternalConfig(config);
        }
        if (oimConfig.getUserConfig() == null) {
            UserConfig config = new UserConfig.Builder().build();
            oimConfig.setUserConfig(config);
        }

        // The user config and context go into the core before the TCP client is built, because the
        // client receives the same core.
        core.setUserConfig(OIMConfig.extractUserConfig(oimConfig));
        core.setContext(context);
        TcpImClientImpl tclient = new TcpImClientImpl(oimConfig.getInternalConfig(), core);
        core.setClient(tclient);
        conversationManager = new ConversationManager(core);
        // The connection manager takes the conversation manager, so the conversation manager has
        // to be built first.
        connectionManager = new ConnectionManager(core, conversationManager);
        groupMemberManager = new GroupMemberManager(core);
        // Likewise the message manager takes the group member manager built just above.
        messageManager = new MessageManager(core, groupMemberManager);
        groupInfoManager = new GroupInfoManager(core);
        roleConfigManager = new RoleConfigManager(core);
        // 初始化 IMMessageFactory
        IMMessageFactory.init(core);

        // A static registration, so in the process the most recent initWithConfig call decides
        // which core the TCP HTTP client uses.
        TcpHttpClient.setImCore(core);

        // 初始化异常处理器
        this.exceptionHandler = exceptionHandler;
    }

    /**
     * An empty builder leaves both configs null, so initWithConfig fills in both defaults.
     */
    public void init(Context context, IExceptionHandler exceptionHandler) {
        OIMConfig defaultConfig = new OIMConfig.Builder().build();
        initWithConfig(context, defaultConfig, exceptionHandler);
    }

    public boolean isConnected() {
        // Reports the core's isRetryEnabled flag.
        return core.isRetryEnabled();
    }


    /**
     * Sets the same base URL on both HTTP clients and switches HttpClient to its TCP mode. Nothing
     * here switches that mode back.
     */
    public void setServerUrl(String url) {
        HttpClient.setBaseUrl(url);
        TcpHttpClient.setBaseUrl(url);
        HttpClient.setUseTcp(true);
    }

    public void setDebugMode(boolean debugMode) {
        // Passes the flag to core.setConnected.
        core.setConnected(debugMode);
    }

    public void setHeartbeatInterval(int interval) {
        core.setRetryCount(interval);
    }

    public void setUserName(String username) {
        core.setSessionId(username);
    }

    public void setHttpClient(OkHttpClient client) {
        HttpClient.setClient(client);
    }

    /**
     * A null config is replaced with a default one. Token and appKey are also pushed into the core
     * on their own, next to the config object.
     */
    public void setUserConfig(UserConfig userConfig) {
        if (userConfig == null) {
            userConfig = new UserConfig.Builder().build();
        }
        // 更新UserConfig
        core.setUserConfig(userConfig);
        // 更新相关token和appKey
        core.setToken(userConfig.getToken());
        core.setAppKey(userConfig.getAppKey());
    }

    // ---- other names that the callers use ----

    /** The group manager: group info (getGroup/updateGroup/deleteGroup) and members. */
    public GroupInfoManager getGroupManager() {
        // Alias that returns the same group info manager as getGroupInfoManager.
        return groupInfoManager;
    }

    /** The connection (token, servers). */
    public ConnectionManager getClient() {
        // Both this and getConnector return the single connection manager.
        return connectionManager;
    }

    public ConnectionManager getConnector() {
        return connectionManager;
    }
}
