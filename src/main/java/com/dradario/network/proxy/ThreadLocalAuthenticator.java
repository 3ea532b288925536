/*
 * Installs itself once as the JVM-wide default Authenticator and answers credential requests with
 * the ProxyConfig stored for the current thread. Callers set the config on the thread that will
 * open the connection, connect, then clear it. Other threads never see that config.
 */
package com.dradario.network.proxy;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * SOCKS5 代理认证：账号按线程保存，系统认证器在同一线程发起连接时取用
 */
public final class ThreadLocalAuthenticator extends Authenticator {

    /**
     * Per-thread storage. It must be cleared after use, especially on pooled threads, or a later
     * task on the same thread gets stale credentials.
     */
    private static final ThreadLocal<ProxyConfig> CONFIG = new ThreadLocal<>();
    private static volatile boolean sInstalled;

    private ThreadLocalAuthenticator() {
    }

    public static void setThreadProxyConfig(ProxyConfig config) {
        CONFIG.set(config);
        // Double-checked so the authenticator is installed only once; setDefault replaces any
        // default Authenticator installed before.
        if (!sInstalled) {
            synchronized (ThreadLocalAuthenticator.class) {
                if (!sInstalled) {
                    Authenticator.setDefault(new ThreadLocalAuthenticator());
                    sInstalled = true;
                }
            }
        }
    }

    public static void clearThreadProxyConfig() {
        CONFIG.remove();
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        ProxyConfig config = CONFIG.get();
        // Without a config or a username this returns null, meaning no credentials are given.
        if (config == null || config.username == null) {
            return null;
        }
        // A null password becomes an empty char array.
        return new PasswordAuthentication(config.username,
                config.password == null ? new char[0] : config.password.toCharArray());
    }
}
