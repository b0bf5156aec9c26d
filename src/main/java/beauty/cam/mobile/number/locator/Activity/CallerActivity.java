/*
 * Looks up a typed or passed-in mobile number in two bundled asset tables, shows the matching
 * network and location, and can open a map for the found city. onCreate reads the SIM operator
 * name into operatorCode, binds the views, prefills the number field from the "arraynumber" extra,
 * wires the listeners and, if the isAdVisible resource is true, loads a banner and an interstitial
 * ad. Search runs findSeries and CallerInfo.parse after a 2-second spinner and fills the result
 * views. The location button later reads locationText back in showMapForCity, matches it against
 * the cities list and starts MapsActivityLoction. Request code 1560 links the permission callback,
 * the two GPS dialog listeners and the settings-screen result in onActivityResult.
 */
package beauty.cam.mobile.number.locator.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import beauty.cam.mobile.number.locator.R;
import beauty.cam.mobile.number.locator.Receiver.CallNotifier;
import beauty.cam.mobile.number.locator.Receiver.CallerInfo;
import beauty.cam.mobile.number.locator.location.CityLocation;

public class CallerActivity extends android.support.v7.app.AppCompatActivity {

    // Reads an asset text file, joining its lines with '\n'; returns null if it cannot be opened.
    private static String readAssetFile(Context context, String fileName) {
        String content = null;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            // If open() throws, the outer catch leaves content null, so callers get null rather
            // than an empty string.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
            boolean firstLine = true;
            while (true) {
                try {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    // The separator goes before every line but the first, so lines "a" and "b"
                    // give "a\nb" with no trailing newline.
                    if (firstLine) {
                        firstLine = false;
                    } else {
                        stringBuilder.append('\n');
                    }
                    stringBuilder.append(readLine);
                } catch (IOException e) {
                }
            }
            content = stringBuilder.toString();
            try {
                bufferedReader.close();
            } catch (IOException e) {
            }
        } catch (IOException e) {
        }

        return content;
    }


    /**
     * Returns the number-series text for a number of at least 6 digits, as CallerInfo.parse reads
     * it. CallNotifier looks numbers up through this too.
     */
    public static String findSeries(Context context, String input) {
        String entry;
        // Callers pass more than 5 characters, so both substrings are in range. For
        // example, "9876543210" gives prefixFive "98765" and prefixFour "9876".
        String prefixFive = input.substring(0, 5);
        String prefixFour = input.substring(0, 4);
        // Both tables are read from assets again on every call; nothing is cached.
        String data5 = readAssetFile(context, "data5.txt");
        String data4 = readAssetFile(context, "data4.txt");
        // The slice starts one character past the matched prefix: 6 past it for the five-digit
        // table and 5 past it for the four-digit one. It ends 100 past the match, so the table
        // must run at least 100 characters beyond it or substring throws. For example, a match at
        // index 40 in data5 gives substring(46, 140), which is 94 characters.
        int indexOf = data5.indexOf(prefixFive);
        if (indexOf == -1) {
            int fallbackIndex = data4.indexOf(prefixFour);
            entry = data4.substring(fallbackIndex + 5, fallbackIndex + 100);
        } else {
            entry = data5.substring(indexOf + 6, indexOf + 100);
        }
        return entry;
    }

    private EditText phoneField, numberField;
    private Button btnSearch;
    ProgressDialog progressDialog;
    /**
     * Raw list whose elements are CityLocation objects, as the casts in showMapForCity show;
     * filled in onCreate from CityListLoader.getStates().
     */
    ArrayList cities;
    private ImageView contactImage;
    private Button btnLocation;
    private TextView networkText;
    private TextView mobileNumberText;
    private TextView locationText;
    LinearLayout resultLayout;
    private TelephonyManager telephonyManager;
    Activity activity;
    /**
     * Starts at AIRTEL_CODE's value (1) and keeps it when no operator name matches in onCreate.
     */
    private int operatorCode = 1;
    private int AIRTEL_CODE = 1;
    private int IDEA_CODE = 2;
    private int RELIANCE_CODE = 3;
    private int VODAFONE_CODE = 4;
    private int AIRCEL_CODE = 5;
    private int TATA_CODE = 6;
    private int BSNL_CODE = 7;
    private int TELENOR_CODE = 8;
    private int VIDEOCON_CODE = 9;
    private int MTNL_CODE = 10;
    private int MTS_CODE = 11;
    CallNotifier carrierInfo;
    private LocationManager locationManager;
    boolean gpsEnabled;
    ImageView backButton;
    AdRequest adRequest;
    AdView adView;
    InterstitialAd interstitialAd;
    String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, which is why this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.callerfragmentmap);
        cities = new CityListLoader().getStates();
        telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperatorName = telephonyManager.getSimOperatorName();
        String network = "";
        // The name is lowercased so the contains checks ignore case. The first match wins, so
        // "mts" is tested only after the longer names. A name matching nothing sets network to
        // "JIO" and leaves operatorCode at 1.
        String lowerName = simOperatorName.toLowerCase();
        if (lowerName.contains("airtel")) {
            operatorCode = AIRTEL_CODE;
            network = "AIRTEL";
        } else if (lowerName.contains("idea")) {
            operatorCode = IDEA_CODE;
            network = "IDEA";
        } else if (lowerName.contains("relia")) {
            operatorCode = RELIANCE_CODE;
            network = "Relience";
        } else if (lowerName.contains("vodaf")) {
            operatorCode = VODAFONE_CODE;
            network = "Vodafone";
        } else if (lowerName.contains("aircel")) {
            operatorCode = AIRCEL_CODE;
            network = "Aircel";
        } else if (lowerName.contains("tata")) {
            operatorCode = TATA_CODE;
            network = "TATA";
        } else if (lowerName.contains("bsnl")) {
            operatorCode = BSNL_CODE;
            network = "BSNL";
        } else if (lowerName.contains("telenor")) {
            operatorCode = TELENOR_CODE;
            network = "TELENOR";
        } else if (lowerName.contains("videocon")) {
            operatorCode = VIDEOCON_CODE;
            network = "VIDEOCON";
        } else if (lowerName.contains("mtnl")) {
            operatorCode = MTNL_CODE;
            network = "MTNL";
        } else if (lowerName.contains("mts")) {
            operatorCode = MTS_CODE;
            network = "MTS";
        } else {
            network = "JIO";
        }
        carrierInfo = new CallNotifier();
        btnSearch = (Button) findViewById(R.id.btn_launch);
        phoneField = (EditText) findViewById(R.id.et_phone);
        mobileNumberText = (TextView) findViewById(R.id.mobileNumber);
        networkText = (TextView) findViewById(R.id.network);
        locationText = (TextView) findViewById(R.id.location);
        resultLayout = (LinearLayout) findViewById(R.id.mainrelative);
        contactImage = (ImageView) findViewById(R.id.imagecontact);
        btnLocation = (Button) findViewById(R.id.button45);
        // A 13-character extra loses its first three characters, e.g. "+919876543210" becomes
        // "9876543210", and an 11-character one loses its first, e.g. "09876543210" becomes
        // "9876543210". Without the extra, phoneNumber stays null.
        String passedNumber = getIntent().getStringExtra("arraynumber");
        if (passedNumber != null) {
            if (passedNumber.trim().length() == 13) {
                phoneNumber = passedNumber.trim().substring(3);
            } else if (passedNumber.trim().length() == 11) {
                phoneNumber = passedNumber.trim().substring(1);
            } else {
                phoneNumber = passedNumber.trim();
            }
        }
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Gabriela.ttf");
        // The later setTypeface calls with tf1 and tf2 replace these bold styles on both buttons,
        // so only phoneField keeps the bold face.
        btnSearch.setTypeface(tf, Typeface.BOLD);
        btnLocation.setTypeface(tf, Typeface.BOLD);
        phoneField.setTypeface(tf, Typeface.BOLD);
        btnSearch.setText("Search");
        Typeface tf1 = Typeface.createFromAsset(getAssets(), "fonts/Gabriela.ttf");
        btnSearch.setTypeface(tf1);
        btnLocation.setText(R.string.view_loation);
        Typeface tf2 = Typeface.createFromAsset(getAssets(), "fonts/Gabriela.ttf");
        btnLocation.setTypeface(tf2);
        // Same view id as phoneField, so both fields refer to one EditText.
        numberField = (EditText) findViewById(R.id.et_phone);
        numberField.setText(phoneNumber);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        btnSearch.setOnClickListener(new SearchClickListener(this));
        contactImage.setOnClickListener(new PickContactClickListener(this));
        btnLocation.setOnClickListener(new FetchLocationClickListener(this));
        activity = this;
        adRequest = new AdRequest.Builder().build();
        adView = (AdView) findViewById(R.id.adsview);
        backButton = (ImageView) findViewById(R.id.btn_Back);

        // interstitialAd is created only inside this branch, so it stays null when the flag is
        // false; showInterstitialAd checks the same flag before using it.
        boolean isAdVisible = getResources().getBoolean(R.bool.isAdVisible);
        if (isAdVisible == true) {
            adView.loadAd(adRequest);
            // The banner is hidden when loading fails and shown once it loads, so a failed ad
            // leaves no empty space.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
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
                public void onAdFailedToLoad(int errorCode) {

                }
            });
        }
        // Shows the interstitial only if it has already loaded, then closes the screen.
        backButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitialAd();
                finish();
            }
        });

    }


    public final void showMapForCity() {
        // Strips "-", "+", ".", "^", ":" and "," and then trims. This turns the displayed
        // "\t:\t\tDelhi" into "Delhi", because the tabs are removed by trim.
        String cityName = locationText.getText().toString().replaceAll("[-+.^:,]", "").trim();
        System.out.print("  city 1111 " + cityName);

        // Names of two or fewer characters are ignored. Each list entry whose name equals the
        // city, ignoring case, starts its own map activity with the city, coordinates and current
        // number.
        if (cityName != null && cityName.length() > 2) {
            for (int i = 0; i < cities.size(); i++) {
                if (((CityLocation) cities.get(i)).getCityName().equalsIgnoreCase(cityName.trim())) {
                    double cityLat = ((CityLocation) cities.get(i)).getLatitude();
                    double cityLong = ((CityLocation) cities.get(i)).getLongitude();
                    Intent mapIntent = new Intent(CallerActivity.this, MapsActivityLoction.class);
                    mapIntent.putExtra("key_city", cityName);
                    mapIntent.putExtra("key_lat", cityLat);
                    mapIntent.putExtra("key_longi", cityLong);
                    mapIntent.putExtra("PHONE", phoneField.getText().toString());
                    startActivity(mapIntent);
                }
            }
        }
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Any exception in this method is caught at the end and skips all remaining steps. A
            // result without data, such as the location settings screen's, skips the contact lookup.
            Uri contactData = data != null ? data.getData() : null;
            String id = contactData != null ? contactData.getLastPathSegment() : null;
            // Queries the phone-number table for the row whose _ID is the last path segment of the
            // picked URI, fetching only the NUMBER column.
            Cursor cursor = id == null ? null : getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, ContactsContract.CommonDataKinds.Phone._ID + "=?", new String[]{id}, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    String phoneNo = cursor.getString(phoneIndex);
                    // Takes up to three leading characters so short numbers don't throw. "+91
                    // 98765 43210" has all non-digits removed to give "919876543210", then the
                    // first two digits are dropped, giving "9876543210". Other numbers only lose
                    // spaces between digits, so "98765 43210" becomes "9876543210" while hyphens
                    // stay.
                    String firstCharacter = phoneNo.substring(0, Math.min(phoneNo.length(), 3));

                    if (firstCharacter.equals("+91")) {
                        String replaceNonDigits = phoneNo.replaceAll("[\\D]", "");
                        String cleanNumber = replaceNonDigits.substring(2);

                        phoneField.setText(cleanNumber);

                    } else {
                        String cleanNumber = phoneNo.replaceAll("(?<=\\d) +(?=\\d)", "");
                        phoneField.setText(cleanNumber);
                    }
                }
                cursor.close();
                // In this branch, with GPS on, a dialog shows for 1 second and the method returns.
                // With GPS off, "Fetching Location" shows for 6 seconds and then MapsActivity
                // opens. Unless that return is taken, execution continues to the log line and the
                // second 1560 block below.
                if (requestCode == 1560) {
                    gpsEnabled = locationManager.
                            isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (gpsEnabled) {
                        progressDialog = new ProgressDialog(this);
                        progressDialog.show();
                        progressDialog.setTitle("Please Wait...");
                        progressDialog.setProgressStyle(progressDialog.STYLE_SPINNER);
                        progressDialog.setMessage("Your GPS Is Turn Off");
                        // The Handler posts to the current thread's looper, so the dismissal runs
                        // on the UI thread after the delay.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                            }
                        }, 1000);
                        return;
                    }
                    progressDialog = new ProgressDialog(this);
                    progressDialog.show();
                    progressDialog.setTitle("Please Wait...");
                    progressDialog.setProgressStyle(progressDialog.STYLE_SPINNER);
                    progressDialog.setMessage("Fetching Location");
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            Intent intent = new Intent(getApplicationContext(), MapsActivity.class);
                            startActivity(intent);
                        }
                    }, 6000);
                }
            }
            Log.w("TestActivity", "WARNING: Corrupted request response");
            // Here MapsActivity opens in both cases, after 1 second when GPS is on and after 6
            // seconds when it is off.
            if (requestCode == 1560) {
                gpsEnabled = locationManager.
                        isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (gpsEnabled) {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.show();
                    progressDialog.setTitle("Please Wait...");
                    progressDialog.setProgressStyle(progressDialog.STYLE_SPINNER);
                    progressDialog.setMessage("Your GPS Is Turn Off");
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            Intent intent = new Intent(getApplicationContext(), MapsActivity.class);
                            startActivity(intent);
                        }
                    }, 1000);
                } else {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.show();
                    progressDialog.setTitle("Please Wait...");
                    progressDialog.setProgressStyle(progressDialog.STYLE_SPINNER);
                    progressDialog.setMessage("Fetching Location");
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            Intent intent = new Intent(getApplicationContext(), MapsActivity.class);
                            startActivity(intent);
                        }
                    }, 6000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Opens the phone-number picker with request code 1. The chosen row comes back to
     * onActivityResult, which fills phoneField.
     */
    final class PickContactClickListener implements View.OnClickListener {
        final CallerActivity activity;

        PickContactClickListener(CallerActivity call) {
            activity = call;
        }

        @Override
        public final void onClick(View view) {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 1);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        android.support.v7.app.AlertDialog.Builder dialog;
        // An empty grantResults array, as when the request is interrupted, is treated like a
        // denial. Denial shows a dialog whose "Yes" asks again and whose "No" closes the screen. A
        // grant with GPS on opens MapsActivity after 1.5 seconds. A grant with GPS off offers the
        // location settings screen.
        if (requestCode == 1560) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                dialog = new android.support.v7.app.AlertDialog.Builder(CallerActivity.this);
                dialog.setTitle(R.string.Gps_notOpen);
                dialog.setMessage(R.string.Gps_notOpen_massege).setPositiveButton("Yes", new GpsPermissionListener(this)).setNegativeButton("No", new CancelExitListener(this));
                dialog.create().show();
                return;
            }
            gpsEnabled = locationManager.
                    isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (gpsEnabled) {
                final ProgressDialog dialog1 = new ProgressDialog(this);
                dialog1.show();
                dialog1.setTitle("Please Wait...");
                dialog1.setProgressStyle(dialog1.STYLE_SPINNER);
                dialog1.setMessage("Fetching Location");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog1.dismiss();
                        Intent intent = new Intent(getApplicationContext(), MapsActivity.class);
                        startActivity(intent);
                    }
                }, 1500);

            } else {
                dialog = new android.support.v7.app.AlertDialog.Builder(CallerActivity.this);
                dialog.setTitle(R.string.Gps_Permission);
                dialog.setMessage(R.string.Gps_cheack).setPositiveButton("Yes", new OpenLocationSettingsListener(this)).setNegativeButton("No", new DismissDialogListener(this));
                dialog.create().show();
                return;
            }
        }
    }


    final class GpsPermissionListener implements DialogInterface.OnClickListener {
        final CallerActivity activity;

        GpsPermissionListener(CallerActivity call) {
            activity = call;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            // Asks again with the same code 1560, so the answer comes back to
            // onRequestPermissionsResult. The deny dialog can repeat until the user grants or
            // presses "No".
            android.support.v4.app.ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1560);

        }
    }

    final class CancelExitListener implements DialogInterface.OnClickListener {
        final CallerActivity activity;

        CancelExitListener(CallerActivity call) {
            activity = call;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            // Cancels the dialog, then finishes the activity so the user leaves the screen.
            dialogInterface.cancel();
            activity.finish();
        }
    }

    final class OpenLocationSettingsListener implements DialogInterface.OnClickListener {
        final CallerActivity activity;

        OpenLocationSettingsListener(CallerActivity call) {
            activity = call;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            // The settings screen is started with code 1560, so on return onActivityResult runs
            // its GPS checks and can open MapsActivity.
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1560);
        }
    }

    final class DismissDialogListener implements DialogInterface.OnClickListener {
        /**
         * The activity argument is accepted but not kept; cancelling needs only the dialog.
         */
        DismissDialogListener(CallerActivity call) {
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.cancel();
        }
    }


    /**
     * After a 2-second spinner, calls showMapForCity on the UI thread. It uses whatever location
     * the last successful search wrote into locationText.
     */
    final class FetchLocationClickListener implements View.OnClickListener {
        final CallerActivity activity;

        FetchLocationClickListener(CallerActivity call) {
            activity = call;
        }

        @Override
        public final void onClick(View view) {
            final ProgressDialog dialog = new ProgressDialog(activity);
            dialog.show();
            dialog.setTitle("Please Wait...");
            dialog.setProgressStyle(dialog.STYLE_SPINNER);
            dialog.setMessage("Fetching Location...");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    showMapForCity();
                }
            }, 2000);
        }
    }


    final class SearchClickListener implements View.OnClickListener {
        final CallerActivity activity;

        SearchClickListener(CallerActivity call) {
            activity = call;
        }

        @Override
        public final void onClick(View view) {
            // Hides the keyboard, using the window token of the view that currently has focus.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.
                    getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            // Only text of exactly 10 characters starts a search; any other length gets the prompt
            // toast below.
            if (activity.phoneField.getText().toString().length() == 10) {
                final ProgressDialog dialog = new ProgressDialog(activity);
                dialog.show();
                dialog.setTitle("Please Wait...");
                dialog.setProgressStyle(dialog.STYLE_SPINNER);
                dialog.setMessage("Tracking Number...");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        String input = phoneField.getText().toString();
                        // The field is read again when the task runs. A value of 11, 12 or 13
                        // characters loses 1, 2 or 3 leading characters, e.g. "919876543210"
                        // becomes "9876543210".
                        if (input.length() == 11) {
                            input = input.substring(1, 11);
                        }
                        if (input.length() == 12) {
                            input = input.substring(2, 12);
                        }
                        if (input.length() == 13) {
                            input = input.substring(3, 13);
                        }
                        if (input != null && input.length() > 5) {

                            String unknownLocation = "Unknown Location";
                            // findSeries needs more than 5 characters, which the check above
                            // guarantees. CallerInfo.parse splits the slice into number and
                            // location. If either is shorter than 2 characters, the result panel
                            // is hidden and "Unknown Location" is shown.
                            String entry = findSeries(CallerActivity.this, input);
                            String numberValue = CallerInfo.parse(entry).number;
                            String locationValue = CallerInfo.parse(entry).location;
                            if (numberValue.length() < 2 || locationValue.length() < 2) {
                                resultLayout.setVisibility(View.GONE);
                                Toast.makeText(CallerActivity.this, unknownLocation, Toast.LENGTH_SHORT).show();
                            } else {
                                // The "\t:\t\t" prefix is display formatting; showMapForCity
                                // strips the colon and trims the tabs before matching city names.
                                locationText.setText("\t:\t\t" + CallerInfo.parse(entry).location);
                                resultLayout.setVisibility(View.VISIBLE);
                                mobileNumberText.setText("\t:\t\t" + phoneField.getText().toString());
                                locationText.setText("\t:\t\t" + CallerInfo.parse(entry).location);
                                networkText.setText("\t:\t\t" + CallerInfo.parse(entry).number);
                            }
                        } else {
                            Toast.makeText(activity, "Unknown Location", Toast.LENGTH_SHORT).show();
                            return;
                        }

                    }
                }, 2000);
            } else {
                Toast.makeText(activity, R.string.Toast_on_enter_MobileNumber, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed. The interstitial is shown only if it is already loaded.
        showInterstitialAd();
        finish();
    }

    public final void showInterstitialAd() {
        boolean isAdVisible = getResources().getBoolean(R.bool.isAdVisible);
        // The flag check comes first because interstitialAd is null when ads are off; isLoaded()
        // keeps an unfinished ad from being shown.
        if (isAdVisible == true) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }
}
