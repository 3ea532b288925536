/*
 * Keeps proxy settings in a private SharedPreferences file: one host, port, username and password
 * set for each proxy type under keys prefixed with the type name, plus the currently selected
 * type. Every read builds a new ProxyConfig, so a change applies to the next client that is built.
 * getOkHttpClientWithProxy derives a new OkHttpClient from a given one, adding an HTTP or SOCKS
 * proxy; SOCKS credentials are not set here.
 */
package com.dradario.network.proxy;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

import java.net.InetSocketAddress;
import java.net.Proxy;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;

/**
 * 代理设置：每种代理类型各存一份配置，记住当前选用的类型，并为请求生成带代理的客户端
 */
public final class ProxyManager {

    public enum ProxyType {
        NONE, HTTP, SOCKS5
    }

    private static final String PREFS = "network_proxy";
    private static final String KEY_CURRENT = "current_type";

    /**
     * volatile makes the double-checked locking in getInstance correct. The instance is created on
     * first use, so Utils.getApp must already be available by then.
     */
    private static volatile ProxyManager sInstance;

    private final SharedPreferences prefs;

    private ProxyManager() {
        prefs = Utils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static ProxyManager getInstance() {
        if (sInstance == null) {
            synchronized (ProxyManager.class) {
                if (sInstance == null) {
                    sInstance = new ProxyManager();
                }
            }
        }
        return sInstance;
    }

    /** 当前选用类型的配置；未设置代理时类型为 NONE */
    public ProxyConfig getCurrentConfig() {
        return getConfig(getCurrentType());
    }

    /** 内置代理配置：没有内置代理，直连 */
    public ProxyConfig getInnerConfig() {
        // Returns a new NONE config on each call, equal to getConfig(NONE).
        return new ProxyConfig(ProxyType.NONE, null, 0, null, null);
    }

    public ProxyConfig getConfig(ProxyType type) {
        if (type == null || type == ProxyType.NONE) {
            return new ProxyConfig(ProxyType.NONE, null, 0, null, null);
        }
        // For example, HTTP reads "HTTP.host", "HTTP.port", "HTTP.username" and "HTTP.password";
        // missing keys give a null host and port 0.
        String p = type.name() + ".";
        return new ProxyConfig(type,
                prefs.getString(p + "host", null),
                prefs.getInt(p + "port", 0),
                prefs.getString(p + "username", null),
                prefs.getString(p + "password", null));
    }

    public ProxyType getCurrentType() {
        try {
            // A stored name that matches no enum constant falls back to NONE instead of throwing.
            return ProxyType.valueOf(prefs.getString(KEY_CURRENT, ProxyType.NONE.name()));
        } catch (IllegalArgumentException e) {
            return ProxyType.NONE;
        }
    }

    public void switchTo(ProxyType type) {
        // apply() writes in the background, and a null type is stored as NONE.
        prefs.edit().putString(KEY_CURRENT, (type == null ? ProxyType.NONE : type).name()).apply();
    }

    public void updateConfig(ProxyType type, String host, int port, String username, String password) {
        // Choosing NONE only changes the selection; the stored settings of the other types are
        // kept.
        if (type == null || type == ProxyType.NONE) {
            switchTo(ProxyType.NONE);
            return;
        }
        String p = type.name() + ".";
        // Saving a type's settings also selects that type, in the same edit.
        prefs.edit()
                .putString(p + "host", host)
                .putInt(p + "port", port)
                .putString(p + "username", username)
                .putString(p + "password", password)
                .putString(KEY_CURRENT, type.name())
                .apply();
    }

    /** 按配置为客户端加上代理；HTTP 代理带账号时加代理认证头 */
    public OkHttpClient getOkHttpClientWithProxy(OkHttpClient client, ProxyConfig config) {
        // The client is returned unchanged when the type is NONE, the host is missing or the port
        // is not positive; for example, HTTP with port 0 connects directly.
        if (config == null || config.type == ProxyType.NONE || config.host == null || config.port <= 0) {
            return client;
        }
        // newBuilder derives a new client and leaves the original one unchanged.
        OkHttpClient.Builder builder = client.newBuilder();
        if (config.type == ProxyType.HTTP) {
            builder.proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(config.host, config.port)));
            if (config.username != null && !config.username.isEmpty()) {
                // A null password is sent as an empty string.
                final String credential = Credentials.basic(config.username,
                        config.password == null ? "" : config.password);
                // OkHttp calls this authenticator when the proxy asks for credentials, and it
                // retries the request with the Proxy-Authorization header added.
                builder.proxyAuthenticator((route, response) -> response.request().newBuilder()
                        .header("Proxy-Authorization", credential).build());
            }
        } else {
            // Every type other than NONE and HTTP, which means SOCKS5, gets a SOCKS proxy with no
            // credentials set here.
            builder.proxy(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(config.host, config.port)));
        }
        return builder.build();
    }
}
