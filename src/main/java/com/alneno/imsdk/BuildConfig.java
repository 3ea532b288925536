package com.alneno.imsdk;

public final class BuildConfig {
    public static final Boolean FLAG_ONE = true;
    public static final Boolean FLAG_TWO = FLAG_ONE;
    public static final Boolean FLAG_THREE = FLAG_TWO;
    public static final Boolean FLAG_FOUR = false;
    public static final Boolean FLAG_FIVE = FLAG_THREE;
    public static final Boolean FLAG_SIX = FLAG_FOUR;
    public static final Boolean FLAG_SEVEN = FLAG_FIVE;
    public static final Boolean FLAG_EIGHT = FLAG_SEVEN;
    // The same "bypass proxy" flag as FLAG_FIVE, under the names the HTTP engine and TcpInfoCall use
    public static final Boolean USE_NO_PROXY = FLAG_FIVE;
    public static final Boolean BYPASS_PROXY = FLAG_FIVE;
}
