/*
 * Shows one place on a Google map. onCreate reads a name and two coordinates from the launching
 * intent, puts the name in the toolbar and requests the map; onMapReady then places a single
 * titled marker there and centres the camera on it at zoom 5. When the isAdVisible resource is
 * true an interstitial ad is preloaded, and both the on-screen back button and the system back key
 * try to show it before the screen closes.
 */
package beauty.cam.mobile.number.locator.Activity;

import android.app.Activity;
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
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class showmappincode extends AppCompatActivity implements OnMapReadyCallback {

    ImageView backButton;
    InterstitialAd interstitialAd;
    Activity activity;
    AdRequest adRequest;
    /**
     * Null until onMapReady delivers the map.
     */
    private GoogleMap map;
    private double latitude;
    private double longitude;
    private String city;

    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.showonmappin);
        TextView toolbarText = (TextView) this.findViewById(R.id.toolbar_mapTitletext);
        SupportMapFragment mapFragment = (SupportMapFragment) this.getSupportFragmentManager().findFragmentById(R.id.mappin);
        mapFragment.getMapAsync(this);
        // getExtras is null when the intent has no extras, so this screen must be started with
        // key_city, key_lat and key_longi. A missing double key reads as 0.0.
        city = this.getIntent().getExtras().getString("key_city");
        this.latitude = this.getIntent().getExtras().getDouble("key_lat");
        this.longitude = this.getIntent().getExtras().getDouble("key_longi");
        // Only printed below; nothing else here reads it.
        phone = getIntent().getStringExtra("PHONE");
        toolbarText.setText(city);

        System.out.println("numberin map" + phone);
        System.out.println("flatti longi" + city + this.latitude + this.longitude);

        activity = this;
        adRequest = new AdRequest.Builder().build();
        backButton = (ImageView) findViewById(R.id.btn_Back);

        // interstitialAd is created only in this branch and stays null otherwise, which is why
        // showInterstitialAd tests the same flag first.
        if (this.getResources().getBoolean(R.bool.isAdVisible)) {
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTIAL_ID));
            interstitialAd.loadAd(adRequest);
            // Both callbacks are empty; readiness is checked with isLoaded only when the ad is
            // about to be shown.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int i) {

                }
            });

        }
        backButton.setOnClickListener((new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                showInterstitialAd();
                finish();
            }
        }));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        // Clearing first leaves only this screen's marker on the map.
        map.clear();
        LatLng latLng = new LatLng(this.latitude, this.longitude);
        Marker marker = this.map.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mapmarker)).title(this.city));
        marker.showInfoWindow();
        this.map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        float zoom = 5.0F;
        // newLatLngZoom sets centre and zoom together, so the camera ends on the point at zoom 5
        // whatever the earlier move did.
        this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(this.latitude, this.longitude), zoom));
        this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(this.latitude, this.longitude), zoom));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            // The toolbar home item closes the screen, and the event still goes on to the
            // superclass.
            case android.R.id.home:
                this.finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showInterstitialAd();
        finish();
    }

    /**
     * The flag check keeps this away from the null interstitialAd left when ads are off, and
     * isLoaded skips showing if no ad has arrived yet.
     */
    public final void showInterstitialAd() {
        if (this.getResources().getBoolean(R.bool.isAdVisible)) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

}
