/*
 * Reports network check progress item by item and then once at the end. The final wrappers cannot
 * be overridden, so every report passes through one place, and they switch no threads: hooks run
 * on the checker's thread.
 */
package com.dradario.network.interfaces;

import com.dradario.network.entity.CheckBaseEntity;

/**
 * 网络检测进度回调：检测方调用 onItemResult / onCheckComplete，界面覆写 onResult / onCheckEntity
 */
public abstract class ConnectCheckListener {

    public abstract void onResult(CheckBaseEntity.ConnectCheckResultEntity resultEntity);

    public abstract void onCheckEntity(CheckBaseEntity entity);

    public final void onItemResult(CheckBaseEntity.ConnectCheckResultEntity resultEntity) {
        onResult(resultEntity);
    }

    public final void onCheckComplete(CheckBaseEntity entity) {
        onCheckEntity(entity);
    }
}
