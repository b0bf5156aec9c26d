/*
 * Serves as a menu whose four image buttons open the caller screen, the call log detail screen,
 * the pin code tabs and the current-location map. On start it asks for phone state and contacts
 * permissions together, and tells PhoneHelper only when both are already granted. Call log and
 * fine location access are requested only when their buttons are tapped. The location button also
 * builds a LocationTracker to check for a provider, and offers the location settings in a dialog
 * when none is found. Banner and interstitial ads follow the isAdVisible resource, as in the other
 * screens.
 */
package beauty.cam.mobile.number.locator.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import beauty.cam.mobile.number.locator.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity {
    /**
     * Shared log tag; MapsActivity also logs under it.
     */
    public static String TAG = "tag";
    AdView adView;
    Activity activity;
    AdRequest adRequest;
    InterstitialAd interstitialAd;
    ImageView callLogButton, pinCodeButton, mobileTrackerButton, backButton, yourLocationButton;
    /**
     * Public and marked as granted only when both startup permissions are already held at
     * creation.
     */
    public beauty.cam.mobile.number.locator.helper.PhoneHelper phoneHelper;
    LocationTracker locationTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        callLogButton = findViewById(R.id.callLog);
        pinCodeButton = findViewById(R.id.pinCode);
        mobileTrackerButton = findViewById(R.id.mobileTracker);
        yourLocationButton = findViewById(R.id.yourLocation);

        phoneHelper = new beauty.cam.mobile.number.locator.helper.PhoneHelper(this);

        // The flag is true only if both permissions are granted. If either is missing, both are
        // requested together under code 91.
        boolean permPhoneRead = ContextCompat.checkSelfPermission(
                getApplicationContext(),
                Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                getApplicationContext(),
                Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;

        if (permPhoneRead) {
            phoneHelper.setPermissionsGranted(true);
        } else {
            android.support.v4.app.ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{android.Manifest.permission.READ_PHONE_STATE,
                            android.Manifest.permission.READ_CONTACTS},
                    91);
        }

        activity = MainActivity.this;
        adRequest = new AdRequest.Builder().build();
        adView = findViewById(R.id.adsview);
        backButton = findViewById(R.id.btn_Back);
        // interstitialAd exists only when this flag is true. showInterstitial checks the same flag
        // before using it, so the null case is never dereferenced.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // A failed banner is hidden with GONE, and a successful load shows it again.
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
        mobileTrackerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the caller screen with no permission check of its own.
                startActivity(new Intent(getApplicationContext(), CallerActivity.class));
            }
        });

        callLogButton.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                // requestPermissions returns before the user answers, so the check just below
                // still sees the state from before the dialog. On a first tap without the
                // permission no screen opens, and a tap after granting opens CallLogDetail.
                if (!hasCallLogPermission()) {
                    android.support.v4.app.ActivityCompat.requestPermissions(MainActivity.this,
                            new String[]{Manifest.permission.READ_CALL_LOG},
                            1560);
                }
                if (hasCallLogPermission()) {
                    startActivity(new Intent(
                            getApplicationContext(),
                            CallLogDetail.class));
                } else {
                    if (!hasCallLogPermission()) {
                        android.support.v4.app.ActivityCompat.requestPermissions(MainActivity.this,
                                new String[]{Manifest.permission.READ_CALL_LOG}, 1560);
                    }
                }


            }
        });

        pinCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the two-tab pin code search.
                startActivity(new Intent(getApplicationContext(), LoadFragment.class));
            }
        });

        yourLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Without fine location, it is asked for under code 22, which
                    // onRequestPermissionsResult handles.
                    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        android.support.v4.app.ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 22);
                    } else {
                        Log.i(TAG, "onClick: 111");
                        locationTracker = new LocationTracker(MainActivity.this);
                        // Only hasProvider is read here, so the tracker stops its updates at once.
                        locationTracker.locationManager.removeUpdates(locationTracker);
                        // When no provider is reported, a dialog offers the system location
                        // settings, opened for result under code 1, or closes on Cancel.
                        if (locationTracker.hasProvider) {
                            startActivity(new Intent(getApplicationContext(), MapsActivity.class));
                        } else {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                            alertDialogBuilder.setTitle("GPS is settings");
                            alertDialogBuilder.setMessage("GPS is not enabled. Do you want to go to settings menu?");
                            alertDialogBuilder.setPositiveButton("Settings",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            startActivityForResult(new Intent(
                                                            Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                                                    1);
                                        }
                                    });
                            alertDialogBuilder.setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            alertDialogBuilder.show();
                        }
                    }
                } catch (Exception ex) {
                    // Any exception while checking the permission, building the tracker or showing
                    // the dialog is printed, and the tap does nothing more.
                    ex.printStackTrace();
                }
            }
        });
    }


    /**
     * Any result other than PERMISSION_DENIED counts as granted.
     */
    private boolean hasCallLogPermission() {
        return ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_DENIED;
    }

    /**
     * Only codes 22 and 1 are matched. Code 22 returns with no action whatever the result, so
     * after granting, the user taps the location button again and it then finds the permission.
     * Results under codes 91 and 1560 match no case and pass through unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        final int REQUEST_GPS = 1;
        final int REQUEST_CODE_LOCATION = 22;
        switch (requestCode) {
            case REQUEST_CODE_LOCATION: {
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                }
                return;
            }
            case REQUEST_GPS :
                Log.i(TAG, "onRequestPermissionsResult: gps Enable");
                break;
        }
    }



    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void onBackPressed() {
        // The system back handling runs first, then the interstitial if one is loaded, then
        // finish.
        super.onBackPressed();
        showInterstitial();
        finish();
    }

    /**
     * Shows the interstitial only when ads are enabled and loading has completed. Otherwise it
     * returns quietly and callers finish without an ad.
     */
    public final void showInterstitial() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }
}
