/*
 * Stand-in for the support library's NotificationCompat, which no registry here serves in a
 * version with these members: only the Builder that NotificationBuilder extends, handing all of
 * its work on to the platform's Notification.Builder.
 */
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;

public class NotificationCompat {

    /**
     * Extends the platform builder, unlike the support library's NotificationCompat.Builder, a
     * class of its own.
     */
    public static class Builder extends Notification.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
