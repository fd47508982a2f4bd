/*
 * Stores host-and-address pairs in a one-table SQLite database. insert appends a row, and getAll
 * reads every row back in rowid order. Both open the database on demand through SQLiteOpenHelper,
 * which runs onCreate on first use.
 */
package app.ip;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The ip list, kept in the app's "ip.db".
 */
public class IpDao extends SQLiteOpenHelper {

    public IpDao(Context context) {
        super(context, "ip.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no key or unique constraint, so the same host may be stored more than
        // once.
        db.execSQL("CREATE TABLE ip (host TEXT, ip TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(IpEntry entry) {
        ContentValues values = new ContentValues();
        values.put("host", entry.host);
        values.put("ip", entry.ip);
        getWritableDatabase().insert("ip", null, values);
    }

    public List<IpEntry> getAll() {
        List<IpEntry> entries = new ArrayList<>();
        // Rows come back in rowid order, which follows insertion, and try-with-resources closes
        // the cursor.
        try (Cursor cursor = getReadableDatabase().query("ip", new String[]{"host", "ip"}, null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                entries.add(new IpEntry(cursor.getString(0), cursor.getString(1)));
            }
        }
        return entries;
    }
}
