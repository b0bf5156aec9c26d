/*
 * A settings screen offers rate, more-apps and privacy-policy actions plus a back button, with an
 * optional interstitial ad. onCreate binds the views, routes rate and more-apps taps through
 * onClick, and creates the interstitial only when the isAdVisible resource is true. It also
 * creates an AdListLoader. As an OnAdsLoadedListener, the activity fills a list of promoted apps
 * in onAdsLoaded, and a tap on an item opens that app's package through AdsNavigator.
 */
package beauty.cam.mobile.number.locator.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import beauty.cam.mobile.number.locator.MitUtils.AdsGridServiceUtils.AdListLoader;
import beauty.cam.mobile.number.locator.MitUtils.AdsGridServiceUtils.AdsGridAdapter;
import beauty.cam.mobile.number.locator.MitUtils.AdsGridServiceUtils.AdsItem;
import beauty.cam.mobile.number.locator.MitUtils.AdsNavigator;
import beauty.cam.mobile.number.locator.R;
import beauty.cam.mobile.number.locator.Util.NetworkUtil;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

/**
 * The activity is its own click listener for the rate and more-apps buttons and its own ads-loaded
 * listener.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener, AdListLoader.OnAdsLoadedListener {

    TextView rateNowText, moreAppsText, privacyText;
    ImageView backButton;

    //ads
    InterstitialAd interstitialAd;
    Activity activity;
    AdRequest adRequest;

    AdListLoader adsLoader;
    LinearLayout adsLayout;
    ListView adsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_settings);

        rateNowText = (TextView) findViewById(R.id.btn_ratenowST);
        moreAppsText = (TextView) findViewById(R.id.btn_moreappsST);
        privacyText = (TextView) findViewById(R.id.btn_privacyST);
        backButton = (ImageView) findViewById(R.id.btn_Back);

        adsLayout = (LinearLayout) findViewById(R.id.layout_adsview_setting);
        adsList = (ListView) findViewById(R.id.ads_listview_setting);

        rateNowText.setOnClickListener(this);
        moreAppsText.setOnClickListener(this);
        backButton.setOnClickListener(this);

        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network the tap does nothing; otherwise the privacy_url string is
                // opened by whatever app handles ACTION_VIEW.
                if (NetworkUtil.isNetworkAvailable()) {
                    String url = getString(R.string.privacy_url);
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                }
            }
        });

        // This replaces the listener set to this activity above, since a view keeps only one click
        // listener, so back taps never reach onClick.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitial();
                finish();
            }
        });

        //ads
        activity = this;
        adRequest = new AdRequest.Builder().build();

        // showInterstitial tests the same flag, so interstitialAd is used only when it was created
        // here.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTIAL_ID));
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                public void onAdLoaded() {

                }

                public void onAdFailedToLoad(int error) {

                }
            });
        }

        adsLoader = new AdListLoader(activity);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_moreappsST:
                AdsNavigator.openMoreApps(this);
                break;

            case R.id.btn_ratenowST:
                // Passes this app's own package name, so the rate action targets this app.
                AdsNavigator.openApp(this, getPackageName());
                break;

        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showInterstitial();
        finish();
    }

    public void showInterstitial() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            interstitialAd.show();
        }
    }

    @Override
    public final void onAdsLoaded(final ArrayList data) {
        // A null list leaves the ads layout and list as they are.
        if (data != null) {
            adsLayout.setVisibility(View.VISIBLE);
            // Each row uses the ads_listitem layout, filled from the received items.
            AdsGridAdapter adsGridAdapter = new AdsGridAdapter(activity,
                    R.layout.ads_listitem, data);
            adsList.setAdapter(adsGridAdapter);
            adsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position i indexes the same list the adapter was built from, so it maps to
                    // the tapped row.
                    String pkg = ((AdsItem) data.get(i)).getPackageName();
                    AdsNavigator.openApp(activity, pkg);
                }
            });
        }
    }
}
