/*
 * Turns a key string into an integer code, and turns a code into a flag value. getTransitionCode
 * first switches on the string's hash to narrow the key to one candidate. It then confirms with
 * equals and gets an index from 0 to 7, which a second switch turns into a code, or -1 when
 * nothing matches. getTransitionFlags takes such a code and returns 2, 4 or 8, or -1 for codes it
 * does not list. The two methods share no state and can be called in any order.
 */
package unnamed;

import androidx.constraintlayout.core.motion.utils.TypedValues;

import apkmanager.stringen.v1.StringScrambler;

public abstract class TransitionKeyMapper {
    static {
        String s = TypedValues.TransitionType.NAME;
    }

    public static int getTransitionCode(String str) {
        char c;
        str.hashCode();
        // A null key throws NullPointerException at the hash call. Matching the hash alone is not
        // enough because different strings can share a hash, so each case still checks equals.
        switch (str.hashCode()) {
            case -1996906958:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    c = 0;
                    break;
                }
                // 65535 is the char value used to mark no match; it reaches the default of the
                // second switch and yields -1.
                c = 65535;
                break;
            case -1992012396:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case -1357874275:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case -1298065308:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case 3707:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            case 3151786:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    c = 5;
                    break;
                }
                c = 65535;
                break;
            case 1310733335:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    c = 6;
                    break;
                }
                c = 65535;
                break;
            case 1839260940:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    c = 7;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        // Maps index to code: for example, a key that matches the 3707 case gets index 4 and
        // returns 702, and one that matches the 1310733335 case gets index 6 and returns 509.
        switch (c) {
            case 0:
                return 707;
            case 1:
                return 700;
            case 2:
                return 705;
            case 3:
                return 704;
            case 4:
                return 702;
            case 5:
                return 701;
            case 6:
                return 509;
            case 7:
                return 706;
            default:
                return -1;
        }
    }

    public static int getTransitionFlags(int i) {
        // 509 and 700 give 2, and 706 gives 4. 701, 702, 705 and 707 break out to the shared
        // return 8. Anything else gives -1, including 704, which getTransitionCode can return. For
        // example, the 3707 key yields code 702 and then flags 8.
        if (i != 509) {
            switch (i) {
                case 700:
                    return 2;
                case 701:
                    break;
                case 702:
                    break;
                default:
                    switch (i) {
                        case 705:
                            // Breaking out of the inner switch also ends the outer default case,
                            // so 705 and 707 reach return 8 as well.
                            break;
                        case 706:
                            return 4;
                        case 707:
                            break;
                        default:
                            return -1;
                    }
            }
            return 8;
        }
        return 2;
    }
}
