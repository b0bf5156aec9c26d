/*
 * Holds static app-wide values: the app name, two store-page strings and a raw results list that
 * any class can read or replace.
 */
package beauty.cam.mobile.number.locator.Util;

import java.util.ArrayList;

public final class AppInfo {
    public static String createdBy = "Created via - https://play.google.com/store/apps/details?id=com.example.locator";
    public static ArrayList results = new ArrayList();
    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Example+Studio";
    public static String appName = "Mobile Number Locator";
}
