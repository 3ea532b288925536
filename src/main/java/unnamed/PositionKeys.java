/*
 * Looks up position attribute names and their value types. getPositionKeyCode maps a name to a
 * code from 501 to 507, or -1, with a hashCode switch confirmed by equals and then a switch from
 * index to code; getPositionKeyType maps a code, including 100, 101 and 508, to a type number.
 * Every code the first method returns is one the second accepts.
 */
package unnamed;

import androidx.constraintlayout.core.motion.utils.TypedValues;

import apkmanager.stringen.v1.StringScrambler;

public abstract class PositionKeys {

    static {
        // Reads the type name constant; the value is not used.
        String name = TypedValues.PositionType.NAME;
    }

    /**
     * A null name throws NullPointerException at hashCode; a name sharing only a hash code fails
     * equals and yields -1.
     */
    public static int getPositionKeyCode(String string) {
        // Match on the hash code first, then confirm with equals.
        int index;
        switch (string.hashCode()) {
            case -1812823328:
                index = string.equals(StringScrambler.scramble("").intern()) ? 0 : -1;
                break;
            case -1127236479:
                index = string.equals(StringScrambler.scramble("").intern()) ? 1 : -1;
                break;
            case -1017587252:
                index = string.equals(StringScrambler.scramble("").intern()) ? 2 : -1;
                break;
            case -827014263:
                index = string.equals(StringScrambler.scramble("").intern()) ? 3 : -1;
                break;
            case -200259324:
                index = string.equals(StringScrambler.scramble("").intern()) ? 4 : -1;
                break;
            case 428090547:
                index = string.equals(StringScrambler.scramble("").intern()) ? 5 : -1;
                break;
            case 428090548:
                index = string.equals(StringScrambler.scramble("").intern()) ? 6 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Index and code orders differ, for example index 1 gives 503 and index 3 gives 502, so a
        // new name needs a case in both switches.
        switch (index) {
            case 0:
                return 501;
            case 1:
                return 503;
            case 2:
                return 504;
            case 3:
                return 502;
            case 4:
                return 505;
            case 5:
                return 506;
            case 6:
                return 507;
            default:
                return -1;
        }
    }

    public static int getPositionKeyType(int positionId) {
        // 100 returns 2 at once and 101 skips the switch to return 8.
        if (positionId != 100) {
            if (positionId != 101) {
                // 501 and 502 break out to the shared return 8 below, the same as 101; 503 to 507
                // return 4, 508 returns 2 like 100, and unknown ids return -1.
                switch (positionId) {
                    case 501:
                    case 502:
                        break;
                    case 503:
                    case 504:
                    case 505:
                    case 506:
                    case 507:
                        return 4;
                    case 508:
                        return 2;
                    default:
                        return -1;
                }
            }
            return 8;
        }
        return 2;
    }

}
