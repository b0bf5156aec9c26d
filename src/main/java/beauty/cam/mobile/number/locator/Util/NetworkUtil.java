/*
 * Answers whether the device has a connected network, going through the application singleton so
 * callers need no Context of their own.
 */
package beauty.cam.mobile.number.locator.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import beauty.cam.mobile.number.locator.MitUtils.AdsGridServiceUtils.AppController;

public final class NetworkUtil {
    /**
     * True when ConnectivityManager reports a connected network. Needs AppController running as
     * the application class.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) AppController.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as unavailable, and a network that is not yet
        // connected also returns false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
