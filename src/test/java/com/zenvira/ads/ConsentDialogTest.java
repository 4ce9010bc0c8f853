/*
 * Checks the answers that ConsentDialog reports, and that it shows nothing outside an activity,
 * using Robolectric's dialog shadows.
 */
package com.zenvira.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentDialogTest {
    @Test
    public void acceptAnswersOneDeclineZeroAndANonActivityShowsNothing() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<Integer> choices = new ArrayList<>();
        // Accept and then decline each open a fresh dialog; idling the main looper lets the answer
        // callback run before the next round.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            ConsentDialog.showConsentDialog(activity, choices::add);
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Positive maps to 1 and negative to 0, in click order.
        assertEquals(List.of(1, 0), choices);

        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        // The application context isn't an activity, so no new dialog appears and the latest
        // dialog is still the earlier one.
        ConsentDialog.showConsentDialog(RuntimeEnvironment.getApplication(), choices::add);
        assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
    }
}
