package com.app.client.module.mine;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final Boolean DEBUG = Boolean.TRUE;

    public static final Boolean DEBUG_FLAG = DEBUG;

    public static final Boolean DEBUG_ENABLED = DEBUG_FLAG;

    public static final Boolean OFF_FLAG = Boolean.FALSE;

    public static final Boolean DEBUG_MODE = DEBUG_ENABLED;

    public static final Boolean OFF_MODE = OFF_FLAG;

    public static final Boolean DEBUG_STATE = DEBUG_MODE;

    public static final Boolean DEBUG_STATE_COPY = DEBUG_STATE;
}
