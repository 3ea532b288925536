package com.app.sdk.im.chat.view.at;

/**
 *  @ 功能的回调功能
 */
public interface AtTextChangeListener {
}
