/*
 * Draws random results for dice and rock-paper-scissors messages: nextInt(n) gives 0 to n-1, and
 * adding 1 maps that to 1..6 or 1..3, each value equally likely.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils;

import java.util.Random;

public class GameEmojiUtil {

    public static int rollSixSidedDie() {
        Random rand = new Random();
        return rand.nextInt(6) + 1;
    }

    public static int rollThreeSidedDie() {
        Random rand = new Random();
        return rand.nextInt(3) + 1;
    }


    /** A dice throw (1-6). */
    public static int randomDiceResult() {
        return rollSixSidedDie();
    }

    /** Rock, paper or scissors (1-3). */
    public static int randomFingerResult() {
        return rollThreeSidedDie();
    }
}
