package com.alneno.call;

public final class BuildConfig {
  public static final Boolean primaryTrue = Boolean.TRUE;
  public static final Boolean secondaryTrue = BuildConfig.primaryTrue;
  public static final Boolean tertiaryTrue = BuildConfig.secondaryTrue;
  public static final Boolean primaryFalse = Boolean.FALSE;
  public static final Boolean quaternaryTrue = BuildConfig.tertiaryTrue;
  public static final Boolean secondaryFalse = BuildConfig.primaryFalse;
  public static final Boolean quinaryTrue = BuildConfig.quaternaryTrue;
  public static final Boolean senaryTrue = BuildConfig.quinaryTrue;
}
