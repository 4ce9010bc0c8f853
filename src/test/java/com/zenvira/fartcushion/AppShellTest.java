/*
 * Checks, under Robolectric, how FartCushion picks and sets up its ad mediator, and how
 * CoreActivity's static ad entry points answer before and after a mediator exists. Each test
 * builds the activity through TestApp and runs the main looper, because mediator setup and the ad
 * classes' callbacks are posted there rather than run at once. The interstitial name that
 * CoreActivity reports shows which mediator is active.
 */
package com.zenvira.fartcushion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenvira.library.CoreActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppShellTest {
    @Test
    public void remoteConfigRefreshSetsUpTheMediatorItNames() throws Exception {
        ActivityController<FartCushion> controller = TestApp.create(Map.of());
        // Right after onCreate no mediator is named yet. One appears only after start, resume and
        // an idle looper.
        assertEquals("", CoreActivity.getInterstitialName());
        controller.start().resume().visible();
        TestApp.idle();
        FartCushion activity = controller.get();
        // An empty remote config leaves the app on AdMob.
        assertEquals("admob-interstitial-phone-placeholder", CoreActivity.getInterstitialName());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The activity adds a RelativeLayout as the last child of its content view and hides the
        // navigation bar.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof RelativeLayout);
        assertNotEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // A fresh activity whose remote config says "max" switches the name that CoreActivity
        // reports to MAX.
        TestApp.launch(Map.of("ads_mediation", "max"));
        assertEquals("max-interstitial-phone-placeholder", CoreActivity.getInterstitialName());
    }

    @Test
    public void withoutFirebaseMaxIsSetUpInOnCreateAndReplaysEarlyRequests() throws Exception {
        // The ("firebase", null) pair removes that meta-data key, so the app runs without Firebase
        // and sets up MAX during onCreate.
        TestApp.create(Map.of(), "firebase", null);
        assertEquals("max-interstitial-phone-placeholder", CoreActivity.getInterstitialName());
        CoreActivity.showAdBanner("banner");
        CoreActivity.loadAdInterstitial();
        // Nothing has loaded yet, because the AppLovin classes post initialization and loads to
        // the main looper.
        assertFalse(CoreActivity.haveAdInterstitial());
        TestApp.idle();
        // The banner and interstitial asked for before setup finished are served once the looper
        // runs.
        assertEquals("AppLovin", CoreActivity.getBannerName());
        assertTrue(CoreActivity.haveAdInterstitial());
    }

    @Test
    public void entryPointsAnswerNeutrallyWithoutAMediator() throws Exception {
        TestApp.create(Map.of());
        // The activity is created but not started, so no mediator exists and every query answers
        // zero, empty or false.
        assertEquals(0f, CoreActivity.getAdHeight(), 0f);
        assertEquals("", CoreActivity.getBannerName());
        assertFalse(CoreActivity.haveAdInterstitial());
        assertFalse(CoreActivity.isAdPaused());
        CoreActivity.showAdBanner("banner");
        CoreActivity.setAdPaused(true);
        // Without a mediator, showAdInterstitial still reports true, and after the looper runs
        // isAdPaused is still false.
        assertTrue(CoreActivity.showAdInterstitial());
        TestApp.idle();
        assertFalse(CoreActivity.isAdPaused());
    }
}
