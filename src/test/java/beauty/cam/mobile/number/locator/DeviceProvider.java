/*
 * Serves as a content provider for device data in tests, backed by one in-memory SQLite table per
 * registration. register() creates the table from a column list, and add() inserts rows of
 * column-value pairs. query() runs the caller's projection, selection and order against that
 * table, except that a phone_lookup/NUMBER URI is turned into an equality match on the number
 * column. The cursor of the latest query is kept in lastCursor.
 */
package beauty.cam.mobile.number.locator;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * A device provider (call log, contacts) for tests: one in-memory table, queried as asked; a
 * phone_lookup/NUMBER path finds the rows of that number.
 */
public class DeviceProvider extends ContentProvider {
    /**
     * SQLiteDatabase.create(null) opens an in-memory database, so each provider instance starts
     * with no tables and keeps nothing after the test.
     */
    private final SQLiteDatabase database = SQLiteDatabase.create(null);
    /**
     * The cursor returned by the most recent query, left open for the test to inspect.
     */
    public Cursor lastCursor;

    /** Registers a provider for the authority, its table made of the given columns. */
    public static DeviceProvider register(String authority, String columns) {
        DeviceProvider provider = Robolectric.setupContentProvider(DeviceProvider.class, authority);
        // columns is pasted into the CREATE TABLE as SQL, for example "_id, number, display_name"
        // in CallPopupTest. query() relies on a column called number for phone lookups.
        provider.database.execSQL("CREATE TABLE rows (" + columns + ")");
        return provider;
    }

    /**
     * Takes alternating column names and values. Every value is stored as String.valueOf, so
     * add("_id", 1) stores "1", and an odd count of arguments runs past the array end.
     */
    public DeviceProvider add(Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        }
        database.insert("rows", null, values);
        return this;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getPathSegments().get(0).equals("phone_lookup")) {
            // The caller's selection is replaced, not combined. For example,
            // phone_lookup/9810099999 matches only rows whose number is "9810099999".
            selection = "number = ?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        }
        return lastCursor = database.query("rows", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
