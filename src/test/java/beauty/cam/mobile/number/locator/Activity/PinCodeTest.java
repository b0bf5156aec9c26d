/*
 * Robolectric tests for the pin code screen and its two tabs: searching by pin, searching by
 * office name with suggestions, the detail screens, and the share texts and maps they start, plus
 * PinCodeDatabase's copy and validation rules. Opening the screen copies pinCodeData.db into the
 * app's files directory. The database test writes that file itself to check when refreshDatabase
 * replaces the copy and when it keeps it. Helpers find tab fragments by class, wait for started
 * intents and unwrap share choosers.
 */
package beauty.cam.mobile.number.locator.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import beauty.cam.mobile.number.locator.Host;
import beauty.cam.mobile.number.locator.R;
import beauty.cam.mobile.number.locator.database.PinCodeDatabase;
import beauty.cam.mobile.number.locator.fragment.PinCodeFragment;
import beauty.cam.mobile.number.locator.fragment.PostOfficeFragment;
import beauty.cam.mobile.number.locator.location.PostOffice;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Pin code and post office search, their detail screens, shares and maps, and the database rules. */
@RunWith(RobolectricTestRunner.class)
public class PinCodeTest {

    private static AppCompatActivity openPinCodes() {
        AppCompatActivity screen = Robolectric.buildActivity(LoadFragment.class).setup().get();
        // The screen counts as ready only once both tab fragments are attached, so this waits for
        // exactly two.
        Host.until(() -> screen.getSupportFragmentManager().getFragments().size() == 2);
        return screen;
    }

    /**
     * Finds a tab by fragment type rather than position; a missing type fails with its class as
     * the message.
     */
    private static Fragment tab(AppCompatActivity screen, Class<?> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError(type);
    }

    private static Intent waitStarted(Activity activity) {
        // A one-element array carries the intent out of the lambda, which can only capture
        // effectively final locals; the wait ends at the first started intent.
        Intent[] started = new Intent[1];
        Host.until(() -> (started[0] = Host.nextStarted(activity)) != null);
        return started[0];
    }

    private static String text(android.view.View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Checks the chooser's action and its "Share with" title, then returns the wrapped send intent
     * that carries the text.
     */
    private static Intent sharedText(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static String mapText(AppCompatActivity map, int id) {
        // Queued work runs before the map fragment's text is read.
        Host.until(() -> true);
        return ((TextView) map.getSupportFragmentManager().findFragmentById(id).getView()).getText().toString();
    }

    @Test
    public void screenHasTwoTabsAndCopiesTheDatabase() {
        File copy = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pinCodeData.db");
        // The copy must be absent before the screen opens, so finding it afterwards shows opening
        // the screen wrote it.
        assertTrue(!copy.exists());
        AppCompatActivity screen = openPinCodes();
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        assertEquals("Search Via Pin", tabs.getTabAt(0).getText());
        // The first tab has plain text and the second a custom view, so each is read its own way.
        assertEquals("Search Via Location", ((TextView) tabs.getTabAt(1).getCustomView()).getText());
        assertTrue(copy.exists());
    }

    @Test
    public void pinSearchListsItsOfficesThatShareAndMap() {
        AppCompatActivity screen = openPinCodes();
        android.view.View pinTab = tab(screen, PinCodeFragment.class).getView();
        ((TextView) pinTab.findViewById(R.id.autoCompletePin)).setText("500001");
        pinTab.findViewById(R.id.getbutton).performClick();
        // waitStarted polls because the pin search does not start the detail screen synchronously
        // inside the click.
        Intent found = waitStarted(screen);
        assertEquals("500001", found.getStringExtra("_pincode_"));

        Activity detail = Robolectric.buildActivity(ShowDetail.class, found).setup().get();
        ListView list = detail.findViewById(R.id.listView);
        Host.until(() -> list.getAdapter() != null);
        // Pin 500001 has two offices; the title carries the count and the pin, including the space
        // before the closing parenthesis.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2 Results Found (500001 )", text(detail.getWindow().getDecorView(), R.id.toolbar_titaltext1));
        // Row 1 is built straight from the adapter, with no view to recycle.
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals(":\t\tGandhi Bhawan", text(row, R.id.postOfficeNameViewMain));
        assertEquals(":\t\tNon-Delivery", text(row, R.id.deliveryStatusViewMain));
        assertEquals(":\t\tTelangana", text(row, R.id.stateNameViewMain));

        row.findViewById(R.id.sharepinlayout).performClick();
        // The share text lists every field of the office in a fixed order, one per line.
        assertEquals("Pincode= 500001\nPostOfficeName= Gandhi Bhawan\nPostOfficeType= S.O\nDeliveryStatus =Non-Delivery\n"
                        + "Taluk= Hyderabad\nDistrict= Hyderabad\nState= Telangana",
                sharedText(Host.nextStarted(detail)).getStringExtra(Intent.EXTRA_TEXT));
        row.findViewById(R.id.showpinmap).performClick();
        AppCompatActivity map = Robolectric.buildActivity(showmappincode.class, Host.nextStarted(detail)).setup().get();
        // Title and marker show the office's state, not its name.
        assertEquals("Telangana", text(map.getWindow().getDecorView(), R.id.toolbar_mapTitletext));
        assertEquals("marker Telangana at lat/lng: (17.8760325,79.2727065)\ncamera lat/lng: (17.8760325,79.2727065) zoom 5.0",
                mapText(map, R.id.mappin));
    }

    @Test
    public void unknownOrEmptyPinIsToasted() {
        AppCompatActivity screen = openPinCodes();
        android.view.View pinTab = tab(screen, PinCodeFragment.class).getView();
        String[][] pinsAndToasts = {{"999999", "Please Insert Proper Pin Code"}, {"", "Enter Pin Code"}};
        for (String[] pinAndToast : pinsAndToasts) {
            // The toast shadow is reset each round, so the wait below sees only the toast from
            // this click.
            ShadowToast.reset();
            ((TextView) pinTab.findViewById(R.id.autoCompletePin)).setText(pinAndToast[0]);
            pinTab.findViewById(R.id.getbutton).performClick();
            Host.until(() -> ShadowToast.getLatestToast() != null);
            assertEquals(pinAndToast[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void officeSearchSuggestsAndOpensThePickedOffice() {
        AppCompatActivity screen = openPinCodes();
        Fragment officeTab = tab(screen, PostOfficeFragment.class);
        AutoCompleteTextView area = officeTab.getView().findViewById(R.id.postofficeView);

        officeTab.getView().findViewById(R.id.getbutton).performClick();
        // Searching before anything is typed toasts the area prompt.
        assertEquals(" please Enter your Area! ", ShadowToast.getTextOfLatestToast());

        area.setText("bazar");
        // "bazar" matches anywhere in the name, so three suggestions come back in the asserted
        // order.
        Host.until(() -> area.getAdapter().getCount() == 3);
        assertEquals(List.of("Bazargate", "Lalbazar", "Panbazar"),
                List.of(area.getAdapter().getItem(0), area.getAdapter().getItem(1), area.getAdapter().getItem(2)));
        shadowOf(screen).setCurrentFocus(area);
        // A pick from the drop-down, as AutoCompleteTextView makes it: the text, unfiltered, then the item listener.
        area.setText((CharSequence) area.getAdapter().getItem(2), false);
        // Position 2 with a null parent and view picks "Panbazar", the third suggestion.
        area.getOnItemClickListener().onItemClick(null, null, 2, 2);
        assertEquals("Panbazar", area.getText().toString());
        officeTab.getView().findViewById(R.id.getbutton).performClick();
        Intent office = Host.nextStarted(screen);
        assertEquals(PostOfficeShowDetail.class.getName(), office.getComponent().getClassName());
        // The picked office's pin and state go to the detail screen as extras.
        assertEquals("781001", office.getStringExtra("PinCode"));
        assertEquals("Assam", office.getStringExtra("State"));

        // Text that no longer equals the picked name is refused again, so a search needs an exact
        // pick.
        area.setText("Panbaza");
        ShadowToast.reset();
        officeTab.getView().findViewById(R.id.getbutton).performClick();
        assertEquals(" please Enter your Area! ", ShadowToast.getTextOfLatestToast());

        Activity detail = Robolectric.buildActivity(PostOfficeShowDetail.class, office).setup().get();
        assertEquals(":\t\tPanbazar", text(detail.getWindow().getDecorView(), R.id.postOfficeNameViewMain));
        detail.findViewById(R.id.sharepostlayout).performClick();
        // The detail screen shares the DATASHOW extra as it arrived, without rebuilding the text.
        assertEquals(office.getStringExtra("DATASHOW"), sharedText(Host.nextStarted(detail)).getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(office.getStringExtra("DATASHOW").contains("PostOffice =Panbazar"));
        detail.findViewById(R.id.showPostmap).performClick();
        // Three simulated seconds pass after the map click before its started intent is read.
        Host.seconds(3);
        AppCompatActivity map = Robolectric.buildActivity(AreashowonMap.class, Host.nextStarted(detail)).setup().get();
        assertEquals("Assam", text(map.getWindow().getDecorView(), R.id.toolbar_mapTitletext));
        assertEquals("marker Assam at lat/lng: (26.0533574,92.8493994)\ncamera lat/lng: (26.0533574,92.8493994) zoom 5.0",
                mapText(map, R.id.maparea));
    }

    /**
     * Maps results to office names; every item is cast to PostOffice, so any other type fails.
     */
    private static List<String> names(List<?> offices) {
        List<String> names = new ArrayList<>();
        for (Object office : offices) {
            names.add(((PostOffice) office).getOfficeName());
        }
        return names;
    }

    @Test
    public void databaseRules() {
        File copy = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pinCodeData.db");
        // A copy is written before the database is built; its first pin code is not a number, so
        // refreshDatabase must replace it with the bundled data, and "Old" disappears.
        SQLiteDatabase invalid = SQLiteDatabase.openOrCreateDatabase(copy, null);
        invalid.execSQL("CREATE TABLE PinRecord (pinCode, officeName, officeType, deliveryStatus, taluk, district, state)");
        invalid.execSQL("INSERT INTO PinRecord VALUES ('none', 'Old', '', '', '', '', '')");
        invalid.close();
        PinCodeDatabase database = new PinCodeDatabase(RuntimeEnvironment.getApplication());
        database.refreshDatabase();
        assertEquals(List.of(), names(database.searchByOfficeName("Old")));

        // Office names match substrings, while pin codes match only whole codes: the five-digit
        // "11000" finds nothing, and 110001 finds five offices.
        assertEquals(List.of("Bazargate", "Lalbazar", "Panbazar"), names(database.searchByOfficeName("bazar")));
        assertEquals(List.of(), names(database.searchByPinCode("11000")));
        assertEquals(5, database.searchByPinCode("110001").size());

        // A copy whose first pin code is a positive number is kept as it is.
        SQLiteDatabase valid = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Only the 110001 rows are left; if refreshDatabase replaced this copy, 500001 would come
        // back.
        valid.execSQL("DELETE FROM PinRecord WHERE pinCode <> '110001'");
        valid.close();
        database.refreshDatabase();
        assertEquals(List.of(), names(database.searchByPinCode("500001")));
    }
}
