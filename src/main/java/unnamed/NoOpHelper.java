/*
 * Holds one static method with an empty body; calling empty() has no effect.
 */
package unnamed;

public abstract class NoOpHelper {
    public static void empty() {

    }
}
