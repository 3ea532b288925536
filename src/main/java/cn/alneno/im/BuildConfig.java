package cn.alneno.im;

public final class BuildConfig {

  public static final Boolean enabled;
  public static final Boolean enabledCopy;
  public static final Boolean enabledChained;
  public static final Boolean disabled;
  public static final Boolean enabledRelay;
  public static final Boolean disabledCopy;
  public static final Boolean enabledForward;
  public static final Boolean enabledLast;
  /** 使用默认参数启动 (start with the built-in account key instead of the saved server) */
  public static final Boolean debugFlagC;
  /** 日志上传 / pending flag */
  public static final Boolean debugFlagD;

  static {
    enabled = Boolean.TRUE;
    enabledCopy = BuildConfig.enabled;
    enabledChained = BuildConfig.enabledCopy;
    disabled = Boolean.FALSE;
    enabledRelay = BuildConfig.enabledChained;
    disabledCopy = BuildConfig.disabled;
    enabledForward = BuildConfig.enabledRelay;
    enabledLast = BuildConfig.enabledForward;
    debugFlagC = BuildConfig.disabled;
    debugFlagD = BuildConfig.disabledCopy;
  }
}
