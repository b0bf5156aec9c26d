/*
 * Loads the MakSekure native library; native MitAdsService returns the base URL the ad loaders
 * use.
 */
package beauty.cam.mobile.number.locator.MitUtils;

import android.content.Context;

public class LoadMakSekure {

    Context context;

    static {
        System.loadLibrary("MakSekure");
    }

    public LoadMakSekure(Context context) {
        this.context = context;
    }

    public native String MitAdsService();
}
