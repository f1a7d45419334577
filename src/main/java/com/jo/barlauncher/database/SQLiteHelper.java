package com.jo.barlauncher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jo.barlauncher.R;

/**
 * Creates the database: the rows, and the apps of each row. A new database holds one row, so the
 * first start has a row to fill.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "barlauncher.db";
    /**
     * Existing databases keep this version's schema. Raising it runs onUpgrade, which does nothing
     * yet.
     */
    private static final int DATABASE_VERSION = 1;

    private final Context mContext;

    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // row_id is not a foreign key, so the schema removes nothing when a row goes; removing
        // that row's apps is left to the code.
        database.execSQL("CREATE TABLE apps ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "activity_name TEXT NOT NULL, "
                + "package_name TEXT NOT NULL, "
                + "position INTEGER NOT NULL, "
                + "row_id INTEGER NOT NULL)");
        database.execSQL("CREATE TABLE rows ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name TEXT NOT NULL, "
                + "position INTEGER NOT NULL)");

        // Gets id 1, the row AppListFragment shows when it is given none.
        ContentValues row = new ContentValues();
        // The name is read in the device's language at creation and stored as text, so it does not
        // follow later language changes.
        row.put("name", mContext.getString(R.string.example_row_name));
        // Position 0 is the first place in the row list.
        row.put("position", 0);
        database.insert("rows", null, row);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Version 1 is the only one so far: there is nothing to upgrade.
    }
}
