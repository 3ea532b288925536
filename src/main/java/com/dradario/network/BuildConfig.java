package com.dradario.network;

public final class BuildConfig {
    public static final Boolean flagOne = true;

    public static final Boolean flagTwo = flagOne;

    public static final Boolean flagThree = flagTwo;

    public static final Boolean flagFalse = false;

    public static final Boolean flagFour = flagThree;

    public static final Boolean flagFive = flagFalse;

    public static final Boolean flagSix = flagFour;

    public static final Boolean flagSeven = flagSix;

    public static final boolean DNS1_ENABLED = true;

    public static final boolean DNS1_FALLBACK_TO_LEGACY_ON_FAILURE = true;

    public static final boolean COMMON_APP_TYPE = true;

    public static final Boolean DISABLE_PROXY = flagFour;
}
