/*
 * Runs the app's launcher activity once under Robolectric, either as a JUnit test or from main.
 * Main runs that test and turns its result into the process exit code.
 */
package com.zenvira.fartcushion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android does, under Robolectric in the host's place: the launcher activity is
 * created, started and resumed, the main looper runs what onCreate set going, and the app's log
 * goes to stdout. Run with `mvn -q test-compile exec:java`.
 */
@RunWith(RobolectricTestRunner.class)
public class FartCushionLauncher {
    @Test
    public void launch() throws Exception {
        // Robolectric's log shadow then prints each android.util.Log call to stdout as it happens.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        // The activity class comes from the manifest's launcher entry rather than being named
        // here. With no launcher activity, the intent is null and getComponent throws.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() takes the activity through create, start, postCreate, resume and visible.
        Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(FartCushionLauncher.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // The exit status is 0 only when the test passed, so a calling script can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
