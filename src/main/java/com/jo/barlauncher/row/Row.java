package com.jo.barlauncher.row;

/**
 * A named row of apps; its position is its place in the row list and in the bar's order.
 */
public class Row {

    private long mId;
    private String mName;
    private int mPosition;

    public Row(long id, String name, int position) {
        mId = id;
        mName = name;
        mPosition = position;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        // Changes only this object; MainActivity writes it back with mRows.set.
        mName = name;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * The row list shows each row by its name.
     */
    @Override
    public String toString() {
        return mName;
    }
}
