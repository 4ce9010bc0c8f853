/*
 * Checks the broadcast receiver that turns the app's notification broadcast into a posted
 * notification and can also play a sound. Each test sends an explicit broadcast to the app's own
 * package and runs the main looper, where Robolectric delivers it. It then inspects the shadow
 * NotificationManager and the receiver's log. Robolectric gives each test a fresh application, so
 * notification counts start at zero.
 */
package com.zenvira.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.zenvira.fartcushion.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {
    /**
     * The receiver ignores broadcasts with any other action, as the last test shows.
     */
    private static final String ACTION = "com.zenvira.fartcushion.NOTIFICATION";
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = context.getSystemService(NotificationManager.class);

    /**
     * Builds the broadcast with the extras the receiver reads. A null argument still puts the key,
     * holding a null string.
     */
    private static Intent notification(String message, String appName) {
        return new Intent(ACTION).putExtra("message", message).putExtra("appName", appName);
    }

    /** Sends the broadcast to the app, as the engine's alarm does. */
    private void send(Intent intent) {
        // setPackage makes the broadcast explicit to this app; idling the looper runs onReceive
        // before the asserts.
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void broadcastPostsANotificationThatOpensTheApp() {
        send(notification("Pull my finger", "FartCushion").putExtra("notificationID", 7));
        Notification posted = shadowOf(manager).getNotification(7);
        // The title comes from appName and the text from message.
        assertEquals("FartCushion", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Pull my finger", posted.extras.getString(Notification.EXTRA_TEXT));
        assertNotEquals(0, posted.flags & Notification.FLAG_AUTO_CANCEL);
        assertEquals(R.drawable.icon, posted.getSmallIcon().getResId());
        // Tapping the notification opens FartCushion.
        assertEquals("com.zenvira.fartcushion.FartCushion", shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        send(notification("Again", "FartCushion").putExtra("notificationID", 0));
        send(notification("Once more", "FartCushion"));
        // After an id of 0 and then a missing id, only ids 7 and 1 are held and id 1 has the
        // latest text, so neither case posts under id 0.
        assertEquals("Once more", shadowOf(manager).getNotification(1).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(2, shadowOf(manager).size());
    }

    @Test
    public void soundIsPlayedOnceAfterPostingAndAFailureLeavesTheNotification() {
        List<Object> played = new ArrayList<>();
        // Robolectric asks this provider about every data source a MediaPlayer is given, so the
        // list counts plays. MediaInfo(100, 0) is a 100 ms clip that prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        send(notification("Toot", "FartCushion").putExtra("notificationID", 2).putExtra("sound", "toot.wav"));
        // One source for one broadcast means the sound played once, and no error was logged.
        assertEquals(1, played.size());
        assertTrue(ShadowLog.getLogsForTag("NotificationReceiver").stream().noneMatch(item -> item.type == Log.ERROR));

        send(notification("Silent", "FartCushion").putExtra("notificationID", 3).putExtra("sound", "missing.wav"));
        // The sound that cannot be played only logs a failure; the notification is already posted.
        assertNotNull(shadowOf(manager).getNotification(3));
        assertTrue(ShadowLog.getLogsForTag("NotificationReceiver").stream().anyMatch(item -> item.msg.startsWith("Failed to play")));
    }

    @Test
    public void incompleteOrOtherBroadcastsPostNothing() {
        // A missing appName, a missing message or another action each post nothing.
        send(notification("No app name", null));
        send(notification(null, "FartCushion"));
        send(notification("Other", "FartCushion").setAction("com.zenvira.fartcushion.OTHER"));
        assertEquals(0, shadowOf(manager).size());
    }
}
