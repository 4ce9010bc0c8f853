/*
 * Starts the platform services that the config map names; only Firebase remote config is handled.
 */
package platform;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zenvira.library.CoreActivity;
import com.zenvira.library.Logger;

import java.util.Map;

/**
 * Starts the platform services the config names. With "firebase", fetches and activates the
 * remote config and tells the activity when that completes.
 */
public class PlatformInitializer {
    private final CoreActivity activity;
    private final Map<String, String> params;

    public PlatformInitializer(CoreActivity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params;
    }

    public void initialize() {
        // Without the firebase key nothing is fetched, and onRemoteConfigRefreshed is never called
        // from here.
        if (!params.containsKey("firebase")) {
            return;
        }
        Logger.info("PlatformInitializer", "Java::Firebase - Fetching remote config");
        // A complete listener fires on success and on failure alike, so the activity hears of
        // every finished attempt.
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(task -> activity.onRemoteConfigRefreshed());
    }
}
