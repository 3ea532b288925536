/*
 * Holds a static action that takes no arguments and does nothing when called.
 */
package unnamed;

public abstract class EmptyActions {
    public static void doNothing() {
    }
}
