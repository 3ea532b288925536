/*
 * A static method with no arguments whose body does nothing.
 */
package unnamed;

public abstract class EmptyAction {
    public static void doNothing() {
    }
}
