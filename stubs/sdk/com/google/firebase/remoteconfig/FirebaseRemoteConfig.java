/*
 * Stand-in for Firebase Remote Config (the SDK and its server can't be had here). No server
 * answers: a fetch activates nothing new, and the values are the defaults, which a test or a run
 * sets with setDefaultsAsync in the server's place.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private final Map<String, String> values = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        values.clear();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Task.completing();
    }

    public Task<Boolean> fetchAndActivate() {
        // Fetches nothing; the SDK reports whether fetched values were activated.
        return Task.completing();
    }

    public String getString(String key) {
        String value = values.get(key);
        return value != null ? value : "";
    }
}
