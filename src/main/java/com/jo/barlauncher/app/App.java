/*
 * Holds one app entry of a row: the activity class and package it launches, a display name, an id,
 * a position and the id of its row. compareTo orders apps by position alone, so sorting a
 * collection of them gives row order. writeToParcel writes the six fields in the same order that
 * CREATOR reads them and passes them to the constructor, so the two must change together.
 */
package com.jo.barlauncher.app;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app of a row: the activity it launches and its place in the row. Apps are ordered by
 * position.
 */
public class App implements Parcelable, Comparable<App> {

    /**
     * mId and mPosition can change after construction; mName and mRowId stay fixed.
     */
    private long mId;
    private final String mName;
    private String mActivityName;
    private String mPackageName;
    private int mPosition;
    private final long mRowId;

    public App(long id, String name, String activityName, String packageName, int position, long rowId) {
        mId = id;
        mName = name;
        mActivityName = activityName;
        mPackageName = packageName;
        mPosition = position;
        mRowId = rowId;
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

    public String getActivityName() {
        return mActivityName;
    }

    public void setActivityName(String activityName) {
        mActivityName = activityName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public long getRowId() {
        return mRowId;
    }

    @Override
    public int compareTo(App app) {
        // Integer.compare avoids the overflow that subtracting two positions could cause. Apps at
        // the same position compare as equal.
        return Integer.compare(mPosition, app.mPosition);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(mId);
        // mName may be null; Parcel.writeString accepts null and readString gives it back.
        parcel.writeString(mName);
        parcel.writeString(mActivityName);
        parcel.writeString(mPackageName);
        parcel.writeInt(mPosition);
        parcel.writeLong(mRowId);
    }

    public static final Parcelable.Creator<App> CREATOR = new Parcelable.Creator<App>() {

        @Override
        public App createFromParcel(Parcel parcel) {
            // Java evaluates arguments left to right, so these reads follow the write order in
            // writeToParcel.
            return new App(parcel.readLong(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readInt(), parcel.readLong());
        }

        @Override
        public App[] newArray(int size) {
            return new App[size];
        }
    };
}
