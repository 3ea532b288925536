/*
 * Implementers supply onSizeChange; the default onStorageSizeChanged only forwards the available
 * size to it.
 */
package com.alneno.base.store;

/**
 * 可用存储空间变化回调
 */
public interface StorageSizeChangeListener {

    void onSizeChange(long availableSize);

    /**
     * DeviceStorageManager 检测到可用空间变化时调用
     */
    default void onStorageSizeChanged(long availableSize) {
        onSizeChange(availableSize);
    }
}
