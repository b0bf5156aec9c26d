/*
 * Shows one place on a Google map. onCreate reads a city name, latitude, longitude and phone
 * number from the launching Intent into fields and puts the city in the title bar. onMapReady then
 * uses those fields to place a custom marker titled with the city and to centre the camera there
 * at zoom 5.
 */
package beauty.cam.mobile.number.locator.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import beauty.cam.mobile.number.locator.R;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class AreashowonMap extends AppCompatActivity
        implements OnMapReadyCallback {

    private String city, phone;
    private double latitude,longitude;
    private GoogleMap googleMap;



    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        setContentView(R.layout.mapinarea);
         TextView titleText = (TextView) findViewById(R.id.toolbar_mapTitletext);
        // The map fragment comes from the mapinarea layout, and getMapAsync registers this
        // activity to receive onMapReady.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.maparea);
        mapFragment.getMapAsync(this);


        Intent i = getIntent();
        // Bundle.getDouble returns 0.0 for a missing key, so absent coordinates place the marker
        // at latitude 0, longitude 0.
        city=i.getExtras().getString("key_city");
        latitude= i.getExtras().getDouble("key_lat");
        longitude=i.getExtras().getDouble("key_longi");
        phone=i.getStringExtra("PHONE");

        titleText.setText(city);
        System.out.println("numberin map" + phone);
        System.out.println("flatti longi" + city +latitude+longitude);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Clearing first means the map never shows more than this one marker.
        this.googleMap.clear();
        LatLng latLng = new LatLng(latitude, longitude);
        // showInfoWindow opens the city title bubble without waiting for a tap.
        Marker marker=this.googleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mapmarker)).title(city));
        marker.showInfoWindow();
        this.googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));



        // Zoom 5 on the same point gives a wide regional view around the place.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude,longitude), 5.0f));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude,longitude), 5.0f));

    }

}
