/*
 * Maps a name to an integer code in two steps. A switch on the string's hash picks a candidate
 * case, and an equals check against the string StringScrambler yields for that case confirms it
 * and sets an index from 0 to 6. A second switch turns that index into a code from 900 to 906. Any
 * other string gives -1.
 */
package unnamed;

import androidx.constraintlayout.core.motion.utils.TypedValues;

import apkmanager.stringen.v1.StringScrambler;

public abstract class CustomTypeMapper {
    public static final /* synthetic */ int customTypeOf(String str) {
        int index;
        // The hash is taken before any comparison, so a null name throws NullPointerException
        // instead of returning -1.
        str.hashCode();
        switch (str.hashCode()) {
            case -1095013018:
                // A matching hash alone is not enough: a string with a colliding hash but
                // different text falls to index -1.
                if (str.equals(StringScrambler.scramble("").intern())) {
                    index = 0;
                    break;
                }
                index = -1;
                break;
            case -891985903:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    index = 1;
                    break;
                }
                index = -1;
                break;
            case -710953590:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    index = 2;
                    break;
                }
                index = -1;
                break;
            case 64711720:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    index = 3;
                    break;
                }
                index = -1;
                break;
            case 94842723:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    index = 4;
                    break;
                }
                index = -1;
                break;
            case 97526364:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    index = 5;
                    break;
                }
                index = -1;
                break;
            case 1958052158:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    index = 6;
                    break;
                }
                index = -1;
                break;
            default:
                index = -1;
                break;
        }
        // Example: a name that hashes to 64711720 and passes the equals check gets index 3 and
        // returns 904, while an unmatched name keeps index -1 and reaches the default, returning
        // -1.
        switch (index) {
            case 0:
                return 905;
            case 1:
                return 903;
            case 2:
                return 906;
            case 3:
                return 904;
            case 4:
                return 902;
            case 5:
                return 901;
            case 6:
                return 900;
            default:
                return -1;
        }
    }

    static {
        String str = TypedValues.Custom.NAME;
    }
}
