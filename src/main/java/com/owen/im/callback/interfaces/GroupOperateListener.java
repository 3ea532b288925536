package com.owen.im.callback.interfaces;

/** Result of a group / conversation setting operation. */
public interface GroupOperateListener {
    void onSuccess();

    void onFail(int code, String message);
}
