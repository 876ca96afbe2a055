// Stand-in for a Google Play Games snapshot's metadata (not Google's code): name, progress value
// and last-modified time.
package com.google.android.gms.games.snapshot;

/**
 * Here this is a class built directly; in Play Games, SnapshotMetadata is an interface whose
 * objects come from the service.
 */
public class SnapshotMetadata {
    private final String uniqueName;
    private final long progressValue;
    private final long lastModifiedTimestamp;

    public SnapshotMetadata(String uniqueName, long progressValue, long lastModifiedTimestamp) {
        this.uniqueName = uniqueName;
        this.progressValue = progressValue;
        this.lastModifiedTimestamp = lastModifiedTimestamp;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public long getProgressValue() {
        return progressValue;
    }

    public long getLastModifiedTimestamp() {
        return lastModifiedTimestamp;
    }

    @Override
    public String toString() {
        return uniqueName + " progress " + progressValue + " at " + lastModifiedTimestamp;
    }
}
