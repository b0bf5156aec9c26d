/*
 * Lists the device's call log, newest first. onCreate goes fullscreen and, only when
 * R.bool.isAdVisible is true, loads a banner and an interstitial; it then starts LoadCallLogsTask
 * and binds a CallLogAdapter to callLogs. The task reads the call log provider off the main
 * thread, but only if READ_CALL_LOG is already granted, and builds CallLogEntry rows in its own
 * list. onPostExecute copies those rows into callLogs on the main thread and refreshes the
 * adapter. Both the back button and the system back key try to show the interstitial and finish.
 */
package beauty.cam.mobile.number.locator.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import beauty.cam.mobile.number.locator.R;
import beauty.cam.mobile.number.locator.adapter.CallLogAdapter;
import beauty.cam.mobile.number.locator.location.CallLogEntry;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CallLogDetail extends AppCompatActivity {

    private static String TAG="CallLogDetail";
    Context context;

    /**
     * This same list instance is handed to CallLogAdapter; onPostExecute adds the entries that
     * doInBackground read, on the main thread.
     */
    private List callLogs =new ArrayList<>();

    RecyclerView recyclerView;
    CallLogAdapter adapter;
    /**
     * callType and callIcon are overwritten per row, so a row whose type matches none of the three
     * checked types keeps the previous row's values; the first such row gets "" and null.
     */
    String callType="";
    Drawable callIcon;

    ImageView backButton;
    AdView adView;
    Activity activity;
    AdRequest adRequest;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.calllog_layout);

        context=this;
        activity=this;
        adRequest=new AdRequest.Builder().build();

        adView=(AdView)findViewById(R.id.adsview);
        backButton=(ImageView)findViewById(R.id.btn_Back);

        // When the flag is false, neither ad is loaded and interstitialAd stays null.
        if (this.getResources().getBoolean(R.bool.isAdVisible)) {
            adView.loadAd(adRequest);
            // The banner becomes visible only once an ad loads, and it is hidden on failure.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    adView.setVisibility(View.GONE);
                }
            });

            interstitialAd= new InterstitialAd(activity);
            // The interstitial's unit id comes from the INTERSTIAL_ID string resource.
            interstitialAd.setAdUnitId(this.getResources().getString(R.string.INTERSTIAL_ID));
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener()
            {
                @Override
                public void onAdLoaded()
                {
                }
                @Override
                public void onAdFailedToLoad(int error) {
                }
            });
        }


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The interstitial is shown before finish so it appears as the screen closes.
                showInterstitialAd();//show ads to user
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Starting the task before the adapter exists still works: onPostExecute runs on the main
        // thread, which is busy in onCreate, so adapter is assigned before it is used.
        new LoadCallLogsTask().execute();
        adapter = new CallLogAdapter(callLogs);
        LinearLayoutManager mLayoutManager=new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }


    // on back pressed
    @Override
    public void onBackPressed()
    {
        // By default super.onBackPressed finishes the activity; the interstitial is then shown if
        // one is loaded.
        super.onBackPressed();
        showInterstitialAd();
        finish();
    }

    //show interstial ad method
    public final void showInterstitialAd()
    {
        // The flag is tested first, and && short-circuits, so a null interstitialAd is never
        // touched when ads are off.
        if (this.getResources().getBoolean(R.bool.isAdVisible) && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }



    /* inner class */
    private final class LoadCallLogsTask extends AsyncTask<Void, Void, Void> {

        /**
         * The progress dialog is created in onPreExecute and dismissed in onPostExecute, both on
         * the main thread.
         */
        ProgressDialog progressDialog;
        /**
         * Rows gather here off the main thread, so the adapter's list is only changed on the main
         * thread in onPostExecute.
         */
        private final List loadedLogs = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CallLogDetail.this);
            progressDialog.setMessage("Fatching Call Logs...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            String[] projection = new String[] { CallLog.Calls._ID, CallLog.Calls.CACHED_NAME,

                    CallLog.Calls.NUMBER,CallLog.Calls.DATE
                    ,CallLog.Calls.DURATION
                    ,CallLog.Calls.TYPE
             };

            // The permission is only checked, not requested; without it no query runs and the list
            // stays empty.
            if (ContextCompat.checkSelfPermission(CallLogDetail.this, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED)
            {
                // "date DESC" sorts newest first, and the DATE column holds milliseconds since the
                // epoch.
                Cursor cursor = getApplicationContext().getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, null, null, "date DESC");
                // The count check guards moveToFirst, since the do-while runs its body once before
                // testing moveToNext.
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    do
                    {
                        String nameCaller = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
                        String numbCaller = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                        String dateCaller = cursor.getString(cursor.getColumnIndex(CallLog.Calls.DATE));
                        int typCaller = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));

                        if (typCaller == CallLog.Calls.INCOMING_TYPE) {
                            callType = "Incomming Call";
                            callIcon=getResources().getDrawable(R.drawable.ic_incomming);

                        } else if (typCaller == CallLog.Calls.OUTGOING_TYPE) {
                            callType = "Outgoing call";
                            callIcon=getResources().getDrawable(R.drawable.ic_outgoing);

                        }
                        else if (typCaller == CallLog.Calls.MISSED_TYPE) {
                            callType = "Missed Call";
                            callIcon=getResources().getDrawable(R.drawable.ic_missed);

                        }
                        boolean addedByName = false;
                        try {


                            // A name that is null, empty or the literal text "null" is skipped,
                            // and the row is listed by number.
                            if (nameCaller != null && !nameCaller.isEmpty() && !nameCaller.equals("null"))
                            {
                                loadedLogs.add(new CallLogEntry(nameCaller, callType, formatDate(Long.valueOf(dateCaller)), formatTime(Long.valueOf(dateCaller)), callIcon));
                                // addedByName is set only after the add succeeds.
                                addedByName = true;
                            }
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        // calls without a saved name are listed by number
                        if (!addedByName) {
                            loadedLogs.add(new CallLogEntry(numbCaller, callType, formatDate(Long.valueOf(dateCaller)), formatTime(Long.valueOf(dateCaller)), callIcon));
                        }

                    } while (cursor.moveToNext());
                }/*if*/
                // The cursor is closed once all rows are read.
                cursor.close();
            }/*if*/
            return null;
        }/*doInBackground*/

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            // The loaded rows are appended, and notifyDataSetChanged redraws the list.
            callLogs.addAll(loadedLogs);
            adapter.notifyDataSetChanged();
            super.onPostExecute(aVoid);
        }/*onPostExecute*/
    }/*END LoadCallLogs TASK Class */


    /* Date and Time */
    private static String formatDate(long millis) {
        // "d MMM" uses the default locale and time zone; for example, millis 0 in a UTC zone gives
        // "1 Jan".
        SimpleDateFormat sdf = new SimpleDateFormat("d MMM");
        return sdf.format(millis);
    }/*formatDate*/

    private static String formatTime(long millis) {
        // "hh" is a 12-hour clock with an AM/PM marker, so millis 0 in a UTC zone gives "12:00
        // AM".
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        return sdf.format(millis);
    }/*formatTime*/

}
