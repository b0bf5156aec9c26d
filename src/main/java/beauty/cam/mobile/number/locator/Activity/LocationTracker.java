/*
 * Reads a device position once, at construction, through the given activity's location service.
 * The constructor runs fetchLocation, which checks which providers are on, registers this object
 * for updates and copies the last known fix into latitude and longitude. Callers then read those
 * fields, or hasProvider, to learn the result. The network provider is tried first, and GPS only
 * when that gives no fix; the listener callbacks are empty, so later updates never change the
 * stored values.
 */
package beauty.cam.mobile.number.locator.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.util.Log;

public final class LocationTracker extends Service implements LocationListener
{
    private final Activity activity;

    public LocationTracker(Activity activity)
    {
        this.activity = activity;
        // Field initializers such as hasProvider = false run before this body even though they are
        // written further down, so the values fetchLocation sets are not reset afterwards.
        fetchLocation();
    }

    Location location=null;
    /**
     * Latitude and longitude stay 0.0 when no provider has a last known fix.
     */
    double latitude;
    double longitude;

    private  Location fetchLocation() {
        try {
            locationManager = (LocationManager) activity
                    .getSystemService(Context.LOCATION_SERVICE);

            gpsEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

           networkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            Log.i(MainActivity.TAG, "getLocation: "+gpsEnabled +networkEnabled);

            // With both providers off nothing is registered, hasProvider stays false and the
            // method returns null.
            if (!gpsEnabled && !networkEnabled) {

            } else {
                hasProvider = true;

                Log.i(MainActivity.TAG, "getLocation: ");


                if (networkEnabled) {
                    // updates are requested whether or not the permissions are granted
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Updates are at least 60000 ms and 10 m apart, and this object receives
                        // them.
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                                60000, 10, this);
                    }



                    else {
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                                60000, 10, this);


                    }
                    if (locationManager != null) {






                        // This is the fix cached by the network provider; when it is null,
                        // latitude and longitude are left untouched.
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                        Log.i(MainActivity.TAG, "getLocation: "+latitude +longitude);

                    }
                }
                if (gpsEnabled) {
                    // GPS is consulted only when the network step produced no location, so a
                    // network fix takes precedence.
                    if (location == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                60000, 10, this);

                        if (locationManager != null) {

                            location = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (location != null) {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any exception, including a SecurityException from the location calls, is printed and
            // swallowed; the method then returns whatever location was set before the failure.
            e.printStackTrace();
        }

        // The constructor ignores this return value; callers read the fields instead.
        return location;
    }
    /**
     * This is set true when at least one provider is enabled, whether or not a fix was found.
     */
    boolean hasProvider = false;

    public void onLocationChanged(Location location)
    {
    }

    public void onProviderDisabled(String s)
    {
    }

    public void onProviderEnabled(String s)
    {
    }

    public void onStatusChanged(String s, int i, Bundle bundle)
    {
    }

    protected LocationManager locationManager;

    boolean gpsEnabled = false;
    boolean networkEnabled = false;


    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
