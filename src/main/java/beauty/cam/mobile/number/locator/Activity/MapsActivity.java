/*
 * Shows the device's own position on a map. onCreate requests the map fragment asynchronously and
 * sets up the interstitial, and onMapReady builds a LocationTracker, reads its last location and
 * places a marker there at zoom 16. The tracker lives as long as the screen, and onDestroy stops
 * its updates. Unlike the menu screen, no banner ad is loaded here, even though adsview is looked
 * up.
 */
package beauty.cam.mobile.number.locator.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import beauty.cam.mobile.number.locator.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapsActivity  extends AppCompatActivity implements OnMapReadyCallback {
    private GoogleMap map;
    private double longitude;
    private double latitude;
    private LocationTracker locationTracker;

    AdRequest adRequest;
    AdView adView;
    Activity activity;
    InterstitialAd interstitialAd;
    ImageView backButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_maps);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called later on the main thread once the map is ready, so all map work
        // waits for it.
        mapFragment.getMapAsync(this);

        activity = MapsActivity.this;
        adRequest = new AdRequest.Builder().build();
        adView = findViewById(R.id.adsview);
        backButton = findViewById(R.id.btn_Back);
        // interstitialAd is created only when the flag is true, and showInterstitial checks the
        // same flag before using it.
        if (getResources().getBoolean(R.bool.isAdVisible))
        {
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
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // The tracker is created here rather than in onCreate, so it is null until the map is
        // ready; onDestroy checks for that.
        locationTracker = new LocationTracker(this);
        System.out.println("<<<<mlocation is " + locationTracker);
        Log.i(MainActivity.TAG, "getLatitude: " + locationTracker.location);
        // Refresh the tracker's coordinates from its last known location, if any
        if (locationTracker.location != null) {
            locationTracker.latitude = locationTracker.location.getLatitude();
        }
        // When location is null, the tracker's own latitude and longitude fields are used as they
        // stand.
        latitude = locationTracker.latitude;
        if (locationTracker.location != null) {
            locationTracker.longitude = locationTracker.location.getLongitude();
        }
        longitude = locationTracker.longitude;
        // For example, a last location of 28.61, 77.20 puts both the marker and the camera at that
        // point.
        LatLng latLng = new LatLng(latitude, longitude);
        System.out.println("latlong print in one time" + latLng);

        MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mapmarker))
                .position(latLng);
        map.addMarker(markerOptions);
        map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        // This second move replaces the first one, leaving the camera centred on the same point at
        // zoom 16, around street level.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude),
                16.0f));
    }


    // for backbutton
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up/Home finishes the screen, and the call still goes on to the superclass afterwards.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // The system back handling runs first, then the interstitial if one is loaded, then
        // finish.
        super.onBackPressed();
        showInterstitial();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tracker built in onMapReady stops its updates with this screen.
        if (locationTracker != null) {
            // Stops the updates of the tracker created in onMapReady, so it does not outlive this
            // screen.
            locationTracker.locationManager.removeUpdates(locationTracker);
        }
    }

    /**
     * Shows the interstitial only when ads are enabled and loading has completed; otherwise it
     * does nothing.
     */
    public final void showInterstitial() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }
}
