/*
 * Stand-in for androidx.core's notification helper, known here only by its obfuscated names:
 * e_2 is its builder, backed by android.app.Notification.Builder.
 */
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class i_2 {
    public static class e_2 {
        private final Notification.Builder builder;

        public e_2(Context context) {
            builder = new Notification.Builder(context);
        }

        /** The title. */
        public e_2 k(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** The text. */
        public e_2 j(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Auto-cancel. */
        public e_2 f(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** The small icon. */
        public e_2 u(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** The content intent. */
        public e_2 i(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** Builds the notification. */
        public Notification b() {
            return builder.build();
        }
    }
}
