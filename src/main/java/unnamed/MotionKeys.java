/*
 * Maps a motion attribute name to an int code from 600 to 612, or -1 when the name is unknown. The
 * lookup runs in two stages: a switch on String.hashCode picks a candidate slot and an equals
 * check confirms it, giving an index from 0 to 12; a second switch turns that index into a code.
 * Each of the thirteen indexes has its own distinct code, but index order does not follow code
 * order, so adding a name means a new case in both switches with matching indexes.
 */
package unnamed;

import androidx.constraintlayout.core.motion.utils.TypedValues;

import apkmanager.stringen.v1.StringScrambler;

public abstract class MotionKeys {

    static {
        // Reads the type name constant; the value is not used.
        String name = TypedValues.MotionType.NAME;
    }

    /**
     * A null name throws NullPointerException at hashCode, and matching is case-sensitive because
     * it rests on equals.
     */
    public static int getMotionKeyCode(String string) {
        // Match on the hash code first, then confirm with equals.
        int index;
        switch (string.hashCode()) {
            case -2033446275:
                // A name that only shares a hash code with a known one fails equals and gets -1,
                // so a hash collision cannot produce a wrong code.
                index = string.equals(StringScrambler.scramble("").intern()) ? 0 : -1;
                break;
            case -1532277420:
                index = string.equals(StringScrambler.scramble("").intern()) ? 1 : -1;
                break;
            case -1529145600:
                index = string.equals(StringScrambler.scramble("").intern()) ? 2 : -1;
                break;
            case -1498310144:
                index = string.equals(StringScrambler.scramble("").intern()) ? 3 : -1;
                break;
            case -1030753096:
                index = string.equals(StringScrambler.scramble("").intern()) ? 4 : -1;
                break;
            case -762370135:
                index = string.equals(StringScrambler.scramble("").intern()) ? 5 : -1;
                break;
            case -232872051:
                index = string.equals(StringScrambler.scramble("").intern()) ? 6 : -1;
                break;
            case 1138491429:
                index = string.equals(StringScrambler.scramble("").intern()) ? 7 : -1;
                break;
            case 1539234834:
                index = string.equals(StringScrambler.scramble("").intern()) ? 8 : -1;
                break;
            case 1583722451:
                index = string.equals(StringScrambler.scramble("").intern()) ? 9 : -1;
                break;
            case 1639368448:
                index = string.equals(StringScrambler.scramble("").intern()) ? 10 : -1;
                break;
            case 1900899336:
                index = string.equals(StringScrambler.scramble("").intern()) ? 11 : -1;
                break;
            case 2109694967:
                index = string.equals(StringScrambler.scramble("").intern()) ? 12 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Example trace: a name hitting case -1498310144 and passing equals gets index 3 and
        // returns 601; an index of -1 falls to default and returns -1.
        switch (index) {
            case 0:
                return 606;
            case 1:
                return 602;
            case 2:
                return 610;
            case 3:
                return 601;
            case 4:
                return 604;
            case 5:
                return 608;
            case 6:
                return 600;
            case 7:
                return 609;
            case 8:
                return 611;
            case 9:
                return 612;
            case 10:
                return 603;
            case 11:
                return 605;
            case 12:
                return 607;
            default:
                return -1;
        }
    }

}
