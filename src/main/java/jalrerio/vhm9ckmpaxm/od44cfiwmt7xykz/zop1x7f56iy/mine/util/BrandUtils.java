/*
 * Answers brand checks against Build.BRAND, lower-casing it before comparing with a constant from
 * StringScrambler.scramble, so the device value is matched case-insensitively while the constant
 * must already be lower case. Every check treats a null BRAND as no match, while getBrand returns
 * a blank string in that case. The checks are stateless and independent, so they can be called in
 * any order.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.util;

import android.os.Build;

import apkmanager.stringen.v1.StringScrambler;

public class BrandUtils {

    public static String getBrand() {
        // The null guard keeps getBrand from throwing, and the lower-cased result can be compared
        // with the same constants the checks use.
        if (Build.BRAND == null) {
            return "";
        } else {
            return Build.BRAND.toLowerCase();
        }
    }

    public static boolean isHuawei() {
        // The null test comes first in the short-circuit &&, so toLowerCase never runs on a null
        // BRAND; interning the constant does not matter here because equals compares contents.
        if (Build.BRAND != null && Build.BRAND.toLowerCase().equals(StringScrambler.scramble("").intern())) {
            return true;
        }
        return false;
    }

    public static boolean isHonor() {
        // Same rule as the other checks, written as an early return: a null BRAND gives false.
        if (Build.BRAND == null) {
            return false;
        }
        if (Build.BRAND.toLowerCase().equals(StringScrambler.scramble("").intern())) {
            return true;
        }
        return false;
    }

    public static boolean isOppo() {
        if (Build.BRAND != null && Build.BRAND.toLowerCase().equals(StringScrambler.scramble("").intern())) {
            return true;
        }
        return false;
    }

    public static boolean isOnePlus() {
        if (Build.BRAND != null && Build.BRAND.toLowerCase().equals(StringScrambler.scramble("").intern())) {
            return true;
        }
        return false;
    }

    public static boolean isVivo() {
        if (Build.BRAND != null && Build.BRAND.toLowerCase().equals(StringScrambler.scramble("").intern())) {
            return true;
        }
        return false;
    }

    public static boolean isXiaomi() {
        if (Build.BRAND != null && Build.BRAND.toLowerCase().equals(StringScrambler.scramble("").intern())) {
            return true;
        }
        return false;
    }

    public static boolean isRedmi() {
        if (Build.BRAND != null && Build.BRAND.toLowerCase().equals(StringScrambler.scramble("").intern())) {
            return true;
        }
        return false;
    }

    public static boolean isSmartisan() {
        if (Build.BRAND != null && Build.BRAND.toLowerCase().equals(StringScrambler.scramble("").intern())) {
            return true;
        }
        return false;
    }

    public static boolean isSamsung() {
        if (Build.BRAND != null && Build.BRAND.toLowerCase().equals(StringScrambler.scramble("").intern())) {
            return true;
        }
        return false;
    }
}
