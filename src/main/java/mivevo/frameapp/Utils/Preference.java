/*
 * Wraps the app-private SharedPreferences file named after the package. setBoolean writes with
 * apply, which updates the in-memory values at once and writes to disk later, so a getBoolean made
 * right after it already sees the new value.
 */
package mivevo.frameapp.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept in the app's SharedPreferences, so they last across launches.
 */
public class Preference {

    private final SharedPreferences preferences;

    public Preference(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /** False until set. */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
