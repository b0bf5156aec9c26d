/*
 * Shows a full-width exit dialog with No, Yes and More buttons, and the dialog cannot be
 * cancelled. When a network is available, it fills the dialog's list with apps fetched from a
 * remote ad service. The constructor takes the service root from LoadMakSekure, and each request
 * appends a script name to that root and queues a form-encoded POST on the AppController queue.
 * showDialog must run first, because it creates the list and the adsItems collection that
 * fetchAds' asynchronous reply fills. A SharedPreferences flag lets recordDownload report the
 * install once, and each tapped row goes through recordClick before the app is opened.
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
import android.widget.Button;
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

public class BackAdsDialog {
    /**
     * Key of the boolean preference marking the install as reported; it lives in the preferences
     * file named after the app package.
     */
    private static String prefName = "install_pref";
    Activity activity;
    /**
     * Raw list of AdsItem. showDialog replaces it on each call, and the response and click
     * listeners read the field at the moment they run.
     */
    ArrayList adsItems;
    /**
     * Holds the reply's "success" value, and only 1 lets the list appear. If the reply cannot be
     * parsed, it keeps its previous value.
     */
    private int successFlag = 0;
    private String lastResponse = "";
    /**
     * Service root that every request prefixes to its script name, e.g. root + "getad.php".
     */
    private String baseUrl = "";
    private LoadMakSekure adsLoader;
    /**
     * Kept as a field so the asynchronous reply can reach the list after showDialog returns; it is
     * null until showDialog runs.
     */
    private ListView gridList;

    public BackAdsDialog(Activity activity) {
        this.activity = activity;
        adsLoader = new LoadMakSekure(this.activity);
        baseUrl = adsLoader.MitAdsService();
    }

    public final void showDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_onbackdialog, null);
        final Button btnNo = view.findViewById(R.id.btn_no_backadsdialog);
        final Button btnYes = view.findViewById(R.id.btn_yes_backadsdialog);
        final Button btnMore = view.findViewById(R.id.btn_more_backadsdialog);
        gridList = view.findViewById(R.id.list_adsview_backdialog);
        dialog.setContentView(view);
        // With both cancel options off, the back key and outside taps leave the dialog open, so
        // only the three buttons close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Starts from the shown window's attributes and changes only the size: full screen width,
        // height fitted to the content.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        assert window != null;
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(layoutParams);

        // Created before any request is queued, so the response listener always has a list to add
        // to.
        adsItems = new ArrayList<AdsItem>();
        // Offline, no request is made and this code never makes the list visible.
        if (NetworkUtil.isNetworkAvailable()) {
            final SharedPreferences preferences = activity.getSharedPreferences(activity.getPackageName(),
                    Context.MODE_PRIVATE);
            // False on the first networked show. The flag is written immediately, so the install
            // is reported at most once even if that request fails.
            boolean isAppInstalled = preferences.getBoolean(prefName, false);
            if (!isAppInstalled) {
                preferences.edit().putBoolean(prefName, true).apply();
            }
            if (!isAppInstalled) {
                recordDownload();
            }
            // Ads are fetched on every networked show, whatever the install flag says.
            fetchAds();
        }

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Dismissed before finishing so the dialog window is not left attached to a
                // finishing activity.
                dialog.dismiss();
                activity.finish();
            }
        });

        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dialog.dismiss();
                AdsNavigator.openMoreApps(activity);
            }
        });
    }

    /**
     * Queues one POST to getad.php and turns the reply's "data" entries into AdsItem rows bound to
     * the list.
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
                                // A missing "success" throws here and jumps to the catch, leaving
                                // successFlag unchanged.
                                successFlag = jsonObject.getInt("success");
                                if (successFlag == 1) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    // Items are appended one by one. If the third entry lacks
                                    // "app_icon", the first two stay in the list and are still
                                    // shown, since successFlag is already 1.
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
                                        AdsItem.setItems(adsItems);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            boolean needsToRefresh = successFlag == 1;
                            // Needs both success and at least one item, so {"success":1,"data":[]}
                            // keeps the list hidden.
                            needsToRefresh = needsToRefresh && (adsItems.size() > 0);
                            if (needsToRefresh && gridList != null) {
                                gridList.setVisibility(View.VISIBLE);
                                // The adapter gets the same list the click handler indexes, so a
                                // row position maps straight to its AdsItem.
                                AdsGridAdapter listAdapter = new AdsGridAdapter(activity,
                                        R.layout.ads_listitem_backdialog, adsItems);
                                gridList.setAdapter(listAdapter);
                                gridList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        AdsItem adsItem = (AdsItem) adsItems.get(position);
                                        String packageName = adsItem.packageName;
                                        // recordClick only queues a request, so the app opens
                                        // without waiting for the reply.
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
                            // Errors are only logged and the list stays hidden.
                            Log.e("Error Grid Ads", "==>" + error.getMessage());
                        }
                    }) {
                @Override
                public final String getBodyContentType() {
                    // Matches the form encoding Volley applies to getParams.
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                protected final Map<String, String> getParams() {
                    Map<String, String> gridParams = new HashMap<>();
                    gridParams.put("packagename", activity.getPackageName());
                    // Fixed ad type for this dialog; HotAdsDialog posts a different value.
                    gridParams.put("adtype", "4");
                    return gridParams;
                }
            };
            // Volley delivers replies on the main thread, which lets the listener update views
            // directly.
            AppController.getInstance().addToRequestQueue(requestGrid);

        } catch (Exception e) {
            // Errors while building or queueing are printed and swallowed, so showDialog carries
            // on.
            e.printStackTrace();
        }
    }

    /**
     * Posts the app package to updatedownloadcount.php; the reply is only kept in lastResponse.
     */
    private void recordDownload() {
        try {
            final String url_download = baseUrl + "updatedownloadcount.php";
            StringRequest requestDownload = new StringRequest(Request.Method.POST,
                    url_download,
                    new Response.Listener() {
                        @Override
                        public final void onResponse(Object response) {
                            // The listener is raw-typed, so the String a StringRequest delivers
                            // arrives as Object and is cast back.
                            lastResponse = (String) response;
                        }
                    },
                    new Response.ErrorListener() {
                        // Failures are ignored, and because the install flag is already set, the
                        // report is not retried.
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
     * Posts this package and the clicked package to updatecount.php. getParams reads the package
     * handed to this call, so each request carries its own click.
     */
    public final void recordClick(final String packageName) {
        // A new request is built per call, so several taps queue separate reports.
        try {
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
                    // Pairs the app showing the list with the package that was tapped.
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
