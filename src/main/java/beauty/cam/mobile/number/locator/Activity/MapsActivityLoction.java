/*
 * Shows a single chosen place on a map. The caller passes a city name, latitude, longitude and
 * phone string in the Intent, and the phone string becomes the toolbar title. onMapReady then
 * drops a marker titled with the city at those coordinates, with its info window open, at zoom 5.
 * An interstitial is loaded when the isAdVisible resource is true and is shown, if ready, on
 * leaving.
 */
package beauty.cam.mobile.number.locator.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import beauty.cam.mobile.number.locator.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapsActivityLoction  extends AppCompatActivity implements OnMapReadyCallback {
    private GoogleMap map;
    AdRequest adRequest ;

    private double longitude;
    private double latitude;
    Activity activity;
    private TextView titleText;
    private String phone;
    private String city;
    ImageView backButton;
    InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Remove title bar
        this. requestWindowFeature(Window.FEATURE_NO_TITLE);
        //Remove notification bar
        this. getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.showonmap);

        titleText=(TextView)findViewById(R.id.toolbar_mapTitletext);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.showonmap1);
        // The map is requested before the extras are read, but onMapReady is delivered later, so
        // latitude and longitude are already set when it uses them.
        mapFragment.getMapAsync(this);

        // show the map data for clicked record ..
        Intent intent=getIntent();
        // getExtras returns null when the Intent carries no extras, which makes these reads throw,
        // so callers must send extras. A missing key_lat or key_longi reads as 0.0, and a missing
        // key_city reads as null.
        city = intent.getExtras().getString("key_city");
        latitude = intent.getExtras().getDouble("key_lat");
        longitude = intent.getExtras().getDouble("key_longi");
        phone = intent.getStringExtra("PHONE");

        // If PHONE was not sent, the value is null and the title shows as empty.
        titleText.setText(phone);

        activity = MapsActivityLoction.this;
        adRequest = new AdRequest.Builder().build();
        backButton=(ImageView)findViewById(R.id.btn_Back);
        // interstitialAd is created only when the flag is true, and showInterstitial checks the
        // same flag before touching it.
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
        // Clears any earlier markers so only the chosen place is shown.
        map.clear();

        // For example, key_lat 19.07 with key_longi 72.87 places the marker there, with key_city
        // as its title.
        LatLng latLng = new LatLng(latitude,longitude);
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mapmarker))
                .title(city);
        //for showing the info window when open map,
        map.addMarker(markerOptions).showInfoWindow();
        map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        // This second move replaces the first one, centring the camera on the same point at zoom
        // 5, roughly country scale.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude),5.0f));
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

    /**
     * Shows the interstitial only when ads are enabled and loading has completed; otherwise it
     * returns quietly.
     */
    public final void showInterstitial() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }
}
