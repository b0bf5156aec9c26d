/*
 * Lists the post offices found for the pin code passed in the _pincode_ extra. onCreate creates
 * the PinCodeDatabase and starts PinHistoryTask. The task queries the database off the UI thread,
 * then back on the UI thread sets the list adapter and a title with the result count. Banner and
 * interstitial ads are set up only when the isAdVisible resource is true, and back navigation
 * tries to show the interstitial before finishing.
 */
package beauty.cam.mobile.number.locator.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import beauty.cam.mobile.number.locator.R;
import beauty.cam.mobile.number.locator.adapter.ShowDetailAdapter;
import beauty.cam.mobile.number.locator.database.PinCodeDatabase;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class ShowDetail extends AppCompatActivity {

    AdView adView;
    InterstitialAd interstitialAd;
    AdRequest adRequest;
    Activity activity;

    Context context;
    ImageView backButton;

    TextView resultCountText;
    private String pinCode;
    private ListView resultsList;
    PinCodeDatabase pinDatabase;
    private int resultCount;
    /**
     * The list starts empty and is replaced by the query result, or left empty if the query
     * throws.
     */
    private ArrayList pinHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.showdetail);

        context = this;
        resultCountText = (TextView) findViewById(R.id.toolbar_titaltext1);
        resultsList = (ListView) findViewById(R.id.listView);
        Intent intent = getIntent();
        pinCode = intent.getStringExtra("_pincode_");
        // The list is created before the task starts, so onPostExecute has a list to size when the
        // query throws.
        pinHistory = new ArrayList();
        pinDatabase = new PinCodeDatabase(this);
        // The pin code array is passed in, but doInBackground ignores its params and reads
        // owner.pinCode instead.
        new PinHistoryTask(this).execute(new String[]{pinCode});
        //for ads

        activity = this;
        adRequest = new AdRequest.Builder().build();
        adView = (AdView) findViewById(R.id.adsview);
        backButton = (ImageView) findViewById(R.id.btn_Back);
        // The banner is hidden on load failure and shown once loaded, and the interstitial is
        // prepared for later use by showInterstitial.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    adView.setVisibility(View.GONE);
                }

                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTIAL_ID));
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                public void onAdLoaded() {
                }

                public void onAdFailedToLoad(int i) {
                }
            });
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showInterstitial();
                finish();

            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Finishes, then falls through to the superclass handler.
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showInterstitial();
        finish();
    }

    public void showInterstitial() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            // The ad is shown only after the interstitial has finished loading.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }


    /**
     * This is a raw AsyncTask that holds the activity as owner and writes its fields directly.
     */
    private final class PinHistoryTask extends AsyncTask {

        ProgressDialog progressDialog;

        final ShowDetail owner;

        protected final Object doInBackground(Object[] params) {
            return loadPinHistory();
        }

        private ArrayList loadPinHistory() {
            try {
                // Runs on the background thread; any exception is ignored and the earlier list is
                // returned unchanged.
                owner.pinHistory = owner.pinDatabase.searchByPinCode(owner.pinCode);
            } catch (Exception exception) {
            }
            return owner.pinHistory;
        }

        protected final void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            // AsyncTask runs this on the UI thread after doInBackground, so the list written there
            // is visible here; for example, three rows for 110001 set the title to 3 Results Found
            // (110001 ).
            owner.resultCount = owner.pinHistory.size();
            owner.resultsList.setAdapter(new ShowDetailAdapter(owner, owner.pinHistory));
            owner.resultCountText.setText(owner.resultCount + " Results Found (" + owner.pinCode + " )");
            // The dialog is dismissed only if one was assigned and is still showing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        protected final void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * The constructor is private; only the enclosing activity creates the task, passing
         * itself.
         */
        private PinHistoryTask(ShowDetail showdetail) {
            owner = showdetail;
        }
    }



}
