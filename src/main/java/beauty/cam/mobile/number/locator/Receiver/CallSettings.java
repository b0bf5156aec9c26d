/*
 * Reads the user's toggles for showing the popup after incoming and outgoing calls from the
 * default shared preferences. Both read as true while their key has never been written.
 */
package beauty.cam.mobile.number.locator.Receiver;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class CallSettings {
    public static String logTag = "MediaPreferences--";

    private Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    public CallSettings(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        editor = preferences.edit();
    }

    public final boolean isIncomingEnabled() {
        return preferences.getBoolean("enable_incoming", true);
    }

    public final boolean isOutgoingEnabled() {
        // The key is read exactly as spelled here, so any code that writes this setting must use
        // the same string.
        return preferences.getBoolean("enable_outoging", true);
    }

}
