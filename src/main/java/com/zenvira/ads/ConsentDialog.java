/*
 * Shows a modal two-button ad-consent dialog and reports the choice through ConsentCallback, with
 * 1 for accept and 0 for decline. Either choice stores true under "ads_max_consent_shown" in
 * PreferenceStore before the callback runs. The static dialog field holds the shown dialog.
 * showConsentDialog returns early while that field is set, and each button handler and
 * dismissConsentDialog dismiss the dialog and reset the field. A context that is not an Activity
 * is logged and nothing is shown; the field stays null, so a later call can still show the dialog.
 */
package com.zenvira.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zenvira.library.Logger;
import prefs.PreferenceStore;

/**
 * Shows at most one consent dialog at a time. The static field blocks new requests until a button
 * or dismissConsentDialog clears it.
 */
public class ConsentDialog {
    /**
     * Static, so the one-dialog rule holds across activities. It holds the dialog until a button
     * or dismissConsentDialog releases it.
     */
    private static AlertDialog dialog;

    public interface ConsentCallback {
        void onChoice(int choice);
    }

    private static void onConsentAccepted(Context context, ConsentCallback consentCallback, DialogInterface dialogInterface, int which) {
        // The flag is written for both choices, so it records that the dialog was answered, not
        // which answer was given.
        PreferenceStore.from(context).putBoolean("ads_max_consent_shown", true);
        if (consentCallback != null) {
            consentCallback.onChoice(1);
        }
        // The field is reset after dismissal so that the next showConsentDialog call is not
        // blocked.
        dialogInterface.dismiss();
        dialog = null;
    }

    private static void onConsentDeclined(Context context, ConsentCallback consentCallback, DialogInterface dialogInterface, int which) {
        PreferenceStore.from(context).putBoolean("ads_max_consent_shown", true);
        if (consentCallback != null) {
            consentCallback.onChoice(0);
        }
        dialogInterface.dismiss();
        dialog = null;
    }

    public static void showConsentDialog(Context context, ConsentCallback consentCallback) {
        if (dialog != null) {
            return;
        }

        // An AlertDialog needs an Activity window, so other contexts are logged and refused.
        if (!(context instanceof Activity)) {
            Logger.error("ConsentUtils", "ERROR: Consent Dialog must be shown from an Activity context.");
            return;
        }

        // Not cancelable, so only the two buttons, or dismissConsentDialog when the activity is
        // destroyed, close the dialog and reset the static field.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(ConsentStrings.titleResId)
                .setMessage(ConsentStrings.messageResId)
                .setPositiveButton(ConsentStrings.positiveResId, (dialogInterface, which) -> onConsentAccepted(context, consentCallback, dialogInterface, which))
                .setNegativeButton(ConsentStrings.negativeResId, (dialogInterface, which) -> onConsentDeclined(context, consentCallback, dialogInterface, which))
                .setCancelable(false);
        dialog = builder.create();

        dialog.show();
    }

    public static void dismissConsentDialog() {
        // Safe to call when no dialog is showing. AdMediationActivity calls it from onDestroy.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
