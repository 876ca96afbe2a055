// Stand-in for a change to a Google Play Games snapshot's metadata (not Google's code): the
// progress value to commit.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {
    private final long progressValue;

    private SnapshotMetadataChange(long progressValue) {
        this.progressValue = progressValue;
    }

    public long getProgressValue() {
        return progressValue;
    }

    public static class Builder {
        private long progressValue;

        public Builder fromMetadata(SnapshotMetadata metadata) {
            progressValue = metadata.getProgressValue();
            return this;
        }

        public Builder setProgressValue(long progressValue) {
            this.progressValue = progressValue;
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(progressValue);
        }
    }
}
