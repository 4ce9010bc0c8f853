/*
 * Wraps the app's private SharedPreferences file, so callers write values without handling
 * editors.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences, named after its package.
 */
public final class PreferenceStore {
    private final SharedPreferences preferences;

    private PreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static PreferenceStore from(Context context) {
        // The package name plus _preferences is the file that the platform's default preferences
        // use, so both see the same values.
        return new PreferenceStore(context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE));
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk asynchronously, while the new value is visible in memory at once.
        preferences.edit().putBoolean(key, value).apply();
    }
}
