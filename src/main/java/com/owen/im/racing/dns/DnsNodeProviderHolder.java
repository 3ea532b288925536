/*
 * Process-wide static slot for one NodeProvider plus an on/off flag. The two are set
 * independently, and isAvailable needs both.
 */
package com.owen.im.racing.dns;

/**
 * 保存当前的域名节点提供者；启用且已设置时，重连通过它取节点
 */
public final class DnsNodeProviderHolder {

    /**
     * Volatile, so a provider set on one thread is seen by readers on other threads.
     */
    private static volatile NodeProvider sProvider;
    private static volatile boolean sEnabled;

    private DnsNodeProviderHolder() {
    }

    public static void setProvider(NodeProvider provider) {
        sProvider = provider;
    }

    public static NodeProvider getProvider() {
        return sProvider;
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static boolean isEnabled() {
        return sEnabled;
    }

    public static boolean isAvailable() {
        return sEnabled && sProvider != null;
    }
}
