/*
 * Static helper creating a Notification.MessagingStyle with the given Person as the conversation's
 * user.
 */
package unnamed;

import android.app.Notification;
import android.app.Person;

public abstract class MessagingStyles {
    public static Notification.MessagingStyle messagingStyle(Person person) {
        return new Notification.MessagingStyle(person);
    }
}
