/*
 * Shared test helpers that build FartCushion under Robolectric with chosen remote-config values
 * and manifest meta-data, step it through its lifecycle, run the main looper and read back logged
 * analytics events. Both kinds of input go in before the activity is built, so onCreate already
 * sees them.
 */
package com.zenvira.fartcushion;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Creates FartCushion as Android does, with the manifest's config changed for the test and the
 * remote-config values set in the server's place.
 */
final class TestApp {
    /** changes: key and value pairs for the manifest config; a null value removes the key. */
    static ActivityController<FartCushion> create(Map<String, Object> remoteConfig, String... changes) throws Exception {
        // Set first, so the app's first read of remote config finds these values.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(remoteConfig);
        Context context = RuntimeEnvironment.getApplication();
        PackageManager packageManager = context.getPackageManager();
        ActivityInfo info = packageManager.getActivityInfo(new ComponentName(context, FartCushion.class), PackageManager.GET_META_DATA);
        // Changes come in key, value pairs: for example, ("firebase", null) removes the "firebase"
        // entry. An odd count makes changes[i + 1] throw. metaData must not be null, so the
        // manifest must give the activity some meta-data.
        for (int i = 0; i < changes.length; i += 2) {
            if (changes[i + 1] == null) {
                info.metaData.remove(changes[i]);
            } else {
                // Values are always stored as strings.
                info.metaData.putString(changes[i], changes[i + 1]);
            }
        }
        // The edited info is written back so that the activity built next reads the changed
        // meta-data.
        shadowOf(packageManager).addOrUpdateActivity(info);
        // Only onCreate runs here; callers move the controller on themselves or use launch.
        return Robolectric.buildActivity(FartCushion.class).create();
    }

    static FartCushion launch(Map<String, Object> remoteConfig, String... changes) throws Exception {
        FartCushion activity = create(remoteConfig, changes).start().resume().visible().get();
        // Lets work posted during start and resume finish before the caller asserts.
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The analytics events logged so far, as "category action=... label=..." lines. */
    static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // replace strips every "logEvent " in the message, not only a leading one; the list
            // keeps the order of the log.
            events.add(item.msg.replace("logEvent ", ""));
        }
        return events;
    }
}
