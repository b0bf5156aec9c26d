/*
 * Robolectric tests for the number lookup screen: searching a number fills operator and circle
 * fields from the series data; the contact picker fills the field; View location opens the circle
 * map; returning from location settings opens the map; and a number handed in by intent fills the
 * field. The search helper types into the field, marks it focused, clicks search and advances
 * three simulated seconds, so every assertion reads a finished result. A SIM operator name is set
 * before each test through the telephony shadow.
 */
package beauty.cam.mobile.number.locator.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import beauty.cam.mobile.number.locator.DeviceProvider;
import beauty.cam.mobile.number.locator.Host;
import beauty.cam.mobile.number.locator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Number lookup: the search, the contact picker, View location and the number handed in. */
@RunWith(RobolectricTestRunner.class)
public class NumberLookupTest {

    /**
     * Runs before every test, so each activity starts with the same SIM operator name.
     */
    @Before
    public void sim() {
        // Android reports the SIM's operator; Robolectric's device has none until it is set.
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimOperatorName("Jio 4G");
    }

    /**
     * Builds a new activity for every call, then returns it after the search so tests can read its
     * fields and toasts.
     */
    private static Activity search(String number) {
        Activity caller = Robolectric.buildActivity(CallerActivity.class).setup().get();
        EditText field = caller.findViewById(R.id.et_phone);
        field.setText(number);
        // Typing focuses the field; Robolectric's activity tracks focus only when told.
        shadowOf(caller).setCurrentFocus(field);
        caller.findViewById(R.id.btn_launch).performClick();
        // Results are read only after these three simulated seconds have passed.
        Host.seconds(3);
        return caller;
    }

    /**
     * Reads a TextView's text by id; an id of any other view type throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void knownNumberShowsOperatorAndCircle() {
        Activity caller = search("7042012345");
        assertEquals(View.VISIBLE, caller.findViewById(R.id.mainrelative).getVisibility());
        // Each result field starts with a tab, a colon and two tabs, so the expected strings carry
        // that prefix.
        assertEquals("\t:\t\t7042012345", text(caller, R.id.mobileNumber));
        assertEquals("\t:\t\tJio", text(caller, R.id.network));
        assertEquals("\t:\t\tDelhi", text(caller, R.id.location));
    }

    @Test
    public void fiveDigitSeriesMissingFallsBackToFourDigits() {
        // Worked case: the five-digit series 98110 has no entry, so the lookup falls back to the
        // four-digit series 9811 and finds operator and circle there.
        Activity caller = search("9811012345");
        assertEquals("\t:\t\tVodafone", text(caller, R.id.network));
        assertEquals("\t:\t\tDelhi", text(caller, R.id.location));
    }

    @Test
    public void lastSeriesOfEachFileIsFound() {
        // Numbers from the last series of each data file must still resolve, so a lookup that
        // stops before the final entry fails here.
        assertEquals("\t:\t\tWest Bengal", text(search("7003012345"), R.id.location));
        assertEquals("\t:\t\tWest Bengal", text(search("9434012345"), R.id.location));
    }

    @Test
    public void wrongLengthOrUnknownSeriesAreToasted() {
        // Nine digits get the length toast; the second search uses a new activity, so the hidden
        // panel belongs to the unknown-series search.
        Activity caller = search("981001234");
        assertEquals(caller.getString(R.string.Toast_on_enter_MobileNumber), ShadowToast.getTextOfLatestToast());
        caller = search("6000012345");
        assertEquals("Unknown Location", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, caller.findViewById(R.id.mainrelative).getVisibility());
    }

    @Test
    public void pickedContactFillsTheTenDigits() {
        // Two contacts hold the same number, with and without the country prefix and spaces; both
        // must come out as the same ten digits.
        DeviceProvider.register(ContactsContract.AUTHORITY, "_id, data1")
                .add("_id", 5, "data1", "+91 98765 43210")
                .add("_id", 6, "data1", "98765 43210");
        Activity caller = Robolectric.buildActivity(CallerActivity.class).setup().get();
        caller.findViewById(R.id.imagecontact).performClick();
        // The picker intent is kept so each result below is delivered against the request it
        // started.
        Intent pick = Host.nextStarted(caller);
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, pick.getData());
        for (int id = 5; id <= 6; id++) {
            ((EditText) caller.findViewById(R.id.et_phone)).setText("");
            shadowOf(caller).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, String.valueOf(id))));
            assertEquals("9876543210", text(caller, R.id.et_phone));
        }
    }

    @Test
    public void viewLocationOpensTheCircleOnTheMap() {
        Activity caller = search("9820012345");
        caller.findViewById(R.id.button45).performClick();
        Host.seconds(3);
        Intent intent = Host.nextStarted(caller);
        assertEquals(MapsActivityLoction.class.getName(), intent.getComponent().getClassName());
        // A null second intent shows View location started the map only once, even after the
        // three-second wait.
        assertNull(Host.nextStarted(caller));
        // The map is built from the very intent the screen sent, so its extras arrive as they
        // would on a device.
        AppCompatActivity map = Robolectric.buildActivity(MapsActivityLoction.class, intent).setup().get();
        Host.until(() -> true);
        assertEquals("9820012345", text(map, R.id.toolbar_mapTitletext));
        // The marker is titled with the circle found by the lookup, and the camera sits on the
        // same point at zoom 5.0.
        assertEquals("marker Mumbai at lat/lng: (18.8151606,76.7751435)\ncamera lat/lng: (18.8151606,76.7751435) zoom 5.0",
                ((TextView) map.getSupportFragmentManager().findFragmentById(R.id.showonmap1).getView()).getText().toString());
    }

    @Test
    public void returnFromLocationSettingsOpensTheMap() {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        CallerActivity caller = Robolectric.buildActivity(CallerActivity.class).setup().get();
        // The permission callback is called directly with a grant and code 1560; GPS is off, so
        // the screen shows the settings dialog instead of the map.
        caller.onRequestPermissionsResult(1560, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, new int[]{PackageManager.PERMISSION_GRANTED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.until(() -> true);
        Intent settings = Host.nextStarted(caller);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // Even a cancelled return from settings leads on: after six simulated seconds the map
        // screen is started.
        shadowOf(caller).receiveResult(settings, Activity.RESULT_CANCELED, null);
        Host.seconds(6);
        assertEquals(MapsActivity.class.getName(), Host.nextStarted(caller).getComponent().getClassName());
    }

    @Test
    public void numberHandedInFillsTheField() {
        // A number with a country code handed in as the arraynumber extra lands in the field as
        // its last ten digits.
        Intent intent = new Intent().putExtra("arraynumber", "+919876543210");
        Activity caller = Robolectric.buildActivity(CallerActivity.class, intent).setup().get();
        assertEquals("9876543210", text(caller, R.id.et_phone));
    }
}
