package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat;

public final class BuildConfig {

    public static final java.lang.Boolean DEFAULT_ENABLED = Boolean.valueOf(true);
    public static final java.lang.Boolean INHERITED_ENABLED = BuildConfig.DEFAULT_ENABLED;
    public static final java.lang.Boolean CHAINED_ENABLED = BuildConfig.INHERITED_ENABLED;
    public static final java.lang.Boolean DEFAULT_DISABLED = Boolean.valueOf(false);
    public static final java.lang.Boolean FORWARDED_ENABLED = BuildConfig.CHAINED_ENABLED;
    public static final java.lang.Boolean INHERITED_DISABLED = BuildConfig.DEFAULT_DISABLED;
    public static final java.lang.Boolean RELAYED_ENABLED = BuildConfig.FORWARDED_ENABLED;
    public static final java.lang.Boolean FINAL_ENABLED = BuildConfig.RELAYED_ENABLED;
}
