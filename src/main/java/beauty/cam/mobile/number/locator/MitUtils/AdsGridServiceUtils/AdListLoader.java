/*
 * Works like AdGridLoader but for a list: the same constructor flow, first-install report and
 * getad.php request. It differs in the adtype sent and the error log text, and it has no click
 * reporting. Both loaders hand their own list to AdsItem.setItems, so when both run, whichever
 * response is parsed last decides what AdsItem.items holds.
 */
package beauty.cam.mobile.number.locator.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import beauty.cam.mobile.number.locator.MitUtils.LoadMakSekure;
import beauty.cam.mobile.number.locator.Util.NetworkUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdListLoader {
    Activity activity;
    /**
     * Shared with AdGridLoader in the same preferences file; only the first loader built after
     * install sends updatedownloadcount.php.
     */
    private static String PREF_KEY = "install_pref";
    private int status = 0;
    private String downloadResponse = "";
    private ArrayList adItems;
    /**
     * Set from the activity when it implements this class's own OnAdsLoadedListener, a different
     * type from AdGridLoader's interface even though the signatures match.
     */
    public OnAdsLoadedListener listener;
    private String baseUrl = "";
    private LoadMakSekure loader;

    public AdListLoader(Activity activity) {
        this.activity = activity;
        loader = new LoadMakSekure(activity);
        // Base URL from the native library; script names are appended directly to it.
        baseUrl = loader.MitAdsService();
        adItems = new ArrayList();
        listener = null;

        if (this.activity instanceof OnAdsLoadedListener) {
            this.listener = ((OnAdsLoadedListener) this.activity);
        }

        // With no network nothing is queued and nothing retries, so the listener never fires for
        // this loader.
        if (NetworkUtil.isNetworkAvailable()) {
            SharedPreferences preferences = this.activity.getSharedPreferences(this.activity.getPackageName(), Context.MODE_PRIVATE);
            // The download is reported only on the first run after install
            boolean appInstalledOrNot = preferences.getBoolean(PREF_KEY, false);
            // The flag is written before sending and the report's failures are ignored, so each
            // install reports at most once.
            if (!appInstalledOrNot) {
                preferences.edit().putBoolean(PREF_KEY, true).apply();
            }
            if (!appInstalledOrNot) {
                recordDownload();
            }

            // Queued after the download report; the two requests are independent and may finish in
            // either order.
            loadAds();

        }

    }

    private void loadAds() {
        try {
            String url = this.baseUrl + "getad.php";
            StringRequest request = new StringRequest(Request.Method.POST, url,
                    new Response.Listener() {
                        @Override
                        public void onResponse(Object obj) {
                            String s = (String) obj;
                            try {
                                JSONObject jObj = new JSONObject(s);
                                // status is set before "data" is read, so a reply with success 1
                                // but no data array leaves status at 1 and an empty list, and the
                                // listener is not called.
                                status = jObj.getInt("success");

                                if (status == 1) {
                                    JSONArray jArray = jObj.getJSONArray("data");

                                    for (int i = 0; i < jArray.length(); i++) {
                                        JSONObject jObject = jArray.getJSONObject(i);
                                        String appName = jObject.getString("app_name");
                                        String packageName = jObject.getString("package_name");
                                        String icon = jObject.getString("app_icon");
                                        AdsItem item = new AdsItem();
                                        item.name = appName;
                                        item.packageName = packageName;
                                        item.icon = icon;
                                        adItems.add(item);
                                        // Replaces AdsItem.items with this loader's list object,
                                        // so additions appear through both references.
                                        AdsItem.setItems(adItems);
                                    }
                                }
                            } catch (JSONException e) {
                                // Entries parsed before a bad one are kept; with success 1 the
                                // listener receives that partial list.
                                e.printStackTrace();
                            }
                            // Local flag shadowing the field: it is true only for success 1 with a
                            // non-empty list, for example success 1 with three parsed entries.
                            boolean status = false;
                            if (AdListLoader.this.status == 1) {
                                status = adItems.size() > 0;
                            }

                            if (status == true) {
                                if (adItems != null && listener != null)
                                    listener.onAdsLoaded(adItems);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.e("Error Grid Ads", " MitListAds::  ==>" + volleyError.getMessage());

                        }
                    }) {
                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }


                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("packagename", activity.getPackageName());
                    // The only request parameter that differs from AdGridLoader's, which sends
                    // "3".
                    params.put("adtype", "5");
                    return params;
                }
            };
            // A null AppController instance throws here and is swallowed by the catch, so the
            // request is silently skipped.
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts this app's package to updatedownloadcount.php; the reply is stored and errors are
     * ignored.
     */
    private void recordDownload() {
        try {
            String url = this.baseUrl + "updatedownloadcount.php";

            StringRequest request = new StringRequest(Request.Method.POST, url,
                    new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            String s = (String) response;
                            downloadResponse = s;
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {

                        }
                    }) {
                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();

                    params.put("packagename", activity.getPackageName());
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread by Volley's response dispatch.
     */
    public interface OnAdsLoadedListener {
        void onAdsLoaded(ArrayList items);
    }
}
