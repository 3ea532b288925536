/*
 * Resolvers call the final onSuccess and onFailure methods, which forward to abstract hooks.
 * Because the wrappers are final, every result passes through one entry point, and the hooks run
 * on whatever thread the resolver calls from.
 */
package com.dradario.network.dns1;

/**
 * 解析结果回调：解析方调用 onSuccess / onFailure，使用方覆写 onResolved / onFailed
 */
public abstract class Dns1ResolveCallback {

    public abstract void onResolved(Dns1Selection selection);

    public abstract void onFailed(String reason);

    public final void onSuccess(Dns1Selection selection) {
        onResolved(selection);
    }

    public final void onFailure(String reason) {
        onFailed(reason);
    }
}
