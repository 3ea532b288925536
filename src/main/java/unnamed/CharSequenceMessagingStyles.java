/*
 * Static helper that builds an Android Notification.MessagingStyle from a CharSequence naming the
 * user.
 */
package unnamed;

import android.app.Notification;

public abstract class CharSequenceMessagingStyles {
    public static Notification.MessagingStyle messagingStyleFor(CharSequence charSequence) {
        return new Notification.MessagingStyle(charSequence);
    }
}
