/*
 * Holds App entries in a list that is mirrored to the database through DatabaseHandler. Each
 * constructor loads the entries for either a row ID or a package name. The add, set, remove and
 * undo methods write to the database before they change the list. A null context leaves the
 * handler null, so the list then acts as a plain list; DatabaseHandler builds its results this
 * way.
 */
package com.jo.barlauncher.app;

import android.content.Context;

import com.jo.barlauncher.database.DatabaseHandler;

import java.util.ArrayList;
import java.util.Collections;

public class AppList extends ArrayList<App> {
    private static final long serialVersionUID = 1L;
    private DatabaseHandler mDatabaseHandler;

    public AppList(Context context, long rowId) {
        super();

        if (context != null) {
            mDatabaseHandler = new DatabaseHandler(context);
            mDatabaseHandler.open();
            addAll(mDatabaseHandler.toAppList(rowId));
        }
    }

    public AppList(Context context, String packageName) {
        super();

        if (context != null) {
            mDatabaseHandler = new DatabaseHandler(context);
            mDatabaseHandler.open();
            addAll(mDatabaseHandler.toAppList(packageName));
        }
    }

    public void open() {
        if (mDatabaseHandler != null && !mDatabaseHandler.isOpen()) {
            mDatabaseHandler.open();
        }
    }

    public void close() {
        if (mDatabaseHandler != null) {
            mDatabaseHandler.close();
        }
    }

    @Override
    public boolean add(App app) {
        // The new app's position is its index at the end of the list, so in a list of three it
        // becomes 3.
        app.setPosition(this.size());

        if (mDatabaseHandler != null) {
            mDatabaseHandler.add(app);
        }

        return super.add(app);
    }

    @Override
    public App set(int position, App app) {
        if (mDatabaseHandler != null) {
            mDatabaseHandler.update(app);
        }

        return super.set(position,app);
    }

    @Override
    public App remove(int position) {
        if (mDatabaseHandler != null) {
             mDatabaseHandler.delete(this.get(position));
         }

        // Later apps are renumbered down by one before removal; removing index 1 of four stores
        // positions 1 and 2 for the apps at indexes 2 and 3.
        for (int i=position;i<super.size()-1;i++) {
            updatePosition(i+1,i);
        }

        return super.remove(position);
    }

    public void undo(App app) {
        if (mDatabaseHandler != null) {
            mDatabaseHandler.add(app);
        }

        // Apps at or after the restored position are shifted up by one, then sorting puts the list
        // back in order.
        for (int i=app.getPosition();i<this.size();i++) {
            updatePosition(i,i+1);
        }

        super.add(app);
        Collections.sort(this);
    }

    /**
     * Nothing happens without a database handler, so a plain list keeps its positions.
     */
    public void updatePosition(int oldPosition, int newPosition) {
        if (mDatabaseHandler != null) {
            this.get(oldPosition).setPosition(newPosition);
            mDatabaseHandler.update(this.get(oldPosition));
        }
    }
}
