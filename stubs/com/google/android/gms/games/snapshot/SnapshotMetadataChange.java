/* Stand-in for Play Games v2 saved games: what a commit changes. */
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

public class SnapshotMetadataChange {
    private final String description;

    private SnapshotMetadataChange(String description) { this.description = description; }

    public String getDescription() { return description; }

    public static class Builder {
        private String description;

        /** Cover images are accepted but not kept by this stand-in. */
        public Builder setCoverImage(Bitmap coverImage) { return this; }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public SnapshotMetadataChange build() { return new SnapshotMetadataChange(description); }
    }
}
