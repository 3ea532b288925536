/*
 * Adapter that turns GroupGetInfoListener's callbacks into empty, overridable hooks. The local
 * result goes to onLocalResult, the server result goes to onSuccess and then onResult, and a
 * status result goes to three hooks in turn. Screens subclass it and override only the hooks they
 * need.
 */
package com.alneno.jimsdk.jetim.callback.simple;

import com.owen.im.callback.interfaces.GroupGetInfoListener;
import com.owen.im.internal.connect.db.model.GroupEntity;

/**
 * {@link GroupGetInfoListener} with empty bodies; screens override the names they use: onSuccess/onResult
 * for the server's answer, onLocalResult for the stored group, onFail.
 */
public abstract class SimpleGroupGetInfoListener implements GroupGetInfoListener {

    @Override
    public void onLocalInfo(GroupEntity group) {
        onLocalResult(group);
    }

    /**
     * Both hooks receive the same entity, onSuccess first; a subclass that overrides onInfo itself
     * bypasses both of them.
     */
    @Override
    public void onInfo(GroupEntity group) {
        onSuccess(group);
        onResult(group);
    }

    @Override
    public void onInfoStatus(GroupEntity group, int status) {
        onResultWithCode(group, status);
        onSuccessFromSource(group, status);
        onError(group, status);
    }

    @Override
    public void onFail(int code, String message) {
    }

    public void onFail(Exception e) {
    }

    public void onSuccess(GroupEntity group) {
    }

    public void onResult(GroupEntity group) {
    }

    public void onLocalResult(GroupEntity group) {
    }

    public void onResultWithCode(GroupEntity group, int code) {
    }

    public void onSuccessFromSource(GroupEntity group, int fromType) {
    }

    /** The group came back with a status code (e.g. no longer a member). */
    public void onError(GroupEntity group, int code) {
    }
}
