/*
 * Wraps a CheckServerEntity as a raw Consumer. Each connect-check result passed to accept is
 * forwarded, together with that entity, to ConnectCheckManager.handleCheckResult.
 */
package com.dradario.network;

import com.dradario.network.entity.CheckBaseEntity;
import com.dradario.network.entity.CheckServerEntity;

import java.util.function.Consumer;

import java.util.function.Consumer;

public final class ServerCheckConsumer implements Consumer {
    public final CheckServerEntity checkServerEntity;

    public ServerCheckConsumer(CheckServerEntity checkServerEntity) {
        this.checkServerEntity = checkServerEntity;
    }

    @Override
    public final void accept(Object obj) {
        // The cast fails with ClassCastException if anything other than a ConnectCheckResultEntity
        // is passed in.
        ConnectCheckManager.handleCheckResult(this.checkServerEntity, (CheckBaseEntity.ConnectCheckResultEntity) obj);
    }

    /**
     * Delegates to the default andThen: the returned consumer runs this one, then the given one.
     */
    public Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
