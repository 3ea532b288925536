/*
 * Creates a Notification.Action.Builder from an Icon, a title and the PendingIntent sent when the
 * action is chosen; the caller still calls build on it.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.drawable.Icon;

public abstract class NotificationActionBuilders {

    public static Notification.Action.Builder createNotificationActionBuilder(Icon icon, CharSequence charSequence, PendingIntent pendingIntent) {
        return new Notification.Action.Builder(icon, charSequence, pendingIntent);
    }

}
