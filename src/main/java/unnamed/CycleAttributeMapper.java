/*
 * Turns names into integer codes, then codes into small group numbers. cycleTypeOf switches on the
 * name's hash and confirms the case with an equals check against a StringScrambler result, giving
 * an index from 0 to 15. A second switch maps that index to one of sixteen codes. toGroupCode maps
 * those codes, and others such as 100, 101, 307, 421 and 423 to 425, to 2, 4 or 8, and any
 * unlisted value to -1. Every code cycleTypeOf can return, other than -1, therefore has a group,
 * and -1 passed on stays -1.
 */
package unnamed;

import androidx.constraintlayout.core.motion.utils.TypedValues;

import apkmanager.stringen.v1.StringScrambler;

public abstract class CycleAttributeMapper {
    public static final /* synthetic */ int cycleTypeOf(String str) {
        int index;
        // Hashing comes first, so a null name throws NullPointerException rather than returning
        // -1.
        str.hashCode();
        switch (str.hashCode()) {
            case -1310311125:
                // Each case confirms its match with equals, so a name whose hash collides with a
                // case but whose text differs gets index -1 and ends up returning -1.
                if (str.equals(StringScrambler.scramble("").intern())) {
                    index = 0;
                    break;
                }
                index = -1;
                break;
            case -1249320806:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    index = 1;
                    break;
                }
                index = -1;
                break;
            case -1249320805:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    index = 2;
                    break;
                }
                index = -1;
                break;
            case -1249320804:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    index = 3;
                    break;
                }
                index = -1;
                break;
            case -1225497657:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    index = 4;
                    break;
                }
                index = -1;
                break;
            case -1225497656:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    index = 5;
                    break;
                }
                index = -1;
                break;
            case -1225497655:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    index = 6;
                    break;
                }
                index = -1;
                break;
            case -1001078227:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    index = 7;
                    break;
                }
                index = -1;
                break;
            case -987906986:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    index = 8;
                    break;
                }
                index = -1;
                break;
            case -987906985:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    index = 9;
                    break;
                }
                index = -1;
                break;
            case -908189618:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    index = 10;
                    break;
                }
                index = -1;
                break;
            case -908189617:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    index = 11;
                    break;
                }
                index = -1;
                break;
            case 92909918:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    index = 12;
                    break;
                }
                index = -1;
                break;
            case 579057826:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    index = 13;
                    break;
                }
                index = -1;
                break;
            case 803192288:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    index = 14;
                    break;
                }
                index = -1;
                break;
            case 1941332754:
                if (str.equals(StringScrambler.scramble("").intern())) {
                    index = 15;
                    break;
                }
                index = -1;
                break;
            default:
                index = -1;
                break;
        }
        // Example: a name that passes the check under hash 92909918 gets index 12 and returns 403,
        // and toGroupCode(403) then gives 4; a name under hash 579057826 gives 401 here and 2 from
        // toGroupCode.
        switch (index) {
            case 0:
                return 420;
            case 1:
                return 308;
            case 2:
                return 309;
            case 3:
                return 310;
            case 4:
                return 304;
            case 5:
                return 305;
            case 6:
                return 306;
            case 7:
                return 315;
            case 8:
                return 313;
            case 9:
                return 314;
            case 10:
                return 311;
            case 11:
                return 312;
            case 12:
                return 403;
            case 13:
                return 401;
            case 14:
                return 416;
            case 15:
                return 402;
            default:
                return -1;
        }
    }

    /**
     * Groups a code through nested tests: 100, 401 and 402 give 2; 101, 420 and 421 give 8; 416,
     * 304 to 315, 403 and 423 to 425 give 4. Anything else, including -1, gives -1.
     */
    public static final /* synthetic */ int toGroupCode(int i) {
        // The outer if chain tests 100, 101 and 416 first; 416 skips the inner block entirely and
        // lands on return 4.
        if (i != 100) {
            if (i != 101) {
                if (i != 416) {
                    // Both 420 and 421 return 8 here, the same group as 101.
                    if (i == 420 || i == 421) {
                        return 8;
                    }
                    groups:
                    switch (i) {
                        case 304:
                        case 305:
                        case 306:
                        case 307:
                        case 308:
                        case 309:
                        case 310:
                        case 311:
                        case 312:
                        case 313:
                        case 314:
                        case 315:
                            // Cases 304 to 315 break out of the labelled switch and reach return 4
                            // below.
                            break;
                        default:
                            switch (i) {
                                case 401:
                                case 402:
                                    return 2;
                                case 403:
                                    // This break leaves only the middle switch; the break that
                                    // follows then exits the labelled switch, so 403 also returns
                                    // 4.
                                    break;
                                default:
                                    switch (i) {
                                        case 423:
                                        case 424:
                                        case 425:
                                            // The labelled break jumps past the outer switch at
                                            // once, giving 4 for 423 to 425.
                                            break groups;
                                        default:
                                            // Codes matched by none of the three switches return
                                            // -1 here.
                                            return -1;
                                    }
                            }
                            break;
                    }
                }
                // Shared exit for 416, 304 to 315, 403 and 423 to 425.
                return 4;
            }
            // Reached only when i is 101.
            return 8;
        }
        // Reached only when i is 100.
        return 2;
    }

    static {
        String str = TypedValues.CycleType.NAME;
    }
}
