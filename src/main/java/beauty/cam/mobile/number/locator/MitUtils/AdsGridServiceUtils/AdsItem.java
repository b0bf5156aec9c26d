/*
 * Holds one promoted app's name, package and icon URL, plus a static list the loaders replace with
 * their parsed results.
 */
package beauty.cam.mobile.number.locator.MitUtils.AdsGridServiceUtils;

import java.util.ArrayList;

public final class AdsItem {
    public static ArrayList items = new ArrayList();

    String name = "";
    String packageName = "";
    String icon = "";

    public static void setItems(ArrayList arr)
    {
        items=arr;
    }

    public final String getPackageName() {
        return this.packageName;
    }

}
