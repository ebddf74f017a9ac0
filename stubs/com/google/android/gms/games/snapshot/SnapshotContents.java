/* Stand-in for Play Games v2 saved games: an opened save's bytes until closed. */
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents {
    private byte[] bytes;
    private boolean closed;

    public SnapshotContents(byte[] bytes) { this.bytes = bytes; }

    public boolean writeBytes(byte[] content) {
        if (!closed) {
            bytes = content.clone();
        }
        return !closed;
    }

    public boolean isClosed() { return closed; }

    public byte[] readFully() throws IOException {
        if (closed) {
            throw new IOException("Snapshot contents are closed");
        }
        return bytes.clone();
    }

    /** Closes the contents and returns their last bytes (for SnapshotsClient.commitAndClose). */
    public byte[] close() throws IOException {
        byte[] last = readFully();
        closed = true;
        return last;
    }
}
