/*
 * Holds the default shared preferences for the given context, plus an editor for them.
 * PhonecallReceiver reads the preferences field directly.
 */
package beauty.cam.mobile.number.locator.Receiver;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PreferenceStore {
	SharedPreferences.Editor editor;
	Context context;
	SharedPreferences preferences;

	public PreferenceStore(Context context) {
		this.context = context;
		this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		this.editor = preferences.edit();
	}
}
