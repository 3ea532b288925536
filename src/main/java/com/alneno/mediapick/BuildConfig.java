package com.alneno.mediapick;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final Boolean flagOne = true;
  public static final Boolean flagTwo = flagOne;
  public static final Boolean flagThree = flagTwo;
  public static final Boolean flagFalse = false;
  public static final Boolean flagFour = flagThree;
  public static final Boolean flagFive = flagFalse;
  public static final Boolean flagSix = flagFour;
  public static final Boolean flagSeven = flagSix;
}
