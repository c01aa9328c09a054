/*
 * Holds one app's package name, label, cache and total sizes, version, system and threat flags,
 * plus an icon set after construction. As a Parcelable it is written field by field in
 * writeToParcel and rebuilt in CREATOR, and the two must keep the same field order.
 */
package com.sollefen.security.antivirus.adapter;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One scanned app. The icon is not parcelled; the results screen looks it up again.
 */
public class AppsListItem implements Parcelable {
    private final String packageName;
    private final String applicationName;
    private final long cacheSize;
    private final long size;
    private final String version;
    private final boolean system;
    private final boolean threat;
    /**
     * The only mutable field; null until setIcon is called, and null on any item rebuilt from a
     * parcel.
     */
    private Drawable icon;

    public AppsListItem(String packageName, String applicationName, long cacheSize, long size,
                        String version, boolean system, boolean threat) {
        this.packageName = packageName;
        this.applicationName = applicationName;
        this.cacheSize = cacheSize;
        this.size = size;
        this.version = version;
        this.system = system;
        this.threat = threat;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public long getSize() {
        return size;
    }

    public boolean isThreat() {
        return threat;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(packageName);
        out.writeString(applicationName);
        out.writeLong(cacheSize);
        out.writeLong(size);
        out.writeString(version);
        // Booleans are written as ints, 1 for true and 0 for false; the reader treats any nonzero
        // value as true.
        out.writeInt(system ? 1 : 0);
        out.writeInt(threat ? 1 : 0);
    }

    public static final Parcelable.Creator<AppsListItem> CREATOR = new Parcelable.Creator<AppsListItem>() {
        @Override
        public AppsListItem createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads happen in the write order:
            // string, string, long, long, string, int, int.
            return new AppsListItem(in.readString(), in.readString(), in.readLong(), in.readLong(),
                    in.readString(), in.readInt() != 0, in.readInt() != 0);
        }

        @Override
        public AppsListItem[] newArray(int size) {
            return new AppsListItem[size];
        }
    };
}
