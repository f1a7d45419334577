package com.jo.barlauncher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jo.barlauncher.app.App;
import com.jo.barlauncher.app.AppList;
import com.jo.barlauncher.row.Row;
import com.jo.barlauncher.row.RowList;

import java.util.ArrayList;

/**
 * Handle database
 *
 */
public class DatabaseHandler {

    private final String[] mAppColumns = {
            "id",
            "activity_name",
            "package_name",
            "position",
            "row_id"};

    private final String[] mRowColumns = {
            "id",
            "name",
            "position"};

    private final SQLiteHelper mHelper;
    private SQLiteDatabase mDatabase;

    public DatabaseHandler(Context context) {
        mHelper = new SQLiteHelper(context);
    }

    /**
     * Open the database connection
     * @throws SQLException throw SQL exception
     */
    public void open() throws SQLException {
        mDatabase = mHelper.getWritableDatabase();
    }

    /**
     *
     * @return return true if the database is opened
     * @throws SQLException throw SQLException
     */
    public boolean isOpen() throws SQLException {
        return mDatabase.isOpen();
    }

    /**
     * Close the database
     */
    public void close() {
        mHelper.close();
    }

    /**
     * Insert the given application in the database
     *
     * @param app the given application
     */
    public void add(App app) {
        ContentValues values = new ContentValues();
        values.put("activity_name", app.getActivityName());
        values.put("package_name", app.getPackageName());
        values.put("position", app.getPosition());
        values.put("row_id", app.getRowId());
        // insert returns -1 on failure, and that value then becomes the app's id.
        long id = mDatabase.insert("apps", null, values);

        app.setId(id);
    }

    /**
     * Update the given application in the database
     * @param app the given application
     */
    public void update(App app) {
        ContentValues values = new ContentValues();
        values.put("activity_name", app.getActivityName());
        values.put("package_name", app.getPackageName());
        values.put("position", app.getPosition());
        values.put("row_id", app.getRowId());
        String where = "id = " + app.getId();

        mDatabase.update("apps", values, where, null);
    }

    /**
     * Delete the given application in the database
     * @param app the given application
     */
    public void delete(App app) {
        mDatabase.delete("apps", "id = " + app.getId(), null);
    }

    /**
     * Delete the given application in the database
     * @param _packageName the application Package Name
     */
    public void delete(String _packageName) {
        mDatabase.delete("apps", "package_name = ?", new String[]{String.valueOf(_packageName)});
    }

    /**
     * Load the applications of the given row, ordered by position
     * Note : Icon is not recovered from this method
     * @param _rowId the row ID
     */
    public AppList toAppList(long _rowId) {
        // A null context keeps this list from touching the database, so add below only renumbers
        // positions in memory instead of inserting again.
        AppList list = new AppList(null, _rowId);
        String selection = "row_id = " + _rowId;

        Cursor cursor = mDatabase.query("apps",
                mAppColumns, selection, null, null, null, "position");

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            long id = cursor.getLong(0);
            String activity = cursor.getString(1);
            String packageName = cursor.getString(2);
            int position = cursor.getInt(3);
            long rowId = cursor.getLong(4);

            // AppList.add resets the position to the list index; since rows come ordered by
            // position, indexes stay gap-free even when stored values had gaps.
            list.add(new App(id, null, activity, packageName, position, rowId));

            cursor.moveToNext();
        }
        cursor.close();

        return list;
    }

    /**
     * Load the applications with the given package name, ordered by position
     * Note : Icon is not recovered from this method
     * @param _packageName the application Package Name
     */
    public ArrayList<App> toAppList(String _packageName) {
        // A plain list is used here so positions read from the database are kept as stored.
        ArrayList<App> list = new ArrayList<>();
        String selection = "package_name = ?";

        Cursor cursor = mDatabase.query("apps",
                mAppColumns, selection, new String[]{String.valueOf(_packageName)}, null, null, "position");

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            long id = cursor.getLong(0);
            String activity = cursor.getString(1);
            String packageName = cursor.getString(2);
            int position = cursor.getInt(3);

            // The row id is not read here and is always 0.
            App app = new App(id, "", activity, packageName, position, 0L);
            list.add(app);

            cursor.moveToNext();
        }
        cursor.close();

        return list;
    }

    public void add(Row row) {
        ContentValues values = new ContentValues();
        values.put("name", row.getName());
        values.put("position", row.getPosition());
        // insert returns -1 on failure, and that value then becomes the row's id.
        long id = mDatabase.insert("rows", null, values);

        row.setId(id);
    }

    public void update(Row row) {
        ContentValues values = new ContentValues();
        values.put("name", row.getName());
        values.put("position", row.getPosition());
        String where = "id = " + row.getId();

        mDatabase.update("rows", values, where, null);
    }

    /**
     * Deletes the row and then every app that belongs to it, so no app is left pointing at a
     * missing row.
     */
    public void delete(Row row) {
        mDatabase.delete("rows", "id = " + row.getId(), null);
        mDatabase.delete("apps", "row_id = " + row.getId(), null);
    }

    public RowList toRowList() {
        // A null argument is passed so that adding loaded rows does not write them back to the
        // database.
        RowList rows = new RowList(null);

        Cursor cursor = mDatabase.query("rows",
                mRowColumns, null, null, null, null, "position");

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            long id = cursor.getLong(0);
            String name = cursor.getString(1);
            int position = cursor.getInt(2);
            Row row = new Row(id, name, position);

            rows.add(row);

            cursor.moveToNext();
        }
        cursor.close();

        return rows;
    }
}
