/*
 * Keeps a bundled SQLite table of post offices in the app's files directory and answers pin code
 * and office name searches against it. refreshDatabase checks that file and copies the asset over
 * it when needed. Both searches need the file to exist at that path, open it read-only, turn each
 * PinRecord row into a PostOffice, and close it before returning. No connection is held between
 * calls. The helper's onCreate and onUpgrade do nothing.
 */
package beauty.cam.mobile.number.locator.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import beauty.cam.mobile.number.locator.location.PostOffice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public final class PinCodeDatabase extends SQLiteOpenHelper {
    private final Context context;
    private String databasePath;

    public PinCodeDatabase(Context context) {
        // The name and version handed to the helper are not used by the searches. They open
        // databasePath directly rather than through getReadableDatabase.
        super(context, "pinCodeData.db", null, 1);
        this.context = context;
        // The file lives in the app's files directory, not the helper's usual databases directory.
        // Every method here must use this same path.
        this.databasePath = context.getFilesDir().getAbsolutePath() + "/pinCodeData.db";
        System.out.println("<<<test constructor  jksd " + this.databasePath);
    }

    public final void onCreate(SQLiteDatabase db) {
        System.out.println("<< checking oncreate");
    }

    // Copies the bundled database from assets when it is missing or its first record holds no positive value.
    public final void refreshDatabase() {
        if (databaseExists()) {
            System.out.println("<< checking db exists");
            // Opened read-only, so this check never writes to the file.
            SQLiteDatabase database = SQLiteDatabase.openDatabase(this.databasePath, null, SQLiteDatabase.OPEN_READONLY);
            Cursor cursor = database.rawQuery("SELECT * FROM PinRecord ", null);
            System.out.println("<< check get version id");
            cursor.moveToFirst();
            // Column 0 of the first row is the pinCode column, as the searches below show. SQLite
            // reads null or non-numeric text as 0 here, and an empty table counts as 0, which makes
            // the next check replace the file.
            int dbVersionFromDB = cursor.getCount() > 0 ? cursor.getInt(0) : 0;
            cursor.close();
            database.close();
            System.out.println("check flow of data " + dbVersionFromDB);
            // Any value of zero or below, including the empty-table case, deletes the file and
            // copies it again. A first pinCode of 110001 leaves the file untouched.
            if (dbVersionFromDB <= 0) {
                System.out.println("<< checking db version  > current");
                File file = new File(this.databasePath);
                if (file.exists()) {
                    // The delete's result is not checked. copyDatabaseFromAssets also truncates
                    // the file when it opens its output stream.
                    file.delete();
                    System.out.println("<< checking db delete");
                }
                try {
                    // A failed copy is only printed, so the next search can still find a missing
                    // or partly written file.
                    copyDatabaseFromAssets();
                } catch (IOException e) {
                    System.out.println("<< checking exception 001 " + e);
                }
            }
        } else {
            try {
                System.out.println("<< checking start copying database");
                copyDatabaseFromAssets();
            } catch (IOException e) {
                System.out.println("<< checking exception 002 " + e);
            }
        }
    }

    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Only checks that the path exists; it does not check that the file is a valid database.
     */
    private boolean databaseExists() {
        boolean exists = false;
        try {
            exists = new File(this.databasePath).exists();
        } catch (SQLiteException e) {
            System.out.println("<< checking exception 009 " + e);
        }
        return exists;
    }

    private void copyDatabaseFromAssets() throws IOException {
        System.out.println("<< checking database copied 00");
        // The output stream is opened before the asset, so the target file is created or emptied
        // even if opening the asset then fails.
        OutputStream outputStream = new FileOutputStream(databasePath);
        InputStream input = this.context.getAssets().open("pinCodeData.db");
        byte[] buffer = new byte[1024];
        while (true) {
            // Copies in 1024-byte chunks. For example, a 2500-byte asset is written as 1024, 1024
            // and 452 bytes. The loop ends when read returns -1 at end of stream.
            int read = input.read(buffer);
            if (read > 0) {
                outputStream.write(buffer, 0, read);
                System.out.println("<< checking loop ");
            } else {
                input.close();
                outputStream.flush();
                outputStream.close();
                return;
            }
        }
    }

    public final ArrayList searchByOfficeName(String officeName) {
        ArrayList arrayList = new ArrayList();
        System.out.println("print input " + officeName);
        // This open is outside the try, so a missing or unreadable file throws to the caller
        // instead of returning an empty list.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(this.databasePath, null, SQLiteDatabase.OPEN_READONLY);
        try {
            // The term is wrapped in % on both sides, so "Nagar" matches any officeName that
            // contains it. The term is a bound argument, so quotes in it do not alter the SQL.
            Cursor cursor = database.rawQuery("SELECT * FROM PinRecord WHERE officeName LIKE ?", new String[]{"%" + officeName + "%"});
            if (cursor.moveToFirst()) {
                do {
                    PostOffice postOffice = new PostOffice();
                    // Columns 0 to 6 are read by position, so this code depends on the table's
                    // column order: pinCode, officeName, office type, delivery status, taluk,
                    // district, state.
                    postOffice.setPinCode(cursor.getString(0));
                    postOffice.setOfficeName(cursor.getString(1));
                    postOffice.setOfficeType(cursor.getString(2));
                    postOffice.setDeliveryStatus(cursor.getString(3));
                    postOffice.setTaluk(cursor.getString(4));
                    postOffice.setDistrict(cursor.getString(5));
                    postOffice.setState(cursor.getString(6));
                    arrayList.add(postOffice);
                } while (cursor.moveToNext());
            }
            try {
                cursor.close();
            } catch (Exception e) {
            }
            try {
                database.close();
            } catch (Exception e) {
            }
        } catch (Throwable throwable) {
            try {
                database.close();
            } catch (Exception e) {
            }
        }
        return arrayList;
    }

    public final ArrayList searchByPinCode(String pinCode) {
        ArrayList arrayList = new ArrayList();
        System.out.println("print input " + pinCode);
        SQLiteDatabase database = SQLiteDatabase.openDatabase(this.databasePath, null, SQLiteDatabase.OPEN_READONLY);
        try {
            // No % is added, so LIKE matches only rows whose whole pinCode equals the input,
            // ignoring ASCII case. Any % or _ the user types still acts as a wildcard.
            Cursor cursor = database.rawQuery("SELECT * FROM PinRecord WHERE pinCode LIKE ?", new String[]{pinCode});
            if (cursor.moveToFirst()) {
                do {
                    PostOffice postOffice = new PostOffice();
                    postOffice.setPinCode(cursor.getString(0));
                    postOffice.setOfficeName(cursor.getString(1));
                    postOffice.setOfficeType(cursor.getString(2));
                    postOffice.setDeliveryStatus(cursor.getString(3));
                    postOffice.setTaluk(cursor.getString(4));
                    postOffice.setDistrict(cursor.getString(5));
                    postOffice.setState(cursor.getString(6));
                    arrayList.add(postOffice);
                } while (cursor.moveToNext());
            }
            try {
                cursor.close();
            } catch (Exception e) {
            }
            try {
                database.close();
            } catch (Exception e) {
            }
        } catch (Throwable throwable) {
            try {
                database.close();
            } catch (Exception e) {
            }
        }
        return arrayList;
    }
}
