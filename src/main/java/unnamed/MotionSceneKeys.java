/*
 * Translates a scene attribute name to 600, 601 or -1 with two ordered equals checks, and maps
 * such codes to a type number: 600 gives 2, 601 gives 1 and anything else -1.
 */
package unnamed;

import androidx.constraintlayout.core.motion.utils.TypedValues;

import apkmanager.stringen.v1.StringScrambler;

public abstract class MotionSceneKeys {

    static {
        // Reads the type name constant; the value is not used.
        String name = TypedValues.MotionScene.NAME;
    }

    public static int getSceneKeyCode(String string) {
        // A null name throws NullPointerException here.
        if (string.equals(StringScrambler.scramble("").intern())) {
            return 600;
        }
        if (string.equals(StringScrambler.scramble("").intern())) {
            return 601;
        }
        return -1;
    }

    public static int getSceneKeyType(int sceneId) {
        return sceneId != 600 ? sceneId != 601 ? -1 : 1 : 2;
    }

}
