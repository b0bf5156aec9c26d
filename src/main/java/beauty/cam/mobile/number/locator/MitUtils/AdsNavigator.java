/*
 * Sends the user out of the app to a store listing, either for a given package or for the
 * developer page held in AppInfo; both methods only fire ACTION_VIEW intents from the caller's
 * activity and return.
 */
package beauty.cam.mobile.number.locator.MitUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import beauty.cam.mobile.number.locator.Util.AppInfo;

public final class AdsNavigator {
    /**
     * Opens the app's page in the store app, or the store's web page when no store app answers.
     */
    public static void openApp(Activity activity, String packageName) {
        try {
            // The store app's market: URI is tried first. If no app handles it, the browser URL is
            // used instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Unlike openApp there is no fallback here, so if no activity handles the developer URL,
     * startActivity throws ActivityNotFoundException to the caller.
     */
    public static void openMoreApps(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppInfo.developerUrl)));
    }
}
