package com.app.sdk.im.chat.view.at;

/**
 * 推荐@联系人模块
 *
 */
public class AtContactsModel {
}
