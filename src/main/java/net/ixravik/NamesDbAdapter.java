/*
 * Keeps a list of names in one SQLite table keyed by an autoincrement _id. open creates the table
 * on first use and holds a writable connection, which the insert, delete and query methods share
 * until close.
 */
package net.ixravik;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The saved names, in the app's own SQLite database. open must run before the other methods.
 */
public class NamesDbAdapter
{
    private static final String DATABASE_NAME = "names.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "names";

    private Context mContext;
    private SQLiteDatabase mDb;

    public NamesDbAdapter(Context context)
    {
        mContext = context;
    }

    public void open()
    {
        // A new helper is made on each open; onCreate runs only when names.db does not exist yet,
        // so an existing file keeps the table it was made with.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(mContext, DATABASE_NAME, null, DATABASE_VERSION)
        {
            public void onCreate(SQLiteDatabase db)
            {
                db.execSQL("CREATE TABLE " + TABLE_NAME
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL)");
            }

            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
            {
            }
        };
        mDb = helper.getWritableDatabase();
    }

    public void close()
    {
        mDb.close();
    }

    public void createName(String name)
    {
        ContentValues values = new ContentValues();
        values.put("name", name);
        mDb.insert(TABLE_NAME, null, values);
    }

    public void deleteName(long rowId)
    {
        // The id is bound as a string argument; an id that matches no row deletes nothing.
        mDb.delete(TABLE_NAME, "_id = ?", new String[] { String.valueOf(rowId) });
    }

    /**
     * Columns "_id" and "name", oldest first.
     */
    public Cursor fetchAllName()
    {
        // AUTOINCREMENT never reuses an _id, so ordering by it lists names in the order they were
        // inserted.
        return mDb.query(TABLE_NAME, new String[] { "_id", "name" }, null, null, null, null, "_id");
    }
}
