/*
 * Turns a "<package>.NOTIFICATION" broadcast into a posted notification. It reads the message, app
 * name, optional id and optional sound asset from the intent extras. Tapping the notification
 * opens the activity class named packageName + "." + appName in this package. A notification is
 * posted only when both message and appName are present. After posting, the named asset sound is
 * played once through a MediaPlayer that releases itself when playback completes. A sound failure
 * is logged and does not affect the posted notification.
 */
package com.zenvira.library;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.MediaPlayer;

import androidx.core.app.NotificationCompat;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        // The action must match the package name plus ".NOTIFICATION", ignoring case. For example,
        // package com.zenvira.fartcushion expects com.zenvira.fartcushion.NOTIFICATION.
        if (action.equalsIgnoreCase(context.getPackageName() + ".NOTIFICATION")) {
            Logger.debug("NotificationReceiver", "Received intent for NOTIFICATION");
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                Logger.error("NotificationReceiver", "Failed to find notification manager");
                return;
            }
            // A missing extra gives 1 and an explicit 0 is also mapped to 1. A later notification
            // with the same id replaces the earlier one.
            int notificationId = intent.getIntExtra("notificationID", 1);
            if (notificationId == 0) {
                notificationId = 1;
            }
            String message = intent.getStringExtra("message");
            String sound = intent.getStringExtra("sound");
            String appName = intent.getStringExtra("appName");
            if (message == null) {
                Logger.error("NotificationReceiver", "Failed to find message for notification");
            } else if (appName == null) {
                Logger.error("NotificationReceiver", "Failed to find app name for notification");
            } else {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setContentTitle(appName);
                builder.setContentText(message);
                builder.setAutoCancel(true);
                Resources resources = context.getResources();
                String packageName = context.getPackageName();
                // getIdentifier returns 0 when no resource is found, so "icon" is the fallback. If
                // neither exists, no small icon is set.
                int identifier = resources.getIdentifier("ic_notification", "drawable", packageName);
                if (identifier == 0) {
                    identifier = resources.getIdentifier("icon", "drawable", packageName);
                }
                if (identifier != 0) {
                    builder.setSmallIcon(identifier);
                }
                Intent launchIntent = new Intent();
                // Example: appName "FartCushion" in package com.zenvira.fartcushion targets the
                // class com.zenvira.fartcushion.FartCushion.
                launchIntent.setClassName(context.getPackageName(), context.getPackageName() + "." + appName);
                // NEW_TASK is needed because the start comes from a receiver context. SINGLE_TOP
                // and CLEAR_TOP bring an existing instance forward instead of stacking a new one.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                builder.setContentIntent(PendingIntentUtils.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                notificationManager.notify(notificationId, builder.build());
                if (sound != null && sound.length() > 0) {
                    try {
                        // The sound is an asset path opened through AssetFileDescriptor, so the
                        // offset and length select the file inside the package.
                        AssetFileDescriptor openFd = context.getAssets().openFd(sound);
                        MediaPlayer mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(openFd.getFileDescriptor(), openFd.getStartOffset(), openFd.getLength());
                        mediaPlayer.setLooping(false);
                        // prepare is synchronous, so start can follow at once.
                        mediaPlayer.prepare();
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // The player releases itself only when playback completes. The
                                // receiver keeps no reference to it.
                                mediaPlayer.release();
                            }
                        });
                        mediaPlayer.start();
                        // setDataSource leaves the descriptor to the caller, so it is closed here
                        // once playback has started.
                        openFd.close();
                    } catch (Exception e) {
                        Logger.error("NotificationReceiver", "Failed to play notification sound: " + e.getMessage());
                    }
                }
            }
        }
    }
}
