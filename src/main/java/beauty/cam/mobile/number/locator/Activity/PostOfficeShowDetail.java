/*
 * Shows the details of one post office passed in through intent extras, lets the user share a
 * prepared text, and opens a map for the post office's state. onCreate loads the city list, binds
 * the views and fills them from the extras, then sets up banner and interstitial ads when the
 * isAdVisible resource is true. A tap on the map button goes through LocationFetchListener, which
 * shows a spinner for two seconds and then calls showOnMap. showOnMap recovers the state name from
 * its text view and looks up its coordinates in the city list, while back navigation tries to show
 * the interstitial before finishing.
 */
package beauty.cam.mobile.number.locator.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import beauty.cam.mobile.number.locator.R;
import beauty.cam.mobile.number.locator.location.CityLocation;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class PostOfficeShowDetail extends AppCompatActivity
{

    AdView adView;
    InterstitialAd interstitialAd;
    AdRequest adRequest;
    Activity activity;

    private TextView pinCodeView, postOfficeNameView, postOfficeTypeView, deliveryStatusView, talukView, districtNameView, stateNameView;
    private TextView shareButton, showMapButton, toolbarTitleView;
    /**
     * cityLocations holds CityLocation entries, which are cast on use in showOnMap.
     */
    private ArrayList cityLocations, pendingList;
    ImageView backButton;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.postofficeshowdetail);

        CityListLoader cityListLoader = new CityListLoader();

        // The list is loaded once here so that showOnMap can search it later without reloading.
        cityLocations = cityListLoader.getStates();
        System.out.println("here is th size " + cityLocations.size());

        shareButton = (TextView) findViewById(R.id.sharepostlayout);
        showMapButton = (TextView) findViewById(R.id.showPostmap);

        showMapButton.setOnClickListener(new LocationFetchListener(this));
        pinCodeView = (TextView) findViewById(R.id.pinCodeViewMain);
        postOfficeTypeView = (TextView) findViewById(R.id.postOfficeTypeViewMain);
        postOfficeNameView = (TextView) findViewById(R.id.postOfficeNameViewMain);
        deliveryStatusView = (TextView) findViewById(R.id.deliveryStatusViewMain);
        talukView = (TextView) findViewById(R.id.talukViewMain);
        districtNameView = (TextView) findViewById(R.id.districtNameViewMain);
        stateNameView = (TextView) findViewById(R.id.stateNameViewMain);
        toolbarTitleView = (TextView) findViewById(R.id.toolbar_titaltext);

        Intent intent = getIntent();

        String toolBArTitle = intent.getStringExtra("ToolBar");
        final String pinCode = intent.getStringExtra("PinCode");
        System.out.println("pin code value ;;; " + pinCode);
        String postOfficeName = intent.getStringExtra("PostOfficeName");
        String postOfficeType = intent.getStringExtra("PostOfficeType");
        String deliveryStatus = intent.getStringExtra("DeliveryStatus");
        String taluk = intent.getStringExtra("Taluk");
        String district = intent.getStringExtra("District");
        String state = intent.getStringExtra("State");
        final String shareText = intent.getStringExtra("DATASHOW");

        toolbarTitleView.setText("( " + toolBArTitle + " )");
        // Each value is prefixed with a colon and two tabs, which showOnMap strips back off the
        // state text; a missing extra is concatenated as the text null.
        pinCodeView.setText(":\t\t" + pinCode);
        postOfficeTypeView.setText(":\t\t" + postOfficeType);
        postOfficeNameView.setText(":\t\t" + postOfficeName);
        deliveryStatusView.setText(":\t\t" + deliveryStatus);
        talukView.setText(":\t\t" + taluk);
        districtNameView.setText(":\t\t" + district);
        stateNameView.setText(":\t\t" + state);

        shareButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The subject is empty and the body is the DATASHOW extra; createChooser makes the
                // user pick the target app each time.
                sendIntent.setType("text/*");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        pendingList = new ArrayList();
        //for ads
        activity = this;
        adRequest = new AdRequest.Builder().build();
        adView = (AdView) findViewById(R.id.adsview);
        backButton = (ImageView) findViewById(R.id.btn_Back);
        // Ads are created only when this resource flag is true, and showInterstitial checks the
        // same flag, so it touches interstitialAd only when it exists.
        if (getResources().getBoolean(R.bool.isAdVisible))
        {
            adView.loadAd(adRequest);
            // The banner is hidden when loading fails and shown once an ad arrives.
            adView.setAdListener(new AdListener()
            {
                public void onAdFailedToLoad(int i)
                {
                    super.onAdFailedToLoad(i);
                    adView.setVisibility(View.GONE);
                }

                public void onAdLoaded()
                {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTIAL_ID));
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener()
            {
                public void onAdLoaded()
                {
                }

                public void onAdFailedToLoad(int i)
                {
                }
            });
        }
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The interstitial appears only if it has finished loading, and the activity
                // finishes either way.
                showInterstitial();
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Finishes, then falls through to the superclass handler, whose result is returned.
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        showInterstitial();
        finish();
    }

    public final void showOnMap()
    {

        // The view holds a colon, two tabs and the state. Removing the characters - + . ^ : , and
        // trimming leaves the bare name, so a colon, two tabs and Goa become Goa.
        String cityName = stateNameView.getText().toString().replaceAll("[-+.^:,]", "").trim();

        // Names of two characters or fewer are skipped, so no map opens for them.
        if (cityName != null && cityName.length() > 2)
        {
            for (int i = 0; i < cityLocations.size(); i++)
            {
                // Matching ignores case, and the loop does not stop at a match, so each matching
                // entry starts its own map activity.
                if (((CityLocation) cityLocations.get(i)).getCityName().equalsIgnoreCase(cityName))
                {
                    double lati = ((CityLocation) cityLocations.get(i)).getLatitude();
                    double longi = ((CityLocation) cityLocations.get(i)).getLongitude();
                    // AreashowonMap receives the name and coordinates under key_city, key_lat and
                    // key_longi.
                    Intent intent = new Intent(PostOfficeShowDetail.this, AreashowonMap.class);
                    intent.putExtra("key_city", cityName);
                    intent.putExtra("key_lat", lati);
                    intent.putExtra("key_longi", longi);
                    startActivity(intent);
                }
            }
        }

    }

    public void showInterstitial()
    {
        if (getResources().getBoolean(R.bool.isAdVisible))
        {
            // isLoaded keeps the ad from being shown before its asynchronous load completes.
            if (interstitialAd.isLoaded())
            {
                interstitialAd.show();
            }
        }
    }

    final class LocationFetchListener implements View.OnClickListener
    {

        /**
         * This is the enclosing activity; it serves as the dialog's context, while the runnable
         * calls showOnMap on the outer instance directly.
         */
        final PostOfficeShowDetail owner;

        LocationFetchListener(PostOfficeShowDetail activity)
        {
            owner = activity;
        }

        public final void onClick(View view)
        {
            // The dialog is local and is dismissed only by the delayed runnable below.
            final ProgressDialog progressDialog = new ProgressDialog(owner);
            progressDialog.show();
            progressDialog.setTitle("Please Wait...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Fetching Location...");
            (new Handler()).postDelayed(new Runnable()
            {
                // The Handler is created during the click on the UI thread, so this runs there
                // 2000 ms later, dismissing the spinner before opening the map.
                public final void run()
                {
                    progressDialog.dismiss();
                    showOnMap();
                }
            }, 2000L);
        }
    }
}
