/*
 * Loads promoted-app entries for a grid from an ad service and reports first installs and taps
 * back to it. The constructor takes the service base URL from LoadMakSekure and adopts the
 * activity as listener when it implements OnAdsLoadedListener. If NetworkUtil reports a network,
 * it queues a one-time download report and then the ad request on AppController's shared Volley
 * queue. The ad response is parsed into adItems and published through AdsItem.setItems. It reaches
 * the listener only when the service reported success and at least one entry was parsed.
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

public final class AdGridLoader {
    Activity activity;
    /**
     * Same key and same package-named preferences file as AdListLoader, so whichever loader is
     * built first sends the download report and the other finds the flag already set.
     */
    private static String PREF_KEY = "install_pref";
    private int status = 0;
    private String downloadResponse = "";
    private ArrayList adItems;
    /**
     * Public, so another object can assign itself after construction, provided it does so before
     * the ad response arrives.
     */
    public OnAdsLoadedListener listener;
    private String baseUrl = "";
    private LoadMakSekure loader;

    public AdGridLoader(Activity activity) {
        this.activity = activity;
        loader = new LoadMakSekure(activity);
        // Each request URL is this string with a script name appended directly.
        baseUrl = loader.MitAdsService();
        adItems = new ArrayList();
        listener = null;

        if (this.activity instanceof OnAdsLoadedListener) {
            this.listener = ((OnAdsLoadedListener) this.activity);
        }

        // Offline, neither request is queued and nothing here retries, so the listener is never
        // called for this instance.
        if (NetworkUtil.isNetworkAvailable()) {
            SharedPreferences preferences = this.activity.getSharedPreferences(this.activity.getPackageName(), Context.MODE_PRIVATE);
            // The download is reported only on the first run after install
            boolean appInstalledOrNot = preferences.getBoolean(PREF_KEY, false);
            // The flag is stored before the report is sent and the report's error handler is
            // empty, so each install reports at most once.
            if (!appInstalledOrNot) {
                preferences.edit().putBoolean(PREF_KEY, true).apply();
            }
            if (!appInstalledOrNot) {
                recordDownload();
            }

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
                            // The Listener is raw, so Volley's String body arrives as Object and
                            // is cast back.
                            String s = (String) obj;
                            try {
                                JSONObject jObj = new JSONObject(s);
                                status = jObj.getInt("success");

                                // Examples:
                                // {"success":1,"data":[{"app_name":"A","package_name":"p","app_icon":"u"}]}
                                // yields one item and a listener call. {"success":1,"data":[]}
                                // sets status to 1 but leaves the list empty, so no call is made,
                                // and {"success":0} adds nothing.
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
                                        // Passes the same list object each time, so AdsItem.items
                                        // and adItems are one list.
                                        AdsItem.setItems(adItems);
                                    }
                                }
                            } catch (JSONException e) {
                                // A missing key ends parsing at that entry. Items added before it
                                // stay, and with success already 1 the listener still gets that
                                // partial list.
                                e.printStackTrace();
                            }
                            // This local shadows the status field, hence the qualified field read
                            // in the next test.
                            boolean status = false;
                            if (AdGridLoader.this.status == 1) {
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
                            Log.e("Error Grid Ads", "==>" + volleyError.getMessage());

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
                    // The only parameter that differs from AdListLoader's request, which sends
                    // "5".
                    params.put("adtype", "3");
                    return params;
                }
            };
            // If getInstance returns null, the resulting exception is caught below and the request
            // is dropped with only a stack trace.
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends this app's package as the source and the tapped package to updatecount.php. The reply
     * is stored in downloadResponse and errors are ignored.
     */
    public final void recordClick(final String packageName) {
        // getParams reads the package handed to this call, so each request reports its own tap.

        try {
            String url = this.baseUrl + "updatecount.php";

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

                    params.put("frompackagename", activity.getPackageName());
                    params.put("clickedpackagename", packageName);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
     * Called on the main thread, where Volley delivers responses, with the parsed AdsItem list.
     */
    public interface OnAdsLoadedListener {
        void onAdsLoaded(ArrayList items);
    }

}
