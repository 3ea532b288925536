/*
 * Turns a key string into an integer code by switching on the string's hash, confirming the match
 * with equals, and translating the resulting index from 0 to 11 into a code. Each code from 301 to
 * 312 is produced by exactly one key, and input that matches nothing yields -1. The method keeps
 * no state, so results depend only on the string passed in.
 */
package unnamed;

import androidx.constraintlayout.core.motion.utils.TypedValues;

import apkmanager.stringen.v1.StringScrambler;

public abstract class TriggerKeyMapper {
    static {
        String s = TypedValues.TriggerType.NAME;
    }

    public static int getTriggerCode(String str) {
        char c;
        str.hashCode();
        // A null key throws NullPointerException at the hash call. Several strings can share one
        // hash, so every case confirms with equals before it sets an index, and a failed equals is
        // treated as no match.
        switch (str.hashCode()) {
            case -1594793529:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    c = 0;
                    break;
                }
                // 65535 is the char value used to mark no match; the second switch sends it to the
                // default, which returns -1.
                c = 65535;
                break;
            case -966421266:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case -786670827:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case -648752941:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case -638126837:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            case -76025313:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    c = 5;
                    break;
                }
                c = 65535;
                break;
            case -9754574:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    c = 6;
                    break;
                }
                c = 65535;
                break;
            case 64397344:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    c = 7;
                    break;
                }
                c = 65535;
                break;
            case 364489912:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    // '\b', '\t' and '\n' are the char literals for 8, 9 and 10, so the indices
                    // run from 0 to 11 without gaps.
                    c = '\b';
                    break;
                }
                c = 65535;
                break;
            case 1301930599:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    c = '\t';
                    break;
                }
                c = 65535;
                break;
            case 1401391082:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    c = '\n';
                    break;
                }
                c = 65535;
                break;
            case 1535404999:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    c = 11;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        // Maps index to code: for example, a key that matches the 64397344 case gets index 7 and
        // returns 312, and one that matches the -1594793529 case gets index 0 and returns 309.
        switch (c) {
            case 0:
                return 309;
            case 1:
                return 302;
            case 2:
                return 307;
            case 3:
                return 308;
            case 4:
                return 310;
            case 5:
                return 306;
            case 6:
                return 303;
            case 7:
                return 312;
            case '\b':
                return 305;
            case '\t':
                return 301;
            case '\n':
                return 304;
            case 11:
                return 311;
            default:
                return -1;
        }
    }
}
