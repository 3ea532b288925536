/*
 * Two static entry points, init and prepare, both with empty bodies and no effect.
 */
package unnamed;

public abstract class NotificationChannelInit {
    public static void init() {
    }

    public static void prepare() {
    }
}
