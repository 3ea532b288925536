/*
 * Supplies IM reconnect nodes by resolving the current key through ConnectConfigManager and
 * turning the winning host and port into a NodeResult; the volatile field makes a key set on one
 * thread visible to resolve on another.
 */
package com.alneno.base.racing.enterprise;

import com.dradario.network.ConnectConfigManager;
import com.dradario.network.dns1.Dns1CancelHandle;
import com.dradario.network.dns1.Dns1ResolveCallback;
import com.dradario.network.dns1.Dns1Selection;
import com.owen.im.racing.dns.DnsCancelHandle;
import com.owen.im.racing.dns.NodeProvider;
import com.owen.im.racing.dns.NodeResult;
import com.owen.im.racing.dns.NodeResultCallback;

/**
 * 通过 DNS1 解析当前企业标识，给 IM 重连提供节点
 */
public class Dns1NodeProvider implements NodeProvider {

    private volatile String key;

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    @Override
    public DnsCancelHandle resolve(String region, NodeResultCallback callback) {
        // Reads the volatile field once, so the check and the resolve use the same key even if
        // setKey runs meanwhile.
        String currentKey = key;
        if (currentKey == null || currentKey.isEmpty()) {
            if (callback != null) {
                callback.onError("no key");
            }
            // Returns no cancel handle when nothing was started; every callback use is
            // null-guarded, so a null callback is accepted.
            return null;
        }
        Dns1CancelHandle handle = ConnectConfigManager.getInstance().resolveAsync(currentKey, region,
                new Dns1ResolveCallback() {
                    @Override
                    public void onResolved(Dns1Selection selection) {
                        if (callback != null) {
                            callback.onResult(new NodeResult(selection.winner.host, selection.winner.port));
                        }
                    }

                    @Override
                    public void onFailed(String reason) {
                        if (callback != null) {
                            callback.onError(reason);
                        }
                    }
                });
        // Adapts the DNS1 handle to DnsCancelHandle with a method reference; a null handle from
        // resolveAsync stays null.
        return handle == null ? null : handle::cancel;
    }
}
