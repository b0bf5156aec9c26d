/*
 * Robolectric tests for the home screen and the screens it leads to. They cover permission
 * requests and their request codes, which activity each button starts, the call log list read from
 * a registered fake provider, the current-location map and the settings links. Each test builds a
 * fresh activity, clicks its views, and reads the outcome from Robolectric shadows or from Host's
 * queue of started intents. Permissions are granted on the application shadow before or between
 * clicks, so one test can check both the asking path and the opening path.
 */
package beauty.cam.mobile.number.locator.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.CallLog;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import beauty.cam.mobile.number.locator.DeviceProvider;
import beauty.cam.mobile.number.locator.Host;
import beauty.cam.mobile.number.locator.R;
import beauty.cam.mobile.number.locator.Util.AppInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Home screen, call log, current location, settings links and the ads every screen loads. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Grants at application level, which later permission checks see at once; no prompt is
     * answered, so onRequestPermissionsResult is not called.
     */
    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * Pops the next started intent through Host and returns its target class name; if nothing was
     * started the null intent throws NullPointerException, so tests that expect no start call
     * Host.nextStarted directly.
     */
    private static String started(Activity activity) {
        return Host.nextStarted(activity).getComponent().getClassName();
    }

    /**
     * The application's LocationManager, whose shadow lets tests enable providers, set last-known
     * fixes and list registered update listeners.
     */
    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    @Test
    public void homeAsksPhoneAndContactsAndOpensScreens() {
        // setup() runs the activity through create, start and resume, so a permission request made
        // during startup is already recorded here.
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Phone state and contacts are asked for together, in one request with code 91, and in
        // that order.
        assertEquals(91, shadowOf(home).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{"android.permission.READ_PHONE_STATE", "android.permission.READ_CONTACTS"},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);
        // Both buttons are clicked before anything is granted, so these screens open without
        // waiting on the request.
        home.findViewById(R.id.mobileTracker).performClick();
        assertEquals(CallerActivity.class.getName(), started(home));
        home.findViewById(R.id.pinCode).performClick();
        assertEquals(LoadFragment.class.getName(), started(home));

        // No ad network: the banner hides, and with no interstitial loaded Back just finishes.
        Host.seconds(1);
        assertEquals(View.GONE, home.findViewById(R.id.adsview).getVisibility());
        home.findViewById(R.id.btn_Back).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void grantedPhoneAndContactsAreNotAskedAgain() {
        grant("android.permission.READ_PHONE_STATE", "android.permission.READ_CONTACTS");
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With both permissions granted before the activity starts, no request is recorded, so
        // getLastRequestedPermission returns null.
        assertNull(shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void callLogAsksFirstThenOpens() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without READ_CALL_LOG the click only asks, with code 1560, and starts nothing; the same
        // click after granting opens the call log screen directly.
        home.findViewById(R.id.callLog).performClick();
        assertEquals(1560, shadowOf(home).getLastRequestedPermission().requestCode);
        assertNull(Host.nextStarted(home));
        grant("android.permission.READ_CALL_LOG");
        home.findViewById(R.id.callLog).performClick();
        assertEquals(CallLogDetail.class.getName(), started(home));
    }

    @Test
    public void yourLocationAsksOpensOrOffersSettings() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Covers three outcomes in turn: asking with code 22, opening the map once permission and
        // GPS are on, and offering settings once both providers are off.
        home.findViewById(R.id.yourLocation).performClick();
        assertEquals(22, shadowOf(home).getLastRequestedPermission().requestCode);

        grant("android.permission.ACCESS_FINE_LOCATION");
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        home.findViewById(R.id.yourLocation).performClick();
        assertEquals(MapsActivity.class.getName(), started(home));
        // An empty listener list shows the home screen left no location update request registered
        // after opening the map.
        assertEquals(List.of(), shadowOf(locationManager()).getLocationUpdateListeners());

        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        home.findViewById(R.id.yourLocation).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The alert title is read through the appcompat alertTitle id because the dialog is an
        // appcompat AlertDialog.
        assertEquals("GPS is settings", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An always-true condition is used, here and below, to let queued main-thread work run
        // before the started intent is read.
        Host.until(() -> true);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Host.nextStarted(home).getAction());
    }

    @Test
    public void callLogListsCallsNewestFirst() {
        grant("android.permission.READ_CALL_LOG");
        // Rows go in out of date order (two hours ago, now, one hour ago), so the expected order
        // shows the list comes out newest first, not in insertion order; row 2 has no name, so its
        // number is shown.
        long now = System.currentTimeMillis();
        // Registered under the call log authority, so the screen's query reads these three rows.
        DeviceProvider calls = DeviceProvider.register(CallLog.AUTHORITY, "_id, name, number, date INTEGER, duration, type")
                .add("_id", 1, "name", "Asha", "number", "9810012345", "date", now - 7_200_000, "duration", 30, "type", CallLog.Calls.INCOMING_TYPE)
                .add("_id", 2, "number", "9811012345", "date", now, "duration", 60, "type", CallLog.Calls.OUTGOING_TYPE)
                .add("_id", 3, "name", "Ravi", "number", "9820012345", "date", now - 3_600_000, "duration", 0, "type", CallLog.Calls.MISSED_TYPE);
        List<Runnable> background = new ArrayList<>();
        // AsyncTask bodies are captured instead of run, so the test decides when the background
        // load happens and can check the state in between.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        AppCompatActivity log = Robolectric.buildActivity(CallLogDetail.class).setup().get();
        RecyclerView list = log.findViewById(R.id.recycler_view);
        // Runs the single captured background task on the test thread; remove(0) fails if the
        // screen queued none.
        background.remove(0).run();
        // The adapter's list changes on the main thread only, with its notification.
        assertEquals(0, list.getAdapter().getItemCount());
        // The cursor the provider last handed out must already be closed once the background work
        // has run.
        assertTrue(calls.lastCursor.isClosed());
        // Waits until the main thread posts the result and the adapter reports all three rows.
        Host.until(() -> list.getAdapter().getItemCount() == 3);
        // Expected rows in display order: the nameless outgoing call shows its number and the
        // others show their names, with the call type text exactly as the screen writes it.
        String[][] expected = {{"9811012345", "Outgoing call"}, {"Ravi", "Missed Call"}, {"Asha", "Incomming Call"}};
        long[] dates = {now, now - 3_600_000, now - 7_200_000};
        int[] icons = {R.drawable.ic_outgoing, R.drawable.ic_missed, R.drawable.ic_incomming};
        for (int i = 0; i < 3; i++) {
            // Rows are created and bound through the adapter by hand rather than by a layout pass,
            // so every row is checked whether or not it would be on screen.
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            assertEquals(expected[i][0], ((TextView) row.itemView.findViewById(R.id.contactNumber)).getText().toString());
            assertEquals(expected[i][1], ((TextView) row.itemView.findViewById(R.id.callType)).getText().toString());
            // Date and time use the default locale and time zone on both sides: day and short
            // month name, then 12-hour time with its AM/PM marker.
            assertEquals(new SimpleDateFormat("d MMM").format(dates[i]), ((TextView) row.itemView.findViewById(R.id.date)).getText().toString());
            // getCreatedFromResId tells which drawable resource the icon was loaded from.
            assertEquals(icons[i], shadowOf(((ImageView) row.itemView.findViewById(R.id.callTypeimg)).getDrawable()).getCreatedFromResId());
            assertEquals(new SimpleDateFormat("hh:mm a").format(dates[i]), ((TextView) row.itemView.findViewById(R.id.time)).getText().toString());
        }
    }

    @Test
    public void callLogWithoutPermissionIsEmpty() {
        // A row exists, but READ_CALL_LOG is never granted, so the list must stay empty.
        DeviceProvider.register(CallLog.AUTHORITY, "_id, name, number, date INTEGER, duration, type")
                .add("_id", 1, "number", "9810012345", "date", 1, "duration", 1, "type", CallLog.Calls.INCOMING_TYPE);
        AppCompatActivity log = Robolectric.buildActivity(CallLogDetail.class).setup().get();
        // Waits for the latest dialog to close before counting rows; this needs the screen to have
        // shown one, because getLatestDialog would otherwise return null.
        Host.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((RecyclerView) log.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void currentLocationMarkerAtLastNetworkFix() {
        grant("android.permission.ACCESS_FINE_LOCATION");
        // Only the network provider is on and has a last-known fix, so the marker position shows
        // the screen used that provider's fix.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(28.6139);
        fix.setLongitude(77.209);
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        // The controller is kept so the activity can be destroyed at the end and its listeners
        // checked.
        ActivityController<MapsActivity> controller = Robolectric.buildActivity(MapsActivity.class).setup();
        AppCompatActivity maps = controller.get();
        Host.until(() -> true);
        Fragment map = maps.getSupportFragmentManager().findFragmentById(R.id.map);
        String shown = ((TextView) map.getView()).getText().toString();
        // startsWith leaves room for more lines after the camera; here the marker title is null
        // and the zoom is 16.0, unlike 5.0 on the circle and pin code maps.
        assertTrue(shown, shown.startsWith("marker null at lat/lng: (28.6139,77.209)\ncamera lat/lng: (28.6139,77.209) zoom 16.0"));
        controller.destroy();
        // Destroying the activity must remove every location update listener it registered.
        assertEquals(List.of(), shadowOf(locationManager()).getLocationUpdateListeners());
    }

    @Test
    public void settingsLinks() {
        // Each link is read from the activity's started-intent queue, which getNextStartedActivity
        // drains one at a time.
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.btn_ratenowST).performClick();
        // By default Robolectric does not check that an activity handles an intent, so the market
        // URI attempt succeeds and no fallback runs.
        assertEquals("market://details?id=beauty.cam.mobile.number.locator", shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.btn_moreappsST).performClick();
        assertEquals(AppInfo.developerUrl, shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.btn_privacyST).performClick();
        assertEquals(settings.getString(R.string.privacy_url), shadowOf(settings).getNextStartedActivity().getDataString());

        ConnectivityManager manager = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the privacy link starts nothing, which the null next intent
        // shows.
        shadowOf(manager).setActiveNetworkInfo(null);
        settings.findViewById(R.id.btn_privacyST).performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());

        settings.findViewById(R.id.btn_Back).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStoreApp() {
        // With checkActivities on, startActivity throws ActivityNotFoundException for intents
        // nothing resolves; only the web intent is given a resolver below, so the store URI fails
        // and the click must fall back to the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id=beauty.cam.mobile.number.locator"));
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registered for exactly this web intent, so only that URL resolves.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.btn_ratenowST).performClick();
        assertEquals(web.getDataString(), shadowOf(settings).getNextStartedActivity().getDataString());
    }
}
