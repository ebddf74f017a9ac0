/* Stand-in for Play Games v2 saved games: saves kept per name in memory for the process; no conflicts arise. */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SnapshotsClient {
    public static final String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA";
    public static final String EXTRA_SNAPSHOT_NEW = "com.google.android.gms.games.SNAPSHOT_NEW";
    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;
    private static final Map<String, byte[]> saved = new HashMap<>();
    private static final Map<String, SnapshotMetadata> metadata = new HashMap<>();

    public Task<Intent> getSelectSnapshotIntent(String title, boolean allowAdd, boolean allowDelete, int max) {
        return TaskCompletionSource.completed(new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT"), null);
    }

    public Task<DataOrConflict<Snapshot>> open(String name, boolean create) {
        return open(name, create, RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED);
    }

    /**
     * The policy is ignored and a conflict is never returned, whereas Play Games applies the
     * policy when saves clash.
     */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean create, int policy) {
        if (PlayGames.offline) {
            return TaskCompletionSource.completed(null, new Exception("Network error"));
        }
        if (!saved.containsKey(name)) {
            if (!create) {
                return TaskCompletionSource.completed(null, new Exception("No snapshot named " + name));
            }
            saved.put(name, new byte[0]);
            metadata.put(name, new SnapshotMetadata(name, "", System.currentTimeMillis()));
        }
        Snapshot s = new Snapshot(metadata.get(name), new SnapshotContents(saved.get(name)));
        return TaskCompletionSource.completed(new DataOrConflict<>(s), null);
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        try {
            byte[] bytes = snapshot.getSnapshotContents().close();
            String name = snapshot.getMetadata().getUniqueName();
            SnapshotMetadata m = new SnapshotMetadata(name, change.getDescription(), System.currentTimeMillis());
            saved.put(name, bytes);
            metadata.put(name, m);
            return TaskCompletionSource.completed(m, null);
        } catch (IOException e) {
            return TaskCompletionSource.completed(null, e);
        }
    }

    /** Keeps the chosen snapshot as the save and opens it again. */
    public Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, Snapshot snapshot) {
        SnapshotMetadata m = snapshot.getMetadata();
        Task<SnapshotMetadata> commit = commitAndClose(snapshot,
                new SnapshotMetadataChange.Builder().setDescription(m.getDescription()).build());
        return commit.isSuccessful() ? open(m.getUniqueName(), false) : TaskCompletionSource.completed(null, commit.getException());
    }

    public static class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) { this.data = data; }

        /**
         * Always false here, unlike Play Games, which reports clashes between devices.
         */
        public boolean isConflict() { return false; }

        public T getData() { return data; }

        public SnapshotConflict getConflict() { return null; }
    }

    public interface SnapshotConflict {
        Snapshot getSnapshot();

        Snapshot getConflictingSnapshot();

        String getConflictId();
    }
}
