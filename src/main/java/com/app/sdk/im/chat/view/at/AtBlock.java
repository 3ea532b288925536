package com.app.sdk.im.chat.view.at;

/**
 * 输入框中被 At 对象的分隔
 */
public class AtBlock {

    public static class AitSegment {

    }
}
