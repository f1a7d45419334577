/*
 * An ArrayList of rows that mirrors the database. When built with a context, it opens a
 * DatabaseHandler and loads every row. After that, add, set and remove also write to the database,
 * and add and remove keep each row's position equal to its index. With a null context it is a
 * plain in-memory list. The caller must call close() to release the connection.
 */
package com.jo.barlauncher.row;

import android.content.Context;

import com.jo.barlauncher.database.DatabaseHandler;

import java.util.ArrayList;

public class RowList extends ArrayList<Row> {

    private DatabaseHandler mDatabaseHandler;

    private static final long serialVersionUID = 1L;

    public RowList(Context context) {
        super();

        if (context != null) {
            mDatabaseHandler = new DatabaseHandler(context);
            mDatabaseHandler.open();
            // ArrayList.addAll does not go through the overridden add, so loading the rows does
            // not write them back to the database.
            addAll(mDatabaseHandler.toRowList());
        }
    }

    public void open() {
        // Reopens the connection only when a handler exists and it is currently closed.
        if (mDatabaseHandler != null && !mDatabaseHandler.isOpen()) {
            mDatabaseHandler.open();
        }
    }

    public void close() {
        if (mDatabaseHandler != null) {
            mDatabaseHandler.close();
        }
    }

    /**
     * A linear search by id; it returns null when no row matches.
     */
    public Row findRowById(long id) {
        for (Row row : this) {
            if (row.getId() == id) {
                return row;
            }
        }
        return null;
    }

    @Override
    public boolean add(Row row) {
        // The new row's position is the list size before the insert; for example, adding to 2 rows
        // gives position 2.
        row.setPosition(size());
        if (mDatabaseHandler != null) {
            mDatabaseHandler.add(row);
        }
        return super.add(row);
    }

    @Override
    public Row set(int index, Row element) {
        if (mDatabaseHandler != null) {
            mDatabaseHandler.update(element);
        }
        return super.set(index, element);
    }

    @Override
    public Row remove(int index) {
        if (mDatabaseHandler != null) {
            mDatabaseHandler.delete(this.get(index));
        }
        // Shifts each later row down by one before removing. For example, removing index 1 of 4
        // sets the rows at indexes 2 and 3 to positions 1 and 2. Without a database handler,
        // positions are left unchanged.
        for (int i = index; i < super.size() - 1; i++) {
            updatePosition(i + 1, i);
        }
        return super.remove(index);
    }

    private void updatePosition(int index, int newValue) {
        if (mDatabaseHandler != null) {
            this.get(index).setPosition(newValue);
            mDatabaseHandler.update(this.get(index));
        }
    }

}
