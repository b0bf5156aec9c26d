/*
 * Shows a full-width dialog with a single close icon and a list of apps loaded from the remote ad
 * service when a network is available; the dialog cannot be cancelled. Its requests match
 * BackAdsDialog's except for the ad type value. The constructor takes the service root from
 * LoadMakSekure, and fetchAds, recordDownload and recordClick append script names and queue
 * form-encoded POSTs on the AppController queue. showDialog must come first, since it creates the
 * list and adsItems that the reply fills. A preference flag shared with BackAdsDialog limits the
 * install report to the first networked show of either dialog.
 */
package beauty.cam.mobile.number.locator.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import beauty.cam.mobile.number.locator.MitUtils.AdsNavigator;
import beauty.cam.mobile.number.locator.MitUtils.LoadMakSekure;
import beauty.cam.mobile.number.locator.Util.NetworkUtil;
import beauty.cam.mobile.number.locator.R;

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

public class HotAdsDialog {
    /**
     * Same key and preferences file as BackAdsDialog, so whichever dialog first shows with a
     * network reports the install and the other skips it.
     */
    private static String prefName = "install_pref";
    Activity activity;
    /**
     * Reassigned by every showDialog call; the listeners read the field when they run rather than
     * holding their own list.
     */
    ArrayList adsItems;
    /**
     * Last parsed "success" value. Only 1 lets the list appear, and a parse failure leaves it as
     * it was.
     */
    private int successFlag = 0;
    private String lastResponse = "";
    private String baseUrl = "";
    private LoadMakSekure adsLoader;
    /**
     * Null until showDialog inflates the layout; the reply checks for null before binding.
     */
    private ListView gridList;

    public HotAdsDialog(Activity activity) {
        this.activity = activity;
        adsLoader = new LoadMakSekure(this.activity);
        // Fixed per instance, and each request URL is this root plus a script name.
        baseUrl = adsLoader.MitAdsService();
    }

    public final void showDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_onhotdialog, null);
        final ImageView btnClose = view.findViewById(R.id.img_close_trending_dlg);
        // Uses the same list id as the back dialog's layout, and the rows reuse its item layout
        // too.
        gridList = view.findViewById(R.id.list_adsview_backdialog);
        dialog.setContentView(view);
        // Back key and outside taps are ignored, leaving the close icon as the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        assert window != null;
        // Only the size changes: full width, with height fitted to the content.
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(layoutParams);

        adsItems = new ArrayList<AdsItem>();
        // Offline, nothing is fetched or reported and the list stays as the layout defines it.
        if (NetworkUtil.isNetworkAvailable()) {
            final SharedPreferences preferences = activity.getSharedPreferences(activity.getPackageName(),
                    Context.MODE_PRIVATE);
            boolean isAppInstalled = preferences.getBoolean(prefName, false);
            if (!isAppInstalled) {
                // Written before the report is queued, so a failed report is never retried on
                // later shows.
                preferences.edit().putBoolean(prefName, true).apply();
            }
            if (!isAppInstalled) {
                recordDownload();
            }
            // Ads are fetched on every networked show, whether or not the install was just
            // reported.
            fetchAds();
        }

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Closing only dismisses the dialog; unlike the back dialog, the activity keeps
                // running.
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts to getad.php and binds the list only when "success" is 1 and at least one entry
     * parsed.
     */
    private void fetchAds() {
        try {
            final String grid_url = baseUrl + "getad.php";
            StringRequest requestGrid = new StringRequest(Request.Method.POST,
                    grid_url,
                    new Response.Listener<String>() {
                        @Override
                        public final void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // A missing or non-integer "success" throws here and skips
                                // straight to the catch.
                                successFlag = jsonObject.getInt("success");
                                if (successFlag == 1) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    // A malformed entry ends the loop early, and the entries
                                    // before it remain and are displayed.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        String appName = object.getString("app_name");
                                        String appPackage = object.getString("package_name");
                                        String appIcon = object.getString("app_icon");
                                        AdsItem adsItem = new AdsItem();
                                        adsItem.name = appName;
                                        adsItem.packageName = appPackage;
                                        adsItem.icon = appIcon;
                                        adsItems.add(adsItem);
                                        // Called after every append, so AdsItem holds the list as
                                        // it grows.
                                        AdsItem.setItems(adsItems);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            boolean needsToRefresh = successFlag == 1;
                            // For example, {"success":1,"data":[]} yields no items and the list is
                            // not shown.
                            needsToRefresh = needsToRefresh && (adsItems.size() > 0);
                            if (needsToRefresh && gridList != null) {
                                gridList.setVisibility(View.VISIBLE);
                                AdsGridAdapter listAdapter = new AdsGridAdapter(activity,
                                        R.layout.ads_listitem_backdialog, adsItems);
                                // The adapter and the click handler share one list, so the tapped
                                // position selects the matching AdsItem.
                                gridList.setAdapter(listAdapter);
                                gridList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        AdsItem adsItem = (AdsItem) adsItems.get(position);
                                        String packageName = adsItem.packageName;
                                        // The tap is reported first, but the request is only
                                        // queued, so the app opens without waiting.
                                        recordClick(packageName);
                                        AdsNavigator.openApp(activity, packageName);
                                    }
                                });
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public final void onErrorResponse(VolleyError error) {
                            // Failures are logged and nothing changes on screen.
                            Log.e("Error Grid Ads", "==>" + error.getMessage());
                        }
                    }) {
                @Override
                public final String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                protected final Map<String, String> getParams() {
                    Map<String, String> gridParams = new HashMap<>();
                    gridParams.put("packagename", activity.getPackageName());
                    // The only value in this request that differs from the back dialog's.
                    gridParams.put("adtype", "6");
                    return gridParams;
                }
            };
            // Volley delivers the reply on the main thread, so the listener may update the list
            // directly.
            AppController.getInstance().addToRequestQueue(requestGrid);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the app package to updatedownloadcount.php; the result is only stored.
     */
    private void recordDownload() {
        try {
            final String url_download = baseUrl + "updatedownloadcount.php";
            StringRequest requestDownload = new StringRequest(Request.Method.POST,
                    url_download,
                    new Response.Listener() {
                        @Override
                        public final void onResponse(Object response) {
                            // Because the listener is raw-typed, the StringRequest's String
                            // arrives as Object and is cast back.
                            lastResponse = (String) response;
                        }
                    },
                    new Response.ErrorListener() {
                        // Errors are dropped, and the install flag was already set by showDialog.
                        @Override
                        public final void onErrorResponse(VolleyError error) {

                        }
                    }) {

                @Override
                public final String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                protected final Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("packagename", activity.getPackageName());
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(requestDownload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getParams reads the package handed to this call, so each request reports its own tap.
     */
    public final void recordClick(final String packageName) {
        try {
            // Each call builds its own request, so several taps queue separate reports.
            final String urlClicks = baseUrl + "updatecount.php";
            StringRequest requestClick = new StringRequest(Request.Method.POST, urlClicks,
                    new Response.Listener<String>() {
                        @Override
                        public final void onResponse(String response) {
                            lastResponse = response;
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public final void onErrorResponse(VolleyError error) {

                        }
                    }) {

                @Override
                public final String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                protected final Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // frompackagename names this app and clickedpackagename the tapped one.
                    params.put("frompackagename", activity.getPackageName());
                    params.put("clickedpackagename", packageName);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(requestClick);
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so the caller still opens the tapped app.
            e.printStackTrace();
        }
    }
}
