/*
 * Robolectric tests of level progress and of the question screen's extra features, each starting
 * from newGame() and driven through the Player helpers. Tests reach screens either by tapping
 * through the menus and building each started activity with next(), or by opening a question pager
 * directly with level and question ids. Level completion is checked through the completion dialog,
 * toasts, the hint counter and activity results. Expert mode, the options dialog, the large
 * picture and sharing are checked through started Intents, dialogs and the pixels of decoded or
 * written bitmaps, which native graphics mode makes real.
 */
package com.velrizo.timeglass.products.quiz;

import static android.os.Environment.DIRECTORY_PICTURES;
import static android.os.Environment.getExternalStoragePublicDirectory;
import static com.velrizo.timeglass.products.quiz.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.kyleduo.switchbutton.SwitchButton;
import com.velrizo.timeglass.quizbase.BaseQuestionPagerActivity;
import com.velrizo.timeglass.quizbase.QuestionPageHelpActivity;
import com.velrizo.timeglass.quizbase.QuestionPageLargeImageActivity;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.tiles.LetterTile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgressJobsTest
{
    @Test
    public void lastAnswerOfLevelShowsDialogClosesGridAndToastsUnlocks()
    {
        MainMenuActivity menu = newGame();
        tap(menu, R.id.play_button);
        LevelsListActivity list = next(menu);
        // Item 0 is the first level; item 0 of the grid below is its first question.
        shadowOf(list.getListView()).performItemClick(0);
        LevelActivity level = next(list);
        shadowOf((GridView) level.findViewById(R.id.levels_grid)).performItemClick(0);
        // Peeked, not popped, so next() below can still take the same Intent; it is kept so the
        // pager's result can be handed back to the level screen at the end.
        Intent request = shadowOf(level).peekNextStartedActivityForResult().intent;
        QuestionPagerActivity pager = next(level);

        // Three of the level's four questions are answered and continued; the fourth is only
        // typed, so its completion dialog stays open.
        answerAndContinue(pager);
        answerAndContinue(pager);
        // The second answer already unlocks the next level, before this one is finished.
        assertTrue(ShadowToast.showedToast("Level Colors unlocked!"));
        answerAndContinue(pager);
        type(pager, pager.getCurrentQuestion().getAnswer());

        View completed = dialog().getWindow().getDecorView();
        assertEquals("You have completed Level Shapes!", text(completed, R.id.level_completed_dialog_text));
        assertEquals("Score: 140", text(completed, R.id.level_completed_dialog_stats_score));
        assertEquals("Perfect answers: 4", text(completed, R.id.level_completed_dialog_stats_perfects));
        assertEquals("Bonus hints: 3", text(completed, R.id.level_completed_dialog_bonus));
        assertTrue(ShadowToast.showedToast("Level Night unlocked!"));
        // 10 hints at the start, 2 gained on the way and the dialog's 3 bonus hints give 15.
        assertEquals(String.valueOf(10 + 2 + 3), text(pager.getWindow().getDecorView(), R.id.hints_left_counter));

        tapContinue(pager);
        assertTrue(pager.isFinishing());
        // Robolectric does not pass results between activities by itself, so the pager's result
        // code and Intent are delivered to the level screen, which must then finish as well.
        shadowOf(level).receiveResult(request, shadowOf(pager).getResultCode(), shadowOf(pager).getResultIntent());
        assertTrue(level.isFinishing());
    }

    @Test
    public void lastAnswerOfLastLevelOpensEndGame()
    {
        // Each level is opened directly; solveLevel returns once the pager finishes after the
        // level's last answer.
        newGame();
        solveLevel(openQuestion(QuestionPagerActivity.class, 0, 0));
        solveLevel(openQuestion(QuestionPagerActivity.class, 1, 0));
        QuestionPagerActivity last = openQuestion(QuestionPagerActivity.class, 2, 0);
        solveLevel(last);
        // next() still works on the finishing pager because the Intent it started is still queued.
        EndGameActivity end = next(last);
        assertEquals("Congratulations!", text(end.getWindow().getDecorView(), R.id.header_text));

        // Two expert levels follow; finishing the second opens the expert ending screen.
        solveLevel(openQuestion(ExpertQuestionPagerActivity.class, 0, 0));
        ExpertQuestionPagerActivity expert = openQuestion(ExpertQuestionPagerActivity.class, 1, 0);
        solveLevel(expert);
        ExpertEndGameActivity expertEnd = next(expert);
        assertEquals(expertEnd.getString(R.string.expert_congratulations_text),
                text(expertEnd.getWindow().getDecorView(), R.id.congratulations_text));
    }

    @Test
    public void expertButtonWorksOnceALevelIsDoneAndPicturesAreShuffled()
    {
        MainMenuActivity menu = newGame();
        tap(menu, R.id.expert_button);
        // While expert mode is locked, the button shows a toast and starts no screen.
        assertEquals("Expert mode is locked: complete 1 level to unlock it", toast());
        assertNull(shadowOf(menu).getNextStartedActivity());

        // One solved level is enough to unlock expert mode, and the toast appears as it happens.
        solveLevel(openQuestion(QuestionPagerActivity.class, 0, 0));
        assertTrue(ShadowToast.showedToast("Expert mode unlocked!"));
        assertTrue(GameState.isExpertUnlocked());

        tap(menu, R.id.expert_button);
        ExpertLevelsListActivity list = next(menu);
        shadowOf(list.getListView()).performItemClick(0);
        ExpertLevelActivity level = next(list);
        shadowOf((GridView) level.findViewById(R.id.levels_grid)).performItemClick(0);
        ExpertQuestionPagerActivity pager = next(level);
        ImageView picture = page(pager).getView().findViewById(R.id.question_image);
        // The picture on show differs from the plain q_ring drawable, so the expert question shows
        // an altered picture.
        assertFalse(((BitmapDrawable) picture.getDrawable()).getBitmap().sameAs(decode(pager, R.drawable.q_ring)));

        type(pager, "RING");
        // After the right answer the view holds a TransitionDrawable; its second layer, index 1,
        // is the o_ring picture.
        Bitmap solved = ((BitmapDrawable) ((TransitionDrawable) picture.getDrawable()).getDrawable(1)).getBitmap();
        assertTrue(solved.sameAs(decode(pager, R.drawable.o_ring)));
    }

    @Test
    public void optionsDialogByButtonAndKeySwitchesResetsHelpsAndShowsStatistics()
    {
        newGame();
        GameState.setSoundsOn(true);
        GameState.setVibrationsOn(false);
        QuestionPagerActivity pager = openQuestion(QuestionPagerActivity.class, 0, 0);
        // Two letters are typed first, so Reset question has something to clear.
        type(pager, "CI");
        // The dialog is opened here with the on-screen Menu button and later with the menu key, so
        // both routes are covered.
        tap(find(pager.getWindow().getDecorView(), pager.getString(R.string.layout_menu)));
        SwitchButton sound = dialog().findViewById(R.id.sound_switch);
        SwitchButton vibrations = dialog().findViewById(R.id.vibrations_switch);
        // The start values were set above (sound on, vibrations off), so each tap must flip its
        // switch.
        assertTrue(sound.isChecked());
        tap(sound);
        tap(vibrations);
        assertFalse(GameState.isSoundsOn());
        assertTrue(GameState.isVibrationsOn());

        tapInDialog("Reset question");
        // Reset asks for confirmation; after yes every tile must be free again.
        tapInDialog(pager.getString(android.R.string.yes));
        for (LetterTile tile : letterTiles(page(pager).getView()))
        {
            assertTrue(tile.isFree());
        }

        menuKey(pager);
        // The reopened dialog shows the flipped values, so they were stored in GameState and not
        // only in the old switches.
        assertFalse(((SwitchButton) dialog().findViewById(R.id.sound_switch)).isChecked());
        assertTrue(((SwitchButton) dialog().findViewById(R.id.vibrations_switch)).isChecked());
        tapInDialog("Statistics");
        // Nothing has been solved yet: 0 of the 12 puzzles, which is three levels of four
        // questions.
        assertEquals("0/12", text(dialog().getWindow().getDecorView(), R.id.stats_solved_puzzles));

        menuKey(pager);
        tapInDialog("Help");
        // Help only has to start QuestionPageHelpActivity; the Intent is checked without building
        // that screen.
        assertEquals(QuestionPageHelpActivity.class.getName(), shadowOf(pager).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingThePictureOpensTheLargePictureAndCloseReturns()
    {
        newGame();
        QuestionPagerActivity pager = openQuestion(QuestionPagerActivity.class, 0, 1);
        // Question 1 of level 0 is the second question, whose picture is q_square.
        tap(page(pager).getView().findViewById(R.id.question_image));
        QuestionPageLargeImageActivity large = next(pager);
        ImageView picture = large.findViewById(R.id.question_large_image);
        assertTrue(((BitmapDrawable) picture.getDrawable()).getBitmap().sameAs(decode(large, R.drawable.q_square)));

        // Close must finish only the large picture screen and leave the pager running.
        tap(find(large.getWindow().getDecorView(), "Close"));
        assertTrue(large.isFinishing());
        assertFalse(pager.isFinishing());
    }

    /**
     * ShareImageUtils fixes its folder when it is first loaded, in the temp folder of the test
     * that runs then; a sandbox of its own makes that this test's.
     */
    @Test
    @Config(instrumentedPackages = "share.in.a.sandbox.of.its.own")
    public void shareAsksForStorageThenSendsTextAndPngToAChooser() throws Exception
    {
        newGame();
        QuestionPagerActivity pager = openQuestion(QuestionPagerActivity.class, 0, 0);
        // A device keeps the public Pictures folder inside external storage (the FileProvider's
        // external-path); Robolectric gives each its own temp folder unless told otherwise.
        ShadowEnvironment.setExternalStorageDirectory(getExternalStoragePublicDirectory(DIRECTORY_PICTURES).getParentFile().toPath());
        // The storage permission the share flow asks for; it is used both to answer the request
        // and to grant it.
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        View share = page(pager).getView().findViewById(R.id.share_question);

        tap(share);
        // The first tap requests permission with code 91; Robolectric does not answer the request,
        // so the test calls onRequestPermissionsResult itself.
        assertEquals(91, shadowOf(pager).getLastRequestedPermission().requestCode);
        pager.onRequestPermissionsResult(91, storage, new int[] {PackageManager.PERMISSION_DENIED});
        idle();
        assertNotNull(find(dialog().getWindow().getDecorView(), "Permission required"));

        tap(share);
        // The permission is also granted in the shadow, so a permission check by the app agrees
        // with the granted result handed in.
        shadowOf(pager).grantPermissions(storage);
        pager.onRequestPermissionsResult(91, storage, new int[] {PackageManager.PERMISSION_GRANTED});
        idle();
        View shareDialog = dialog().getWindow().getDecorView();
        assertNotNull(find(shareDialog, "Facebook"));
        assertNotNull(find(shareDialog, "Twitter"));
        // Other opens the system chooser instead of a named app.
        tapInDialog("Other");

        Intent chooser = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the share Intent itself in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Can you guess what this picture shows?"));
        Uri png = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(pager.getPackageName() + ".com.velrizo.timeglass.quizbase.sharedfileprovider", png.getAuthority());
        // The Uri's last segment names the file, read from cache/picturequiz under Pictures; it
        // must decode to a bitmap, so a real image was written.
        byte[] file = Files.readAllBytes(new File(getExternalStoragePublicDirectory(DIRECTORY_PICTURES),
                "cache/picturequiz/" + png.getLastPathSegment()).toPath());
        assertNotNull(BitmapFactory.decodeByteArray(file, 0, file.length));
    }

    @Test
    public void facebookPictureKeepsTheHeaderTextInsideIt() throws Exception
    {
        newGame();
        QuestionPagerActivity pager = openQuestion(QuestionPagerActivity.class, 0, 0);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // With the permission granted up front, the share tap goes straight to the share dialog.
        shadowOf(pager).grantPermissions(storage);
        tap(page(pager).getView().findViewById(R.id.share_question));
        tapInDialog("Facebook");

        // This button starts its Intent at once, with no chooser; the stream Uri's path is opened
        // as a plain file path.
        Uri png = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        byte[] file = Files.readAllBytes(new File(png.getPath()).toPath());
        Bitmap picture = BitmapFactory.decodeByteArray(file, 0, file.length);
        // the text starts right of the icon, at x = 120; a line that runs into the edge is cut there
        int background = picture.getPixel(116, 60);
        // The two rightmost columns of the top 120 rows must equal that background colour, so no
        // header text reaches the right edge.
        for (int y = 0; y < 120; y++)
        {
            assertEquals("row " + y, background, picture.getPixel(picture.getWidth() - 1, y));
            assertEquals("row " + y, background, picture.getPixel(picture.getWidth() - 2, y));
        }
    }

    private static void answerAndContinue(BaseQuestionPagerActivity pager)
    {
        // Typing the current question's own answer always answers correctly, whatever the
        // question.
        type(pager, pager.getCurrentQuestion().getAnswer());
        tapContinue(pager);
    }

    private static void tapContinue(BaseQuestionPagerActivity pager)
    {
        // The continue button is looked up on the page, which belongs to the question just
        // answered.
        tap(page(pager).getView().findViewById(R.id.continue_button));
    }

    /** Types every answer of the pager's level, continuing after each, until the pager closes. */
    private static void solveLevel(BaseQuestionPagerActivity pager)
    {
        // Each round answers and continues; the pager starts finishing after the level's last
        // answer, and that ends the loop.
        while (!pager.isFinishing())
        {
            answerAndContinue(pager);
        }
    }

    private static void menuKey(BaseQuestionPagerActivity pager)
    {
        // A single ACTION_DOWN of the menu key is dispatched to the pager, and the tests expect it
        // to open the options dialog.
        pager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        idle();
    }

    private static Bitmap decode(Context context, int drawable)
    {
        // Decodes the resource with the app's resources, for sameAs comparisons against what the
        // views show.
        return BitmapFactory.decodeResource(context.getResources(), drawable);
    }
}
