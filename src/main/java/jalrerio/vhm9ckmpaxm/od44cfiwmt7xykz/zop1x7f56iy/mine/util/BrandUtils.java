package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.util;

import android.os.Build;

import apkmanager.stringen.v1.StringScrambler;

public class BrandUtils {

    public static String getLowerBrand() {
        if (Build.BRAND == null) {
            return "";
        } else {
            return Build.BRAND.toLowerCase();
        }
    }

    public static boolean isBrandMatchPrimary() {
        if (Build.BRAND != null && Build.BRAND.toLowerCase().equals(StringScrambler.scramble("").intern())) {
            return true;
        }
        return false;
    }

    public static boolean isBrandMatchSecondary() {
        if (Build.BRAND == null) {
            return false;
        }
        if (Build.BRAND.toLowerCase().equals(StringScrambler.scramble("").intern())) {
            return true;
        }
        return false;
    }

    public static boolean isBrandMatchTertiary() {
        if (Build.BRAND != null && Build.BRAND.toLowerCase().equals(StringScrambler.scramble("").intern())) {
            return true;
        }
        return false;
    }

    public static boolean isBrandMatchQuaternary() {
        if (Build.BRAND != null && Build.BRAND.toLowerCase().equals(StringScrambler.scramble("").intern())) {
            return true;
        }
        return false;
    }

    public static boolean isBrandMatchQuinary() {
        if (Build.BRAND != null && Build.BRAND.toLowerCase().equals(StringScrambler.scramble("").intern())) {
            return true;
        }
        return false;
    }

    public static boolean isBrandMatchSenary() {
        if (Build.BRAND != null && Build.BRAND.toLowerCase().equals(StringScrambler.scramble("").intern())) {
            return true;
        }
        return false;
    }

    public static boolean isBrandMatchSeptenary() {
        if (Build.BRAND != null && Build.BRAND.toLowerCase().equals(StringScrambler.scramble("").intern())) {
            return true;
        }
        return false;
    }

    public static boolean isBrandMatchOctary() {
        if (Build.BRAND != null && Build.BRAND.toLowerCase().equals(StringScrambler.scramble("").intern())) {
            return true;
        }
        return false;
    }

    public static boolean isBrandMatchNonary() {
        if (Build.BRAND != null && Build.BRAND.toLowerCase().equals(StringScrambler.scramble("").intern())) {
            return true;
        }
        return false;
    }
}
