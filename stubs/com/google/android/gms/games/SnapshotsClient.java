// Stand-in for Google Play Games' saved games (not Google's code). SAVES keeps the committed
// snapshots by name in memory for the process; open hands out a copy, so only commitAndClose
// stores what was written. There is one device here, so no open ever meets a conflict.
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class SnapshotsClient {
    public static final Map<String, Snapshot> SAVES = new LinkedHashMap<>();

    /** The policy is not used: conflicts don't happen here. */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        Snapshot saved = SAVES.get(name);
        if (saved == null) {
            if (!createIfNotFound) {
                return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "No snapshot " + name)));
            }
            saved = store(name, 0, new byte[0]);
        }
        return Tasks.forResult(new DataOrConflict<>(copy(saved), null));
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        String name = snapshot.getMetadata().getUniqueName();
        // Only the change's progress value is kept, and the modification time is set to now; Play
        // Games also applies the change's description, played time and cover image.
        return Tasks.forResult(store(name, change.getProgressValue(), snapshot.getSnapshotContents().readFully()).getMetadata());
    }

    /** The opened copy is dropped; the stored save stays as it was. */
    public Task<Void> discardAndClose(Snapshot snapshot) {
        return Tasks.forResult(null);
    }

    public Task<String> delete(SnapshotMetadata metadata) {
        SAVES.remove(metadata.getUniqueName());
        Log.i("SnapshotsClient", "deleted " + metadata.getUniqueName());
        return Tasks.forResult(metadata.getUniqueName());
    }

    /** Keeps the given snapshot as the save of its name. */
    public Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, Snapshot snapshot) {
        SnapshotMetadata metadata = snapshot.getMetadata();
        Snapshot kept = store(metadata.getUniqueName(), metadata.getProgressValue(), snapshot.getSnapshotContents().readFully());
        return Tasks.forResult(new DataOrConflict<>(copy(kept), null));
    }

    private static Snapshot store(String name, long progress, byte[] data) {
        Snapshot snapshot = new Snapshot(new SnapshotMetadata(name, progress, System.currentTimeMillis()), data);
        SAVES.put(name, snapshot);
        Log.i("SnapshotsClient", "stored " + snapshot);
        return snapshot;
    }

    private static Snapshot copy(Snapshot snapshot) {
        return new Snapshot(snapshot.getMetadata(), snapshot.getSnapshotContents().readFully());
    }

    public static class DataOrConflict<T> {
        private final T data;
        private final SnapshotConflict conflict;

        public DataOrConflict(T data, SnapshotConflict conflict) {
            this.data = data;
            this.conflict = conflict;
        }

        public T getData() {
            return data;
        }

        public boolean isConflict() {
            return conflict != null;
        }

        public SnapshotConflict getConflict() {
            return conflict;
        }
    }

    public static class SnapshotConflict {
        private final String conflictId;
        private final Snapshot snapshot;
        private final Snapshot conflictingSnapshot;

        public SnapshotConflict(String conflictId, Snapshot snapshot, Snapshot conflictingSnapshot) {
            this.conflictId = conflictId;
            this.snapshot = snapshot;
            this.conflictingSnapshot = conflictingSnapshot;
        }

        public String getConflictId() {
            return conflictId;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }

        public Snapshot getConflictingSnapshot() {
            return conflictingSnapshot;
        }
    }
}
