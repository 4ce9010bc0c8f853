/*
 * Runs each ad test twice, once with max and once with admob named by the ads_mediation
 * remote-config key, and checks behavior through CoreActivity's static hooks. Each parameter row
 * gives the mediator, the other mediator used for fallback, and the network label its ads are
 * expected to report. Analytics events are read back as strings of the form category action=...
 * label=..., and count tallies exact matches. The ad container is taken to be the last child of
 * the content view, and a new banner the container's last child.
 */
package com.zenvira.fartcushion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import admob.AdMobMediator;
import app.ads.max.MaxAdProvider;
import com.zenvira.ads.AdMediator;
import com.zenvira.ads.ConsentStrings;
import com.zenvira.library.CoreActivity;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The ad jobs through AdMediationActivity's hooks, with each mediator the remote config can name.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class AdMediationTest {
    private final String mediator;
    private final String other;
    private final String network;

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> mediators() {
        // The AdMob label is the class name of its mediation adapter, which AdMobMediator reads
        // from the response info.
        return List.of(new Object[]{"max", "admob", "AppLovin"},
                new Object[]{"admob", "max", "com.google.ads.mediation.admob.AdMobAdapter"});
    }

    public AdMediationTest(String mediator, String other, String network) {
        this.mediator = mediator;
        this.other = other;
        this.network = network;
    }

    /**
     * Every launch uses the parameter's mediator; the extra strings change the config for that
     * launch.
     */
    private FartCushion launch(String... changes) throws Exception {
        return TestApp.launch(Map.of("ads_mediation", mediator), changes);
    }

    private static ViewGroup adContainer(FartCushion activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Relies on the ad container being the last view added to the content view.
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    private static View showBanner(FartCushion activity) {
        CoreActivity.showAdBanner("banner");
        TestApp.idle();
        ViewGroup ads = adContainer(activity);
        // The newest child is the banner that was just added.
        return ads.getChildAt(ads.getChildCount() - 1);
    }

    private long count(String event) {
        return TestApp.events().stream().filter(event::equals).count();
    }

    @Test
    public void bannerJoinsTheContainerAtTheAdaptiveHeightAndIsRebuiltAfterHide() throws Exception {
        FartCushion activity = launch();
        // The expected height is 50 dp in pixels, e.g. 100 at density 2, matching the adaptive
        // size before any banner exists.
        float height = 50 * activity.getResources().getDisplayMetrics().density;
        assertEquals(height, CoreActivity.getAdHeight(), 0f);
        // Before a banner loads, the name is the configured unit id.
        assertEquals(mediator + "-banner-placeholder", CoreActivity.getBannerName());
        View first = showBanner(activity);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) first.getLayoutParams();
        assertEquals(height, params.height, 0f);
        // Without adsTop, the banner is pinned to the bottom.
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(height, CoreActivity.getAdHeight(), 0f);
        // Once loaded, the name switches to the network that filled the banner.
        assertEquals(network, CoreActivity.getBannerName());

        CoreActivity.hideAdBanner();
        // hideAdBanner destroys the view, so the next show builds a new one and the container
        // holds only that one.
        assertNotSame(first, showBanner(activity));
        assertEquals(1, adContainer(activity).getChildCount());
        // Two loaded events, one for each banner built.
        assertEquals(2, count("ad_banner action=loaded label=" + network));

        // adsTop with an empty value still pins the banner to the top, since only the key's
        // presence is tested.
        params = (RelativeLayout.LayoutParams) showBanner(launch("adsTop", "")).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
    }

    @Test
    public void pausingStopsAutoRefreshAndResumingStartsIt() throws Exception {
        showBanner(launch());
        // A paused banner doesn't refresh, so two minutes pass with still one loaded event.
        CoreActivity.setAdPaused(true);
        assertTrue(CoreActivity.isAdPaused());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(1, count("ad_banner action=loaded label=" + network));

        CoreActivity.setAdPaused(false);
        assertFalse(CoreActivity.isAdPaused());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // Resuming restarts refresh, so more loads follow within two minutes.
        assertTrue(count("ad_banner action=loaded label=" + network) > 1);
    }

    /**
     * Builds a separate mediator on the running activity with its own config; initialize must
     * accept it.
     */
    private AdMediator newMediator(FartCushion activity, Map<String, String> config) {
        AdMediator ads = mediator.equals("max") ? new MaxAdProvider() : new AdMobMediator();
        assertTrue(ads.initialize(activity, adContainer(activity), config));
        TestApp.idle();
        return ads;
    }

    @Test
    public void interstitialLoadsOnAShowThatFindsNoneAndReloadsAfterDismissal() throws Exception {
        FartCushion activity = launch();
        assertEquals(mediator + "-interstitial-phone-placeholder", CoreActivity.getInterstitialName());
        // Enables the mediator, turns on interstitials and gives a phone unit id; the map is
        // mutable so the flag can be removed below.
        Map<String, String> config = new HashMap<>(Map.of(mediator, "", "interstitial", "", mediator + "InterstitialPhoneId", "unit"));
        AdMediator ads = newMediator(activity, config);
        // No ad is held yet, so this starts a load and returns false.
        assertFalse(ads.showInterstitial());
        TestApp.idle();
        assertTrue(ads.isInterstitialReady());
        assertEquals(network, ads.getInterstitialNetworkName());
        // Showing takes the ad, so readiness drops until the reload after dismissal completes on
        // idle.
        assertTrue(ads.showInterstitial());
        assertFalse(ads.isInterstitialReady());
        TestApp.idle();
        assertTrue(ads.isInterstitialReady());

        // Without the interstitial flag, show fails and the not configured message is logged.
        config.remove("interstitial");
        AdMediator unconfigured = newMediator(activity, config);
        assertFalse(unconfigured.showInterstitial());
        assertTrue(ShadowLog.getLogsForTag("AdMediation").stream().anyMatch(item -> item.msg.endsWith("not configured")));
    }

    @Test
    public void consentDialogShowsOnceAndRecordsTheAnswer() throws Exception {
        // This first activity leaves its dialog unanswered, so the next launch must show a new
        // one.
        ActivityController<FartCushion> unanswered = TestApp.create(Map.of("ads_mediation", mediator)).start().resume().visible();
        TestApp.idle();
        CoreActivity.showConsentFormIfNeeded(true);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        unanswered.destroy();
        FartCushion activity = launch();
        CoreActivity.showConsentFormIfNeeded(true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, dialog);
        assertEquals(activity.getString(ConsentStrings.titleResId), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(ConsentStrings.messageResId), shadowOf(dialog).getMessage().toString());
        assertEquals(activity.getString(ConsentStrings.negativeResId), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // A second request while the dialog is open shows no new dialog.
        CoreActivity.showConsentFormIfNeeded(true);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertFalse(dialog.isShowing());
        // Accepting records the consent flag in the default preferences file; the same key is
        // expected for both mediators.
        assertTrue(activity.getSharedPreferences(activity.getPackageName() + "_preferences", 0).getBoolean("ads_max_consent_shown", false));
    }

    @Test
    public void debugToolsOpenTheSdksOwn() throws Exception {
        launch();
        CoreActivity.showMediationInfo();
        // Each SDK's tool is recognized by the log line written when it opens.
        String shown = mediator.equals("max") ? "Mediation debugger shown" : "Ad inspector shown";
        assertTrue(ShadowLog.getLogs().stream().anyMatch(item -> item.msg.equals(shown)));
    }

    @Test
    public void setupFallsBackWhenAMediatorsKeyIsMissingAndDestroyReleasesIt() throws Exception {
        TestApp.create(Map.of("ads_mediation", mediator), "firebase", null).destroy();
        TestApp.idle();
        FartCushion activity = launch();
        // setMediator reports success when switching to the other mediator.
        assertTrue(activity.setMediator(other));
        assertEquals(other + "-interstitial-phone-placeholder", CoreActivity.getInterstitialName());

        // With the mediator's own config key set to null, setup falls back to the other mediator.
        ActivityController<FartCushion> controller = TestApp.create(Map.of("ads_mediation", mediator), mediator, null);
        TestApp.idle();
        assertEquals(other + "-interstitial-phone-placeholder", CoreActivity.getInterstitialName());
        controller.destroy();
        // Destroying the activity leaves an empty interstitial name.
        assertEquals("", CoreActivity.getInterstitialName());
    }

    @Test
    public void adEventsReachAnalytics() throws Exception {
        // Clicking the banner view must produce the click event checked below.
        showBanner(launch()).performClick();
        CoreActivity.loadAdInterstitial();
        TestApp.idle();
        CoreActivity.showAdInterstitial();
        TestApp.idle();
        // An empty banner unit id makes the banner fail, and the failure event carries an empty
        // label.
        showBanner(launch(mediator + "BannerId", ""));
        List<String> events = TestApp.events();
        for (String event : List.of("ad_banner action=click label=" + network, "ad_interstitial action=impression label=" + network,
                "ad_banner action=failure label=")) {
            assertTrue(event + " in " + events, events.contains(event));
        }
    }
}
