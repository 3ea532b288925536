/*
 * A static factory around the NotificationChannel constructor, taking the channel id, user-visible
 * name and importance level.
 */
package unnamed;

import android.app.NotificationChannel;

public abstract class NotificationChannelBuilder {
    public static NotificationChannel create(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
