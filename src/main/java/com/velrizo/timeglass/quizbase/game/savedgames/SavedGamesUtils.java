/*
 * Syncs quiz progress with a Google Play Games snapshot named "save". loadGame, saveGame and
 * deleteGameSave each get the SnapshotsClient from the GameHelper, return early when it is null,
 * and open the snapshot asynchronously; the completion listener then loads, saves or deletes. The
 * saved data is plain text of key=value pairs, each ending in '|'. serializeGame builds it from
 * GameState, and readGameSave parses it back into a SavedGame that is applied to GameState. A
 * static flag lets a load succeed once until it is reset, and save conflicts keep the snapshot
 * with higher progress, with a bounded number of retries.
 */
package com.velrizo.timeglass.quizbase.game.savedgames;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.game.storage.QuestionSolutionDto;
import com.velrizo.timeglass.quizbase.game.storage.QuestionStateDto;
import com.velrizo.timeglass.quizbase.gameservices.GameHelper;
import com.velrizo.timeglass.quizbase.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

public class SavedGamesUtils {

    /**
     * Neither keys nor values may contain '=' or '|', because readGameSave splits on these
     * characters with no escaping.
     */
    private static final String KV_SEPARATOR = "=";
    private static final String ENTRIES_SEPARATOR = "|";
    /**
     * Retries count from 0, so resolveConflict runs with 0 through 3. After the fourth resolution
     * the continuation throws instead of saving again.
     */
    private static final int MAX_SNAPSHOT_RESOLVE_RETRIES = 3;
    /**
     * Snapshot name passed to open; the true argument there creates the snapshot when it does not
     * exist yet.
     */
    private static final String SAVE_KEY = "save";


    /**
     * Set only after a successful load, and it makes loadGame a no-op. It is static, so every
     * caller in the process shares it.
     */
    private static boolean gameLoaded = false;

    /**
     * Clears the once-only guard so that the next loadGame reads the snapshot again.
     */
    public static void resetGameLoaded() {
        gameLoaded = false;
    }


    public static void loadGame(final GameHelper gameHelper) {
        if (gameLoaded)
            return; //We only want to load online results once!

        // The load result reaches GameState later, from the task callback, never before this
        // method returns.
        final SnapshotsClient snapshotsClient = getSnapshotsClient(gameHelper);
        if (snapshotsClient == null) {
            Logger.log("SavedResultsUtils: cannot load game - not connected");
            return;
        }

        Logger.log("SavedResultsUtils: Trying to load online results");

        openSnapshot(snapshotsClient, (task) -> loadGameInternal(task, snapshotsClient));
    }

    public static void saveGame(final GameHelper gameHelper) {
        final SnapshotsClient snapshotsClient = getSnapshotsClient(gameHelper);
        if (snapshotsClient == null) {
            Logger.log("SavedResultsUtils: cannot save game - not connected");
            return;
        }

        // Unlike loading, saving is not guarded by a flag. The conflict retry count starts at 0
        // here.
        openSnapshot(snapshotsClient, (task) -> saveGameInternal(task, snapshotsClient, 0));
    }

    public static void deleteGameSave(final GameHelper gameHelper) {
        final SnapshotsClient snapshotsClient = getSnapshotsClient(gameHelper);
        if (snapshotsClient == null) {
            Logger.log("SavedResultsUtils: cannot delete game - not connected");
            return;
        }

        openSnapshot(snapshotsClient, (task) -> deleteGameInternal(task, snapshotsClient));
    }

    private static SnapshotsClient getSnapshotsClient(final GameHelper gameHelper) {
        return gameHelper.getSnapshotsClient();
    }

    ///////////////// INTERNAL METHODS TO CALL


    private static void loadGameInternal(final Task<SnapshotsClient.DataOrConflict<Snapshot>> task, final SnapshotsClient snapshotsClient) {
        try {
            // getResult throws when the open task failed; that exception and any other thrown here
            // are reported by the catch below, not rethrown.
            final Snapshot snapshot = task.getResult().getData();

            //Guard if we must delete old game
            final long lastModifiedTimestamp = snapshot.getMetadata().getLastModifiedTimestamp();
            // A snapshot last modified before the latest local reset is stale: a reset at 2000
            // with a snapshot at 1500 leads to deletion instead of loading. A timestamp of 0 skips
            // this check.
            if (lastModifiedTimestamp > 0 && GameState.getLastGameReset() > lastModifiedTimestamp) {
                Logger.log("SavedGameUtils: Old game, must try to delete game again! Last reset: %s, snapshot timestamp: %s", GameState.getLastGameReset(), lastModifiedTimestamp);

                // The delete is asynchronous, and its outcome is only logged by deleteSnapshot's
                // listeners.
                deleteSnapshot(snapshotsClient, snapshot.getMetadata());
                snapshotsClient.discardAndClose(snapshot);

                // Returns without setting gameLoaded, so a later loadGame reads the save again.
                return;
            }


            // readFully takes the whole contents, which are parsed and passed to
            // GameState.applySavedGame.
            GameState.applySavedGame(readGameSave(snapshot.getSnapshotContents().readFully()));
            // Nothing was written, so the snapshot is discarded rather than committed. Only a load
            // that gets this far sets the flag.
            snapshotsClient.discardAndClose(snapshot);

            Logger.log("SavedGameUtils: Game loaded!");

            gameLoaded = true;

        } catch (final Exception e) {
            GoogleAnalyticsUtils.trackBug("SavedResultsUtils: Error loading online results", e);
        }
    }

    private static void saveGameInternal(final Task<SnapshotsClient.DataOrConflict<Snapshot>> task, final SnapshotsClient snapshotsClient, final int retries) {
        try {
            // Serializing inside the callback captures GameState as it is when the open completes,
            // not as it was when saveGame was called.
            final ByteArrayOutputStream stream = serializeGame();

            final SnapshotsClient.DataOrConflict<Snapshot> snapshotResult = task.getResult();
            // On a conflict nothing is written here. resolveConflict picks a winner and re-enters
            // this method with the resolve task and retries + 1.
            if (snapshotResult.isConflict()) {
                resolveConflict(snapshotResult.getConflict(), snapshotsClient, retries);

                return;
            }

            final Snapshot snapshot = snapshotResult.getData();
            // writeBytes replaces the snapshot contents with the full serialized text.
            snapshot.getSnapshotContents().writeBytes(stream.toByteArray());

            // The progress value is the completed-question count; resolveConflict compares this
            // field to choose between snapshots.
            final SnapshotMetadataChange snapshotMetadataChange = new SnapshotMetadataChange.Builder()
                    .fromMetadata(snapshot.getMetadata())
                    .setProgressValue(GameState.getTotalCompletedQuestions())
                    .build();

            commitSnapshot(snapshotsClient, snapshot, snapshotMetadataChange);
        } catch (final Exception e) {
            GoogleAnalyticsUtils.trackBug("SavedResultsUtils: Error saving online results", e);
        }
    }

    private static void resolveConflict(final SnapshotsClient.SnapshotConflict conflict, final SnapshotsClient snapshotsClient, final int retries) {
        final Snapshot snapshot = conflict.getSnapshot();
        final Snapshot conflictSnapshot = conflict.getConflictingSnapshot();

        // Keep the snapshot with the higher progress; on a tie the conflicting one wins
        final Snapshot resolved = snapshot.getMetadata().getProgressValue() > conflictSnapshot.getMetadata().getProgressValue() ? snapshot : conflictSnapshot;

        // When resolving completes, its task is fed back into saveGameInternal. The current
        // GameState is then written, or a further conflict goes round again.
        snapshotsClient.resolveConflict(conflict.getConflictId(), resolved)
                .continueWithTask(
                        task -> {
                            // Exceeding the limit throws inside the continuation, which fails the
                            // returned task; nothing in this method catches it.
                            if (retries >= MAX_SNAPSHOT_RESOLVE_RETRIES) {
                                // Failed to resolve conflict!
                                throw new RuntimeException(String.format("Could not resolve snapshot conflicts of local %s and server %s ", conflictSnapshot, snapshot));
                            }

                            // Try again
                            saveGameInternal(task, snapshotsClient, retries + 1);

                            // This runs right after saveGameInternal returns, while its commit may
                            // still be in progress.
                            Logger.log("SavedGameUtils: resolved conflict of local %s and server %s to %s", conflictSnapshot, snapshot, resolved);

                            return null;
                        });

    }

    private static void deleteGameInternal(final Task<SnapshotsClient.DataOrConflict<Snapshot>> task, final SnapshotsClient snapshotsClient) {
        try {
            // Opening creates the snapshot if it is absent, and deletion goes by its metadata.
            // Errors up to the delete call land in the catch below; failures of the delete itself
            // reach deleteSnapshot's listeners.
            final Snapshot snapshot = task.getResult().getData();

            deleteSnapshot(snapshotsClient, snapshot.getMetadata());
            snapshotsClient.discardAndClose(snapshot);

        } catch (final Exception e) {
            GoogleAnalyticsUtils.trackBug("SavedResultsUtils: Error deleting online results", e);
        }
    }

    ////////////////////////////////// HELPER METHODS

    private static void openSnapshot(final SnapshotsClient snapshotsClient, final OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>> onCompleteListener) {
        try {
            // last argument is the conflict resolution policy
            snapshotsClient.open(SAVE_KEY, true, 4)
                    .addOnCompleteListener(onCompleteListener)
                    .addOnCanceledListener(() -> Logger.log("SavedGameUtils: openSnapshot cancelled"))
                    .addOnFailureListener((e) -> GoogleAnalyticsUtils.trackBug("SavedGameUtils: exception in openSnapshot", e));
        } catch (Exception e) {
            // Only exceptions thrown while starting the call land here; asynchronous failures go
            // to the listeners above.
            GoogleAnalyticsUtils.trackBug("Open snapshot failed", e);
        }
    }

    private static void commitSnapshot(final SnapshotsClient snapshotsClient, final Snapshot snapshot, final SnapshotMetadataChange snapshotMetadataChange) {
        try {
            // commitAndClose writes the contents and metadata change and releases the snapshot.
            // Completion is only logged.
            snapshotsClient.commitAndClose(snapshot, snapshotMetadataChange)
                    .addOnCompleteListener((task) -> Logger.log("SavedGameUtils: commitSnapshot completed"))
                    .addOnCanceledListener(() -> Logger.log("SavedGameUtils: commitSnapshot cancelled"))
                    .addOnFailureListener((e) -> GoogleAnalyticsUtils.trackBug("SavedGameUtils: exception in commitSnapshot", e));
        } catch (Exception e) {
            GoogleAnalyticsUtils.trackBug("Commit snapshot failed", e);
        }
    }


    private static void deleteSnapshot(final SnapshotsClient snapshotsClient, final SnapshotMetadata snapshotMetadata) {
        try {
            snapshotsClient.delete(snapshotMetadata)
                    .addOnCompleteListener((task) -> Logger.log("SavedGameUtils: deleteSnapshot completed"))
                    .addOnCanceledListener(() -> Logger.log("SavedGameUtils: deleteSnapshot cancelled"))
                    .addOnFailureListener((e) -> GoogleAnalyticsUtils.trackBug("SavedGameUtils: exception in deleteSnapshot", e));
        } catch (Exception e) {
            GoogleAnalyticsUtils.trackBug("Delete snapshot failed", e);
        }
    }

    ////////////////////////////////////////////////////////////// SAVED GAME UTILS ///////////////////////////////////////////////////////////////////////

    /// Reading DATA:
    private static SavedGame readGameSave(final byte[] data) {
        // Decodes with the platform default charset, the same one IOUtils.write(String,
        // OutputStream) uses when serializeGame writes.
        final String stringData = new String(data);

        // LinkedHashMap keeps the entries in the order they appear in the save.
        final HashMap<String, String> map = new LinkedHashMap<>();
        Logger.log("SavedGameUtils: reading game from online save '%s'", stringData);
        // split drops empty tokens, so the trailing '|' yields no entry: "tries=3|hintsUsed=1|"
        // gives two entries. The blank check catches whitespace-only entries.
        for (final String entry : StringUtils.split(stringData, ENTRIES_SEPARATOR)) {
            if (StringUtils.isBlank(entry)) {
                Logger.log("SavedGameUtils: Blank value???");
                continue;
            }

            // An entry with no value part yields a one-element array, and kvEntry[1] throws,
            // ending the whole load in loadGameInternal's catch. "a=b=c" keeps only "b".
            final String[] kvEntry = StringUtils.split(entry, KV_SEPARATOR);
            map.put(kvEntry[0], kvEntry[1]);
        }

        return new SavedGame(map);
    }

    /// Storing DATA:
    private static ByteArrayOutputStream serializeGame() throws IOException {
        // This is only the initial capacity; the stream grows as needed.
        final ByteArrayOutputStream stream = new ByteArrayOutputStream(256000);

        // Keys must match the names SavedGame reads; "hintsProgress" carries the score progress
        // for the next hint. For example, 12 completed questions writes
        // "totalCompletedQuestions=12|".
        IOUtils.write(makeEntry("totalCompletedQuestions", GameState.getTotalCompletedQuestions()), stream);
        IOUtils.write(makeEntry("tries", GameState.getTries()), stream);
        IOUtils.write(makeEntry("perfectTries", GameState.getPerfectTries()), stream);
        IOUtils.write(makeEntry("hintsAvailable", GameState.getHintsAvailable()), stream);
        IOUtils.write(makeEntry("hintsUsed", GameState.getHintsUsed()), stream);
        IOUtils.write(makeEntry("hintsProgress", GameState.getScoreProgressForNextHint()), stream);

        // Each question adds two entries, its state and then its solution, under keys from the two
        // DTO classes.
        for (final QuizQuestion question : GameState.getAllGameQuestions()) {
            IOUtils.write(makeQuestionEntry(question), stream);
        }

        // The full serialized text is logged only in debug builds.
        if (Utils.isDebug()) {
            Logger.log("SavedGameUtils: Serialized game: " + stream.toString());
        } else {
            Logger.log("SavedGameUtils: Serialized game");
        }

        return stream;
    }

    private static String makeQuestionEntry(final QuizQuestion question) {
        return makeEntry(QuestionStateDto.getQuestionKey(question), new QuestionStateDto(question.getState()).encodeState())
                + makeEntry(QuestionSolutionDto.getQuestionKey(question),
                new QuestionSolutionDto(question.isCompleted(), question.getState().isPerfect(), question.getState().getScore()).encodeState());
    }

    private static String makeEntry(final String key, final int value) {
        return makeEntry(key, String.valueOf(value));
    }

    private static String makeEntry(final String key, final String value) {
        // Every entry, including the last, ends with the separator; readGameSave relies on split
        // dropping the empty tail.
        return key + KV_SEPARATOR + value + ENTRIES_SEPARATOR;
    }

}
