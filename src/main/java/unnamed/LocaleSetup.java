/*
 * One static prepare method with an empty body, so calling it has no effect.
 */
package unnamed;

public abstract class LocaleSetup {
    public static void prepare() {
    }
}
