package com.alneno.login;

public final class BuildConfig {
    public static final Boolean primaryFlag = true;

    public static final Boolean secondaryFlag = primaryFlag;
    public static final Boolean tertiaryFlag = secondaryFlag;

    public static final Boolean disabledFlag = false;

    public static final Boolean quaternaryFlag = tertiaryFlag;

    public static final Boolean quinaryFlag = disabledFlag;
    public static final Boolean senaryFlag = quaternaryFlag;
    public static final Boolean septenaryFlag = senaryFlag;
}
