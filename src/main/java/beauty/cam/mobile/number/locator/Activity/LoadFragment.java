/*
 * Builds a two-tab pin code search screen: a TabLayout and a ViewPager backed by MainPagerAdapter,
 * kept in step by listeners in both directions. When the isAdVisible resource is true, it loads a
 * banner that hides itself on failure and an interstitial meant for leaving the screen. onCreate
 * also constructs a PhoneHelper and a PinCodeDatabase and asks the database to refresh. Leaving by
 * the back button or the system back key shows the interstitial if it has finished loading, then
 * finishes.
 */
package beauty.cam.mobile.number.locator.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import beauty.cam.mobile.number.locator.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class LoadFragment extends AppCompatActivity {

    beauty.cam.mobile.number.locator.helper.PhoneHelper phoneHelper;
    Context appContext;
    Activity activity;
    AdRequest adRequest;
    AdView adView;
    ImageView backButton;
    InterstitialAd interstitialAd;

    /**
     * Created and refreshed at the end of onCreate, and kept only in this field.
     */
    beauty.cam.mobile.number.locator.database.PinCodeDatabase dataLoader;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the framework throws.
        // FLAG_FULLSCREEN hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.load_fragment_layout);

        activity = LoadFragment.this;
        adRequest = new AdRequest.Builder().build();
        adView = findViewById(R.id.adsview);
        backButton = findViewById(R.id.btn_Back);
        // interstitialAd is created only in this branch, so it stays null when the flag is false.
        // showInterstitial reads the same flag first and so never touches it in that case.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // A failed banner collapses to GONE so it takes no layout space. A later
                    // onAdLoaded makes it VISIBLE again.
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });

            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTIAL_ID));
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }
            });
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitial();
                finish();
            }
        });
        // If building PhoneHelper throws, the trace is printed and setup carries on with
        // phoneHelper left null.
        try {
            appContext = getApplicationContext();
            phoneHelper = new beauty.cam.mobile.number.locator.helper.PhoneHelper(appContext);


        } catch (Exception e) {
            e.printStackTrace();
        }

        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Search Via Pin"));
        tabLayout.addTab(tabLayout.newTab().setText("Search Via Location"));


        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);

        // Each tab gets its own TextView inflated from custom_tab. Inflating with a null parent
        // means the layout's root attributes are not resolved against a container.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            TextView tabView = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            tab.setCustomView(tabView);
        }

        // The adapter is given the tab count, two here, so its pages line up one to one with the
        // tabs added above.
        final beauty.cam.mobile.number.locator.adapter.MainPagerAdapter adapter = new beauty.cam.mobile.number.locator.adapter.MainPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swipes update the selected tab through this listener, and taps move the pager through
        // onTabSelected below. Both are needed to keep the two in sync.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // The window resizes when the soft keyboard appears, and the keyboard is shown when the
        // window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }


        });
        // The database gets the activity as its context and is refreshed only after the pager is
        // wired up.
        dataLoader = new beauty.cam.mobile.number.locator.database.PinCodeDatabase(this);
        dataLoader.refreshDatabase();
        System.out.println("<< check data in try ");

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showInterstitial();
        finish();
    }

    /**
     * The isLoaded check skips an interstitial that is still loading or failed, so the caller's
     * finish goes ahead without any ad.
     */
    public final void showInterstitial() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }
}
