/* Stand-in for Play Games v2 saved games: a save's name, description and time. */
package com.google.android.gms.games.snapshot;

import android.os.Parcel;
import android.os.Parcelable;

public class SnapshotMetadata implements Parcelable {
    private final String name;
    private final String description;
    private final long modified;

    public SnapshotMetadata(String name, String description, long modified) {
        this.name = name;
        this.description = description;
        this.modified = modified;
    }

    public String getUniqueName() { return name; }

    public String getSnapshotId() { return "snapshot/" + name; }

    public long getLastModifiedTimestamp() { return modified; }

    public String getDescription() { return description; }

    public int describeContents() { return 0; }

    /** Passed in memory only (as an Intent extra), so nothing is written. */
    public void writeToParcel(Parcel p, int flags) {
    }
}
