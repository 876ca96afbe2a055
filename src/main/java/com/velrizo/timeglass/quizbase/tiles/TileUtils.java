package com.velrizo.timeglass.quizbase.tiles;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrizo.timeglass.quizbase.BaseQuestionTiledLettersFragment;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.vibrations.VibrationUtils;

/**
 * Builds the tiles of a tiled letters question and the layouts that hold them. The sizes are set
 * by the fragment from the screen width before any tile is made.
 */
public class TileUtils {

    /** Index of the hole of an always-visible letter, and the letter index that keeps it filled. */
    private static final int NO_INDEX = -1;

    public static int holeTileSize;
    public static int letterTileSize;
    public static int tileRowMargin;
    public static int tileWordMargin;

    /**
     * NO_BORDER wraps a single letter tile, ROW is a line of tiles, WORD keeps the holes of a word
     * together with a gap on each side.
     */
    public enum LayoutType {
        NO_BORDER, ROW, WORD
    }

    public static LinearLayout makeHorizontalLayout(Context context, LayoutType type) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding rather than margins, so the measured width the fragment wraps by includes the gaps.
        switch (type) {
        case ROW:
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            layout.setPadding(0, tileRowMargin, 0, tileRowMargin);
            break;
        case WORD:
            layout.setPadding(tileWordMargin, 0, tileWordMargin, 0);
            break;
        default:
            break;
        }
        return layout;
    }

    /**
     * Tapping a filled hole gives its letter back and stores the question state; tapping an empty
     * one moves the cursor there.
     */
    public static HoleTile makeHoleTile(final BaseQuestionTiledLettersFragment fragment,
            final PuzzleSolution solution, final int index) {
        final HoleTile hole = new HoleTile(fragment.getActivity(), index);
        styleTile(hole, holeTileSize, R.drawable.letter_hole, R.color.letterTileEmptyText);
        hole.setOnClickListener(view -> {
            if (fragment.isActionsLocked() || hole.isLocked()) {
                return;
            }
            VibrationUtils.vibrateOnButton();
            if (hole.isClear()) {
                Sounds.playButton();
                solution.moveCursor(index);
            } else {
                Sounds.playRemoveLetter();
                solution.clearLetter(index);
                GameState.storeQuestionState(solution.getQuestionState());
            }
        });
        return hole;
    }

    /**
     * A hole showing an always-visible letter: filled and locked from the start.
     */
    public static HoleTile makeFilledHoleTile(BaseQuestionTiledLettersFragment fragment, char letter) {
        HoleTile hole = new HoleTile(fragment.getActivity(), NO_INDEX);
        styleTile(hole, holeTileSize, R.drawable.letter_hole, R.color.letterTileLockedText);
        hole.fillLetter(letter, NO_INDEX, true);
        return hole;
    }

    /**
     * Tapping puts the letter at the cursor; a taken tile leaves the pool. The state is stored as
     * the hint handlers do: not once the puzzle is solved.
     */
    public static LetterTile makeLetterTile(final BaseQuestionTiledLettersFragment fragment,
            final PuzzleSolution solution, Character letter, int index) {
        final LetterTile tile = new LetterTile(fragment.getActivity(), letter, index);
        styleTile(tile, letterTileSize, R.drawable.tile_letter, R.color.tile_letter_text);
        tile.setOnClickListener(view -> {
            if (fragment.isActionsLocked()) {
                return;
            }
            VibrationUtils.vibrateOnButton();
            Sounds.playButton();
            if (solution.putLetter(tile.getLetter(), tile.getIndex())) {
                tile.setVisibility(View.INVISIBLE);
                if (!solution.isSolved()) {
                    GameState.storeQuestionState(solution.getQuestionState());
                }
            }
        });
        return tile;
    }

    /**
     * Stands in for an empty hole while a select-letter hint waits; tapping it reveals that hole.
     */
    public static HoleTile makeSelectionTile(BaseQuestionTiledLettersFragment fragment,
            final PuzzleSolution solution, final int index) {
        HoleTile tile = new HoleTile(fragment.getActivity(), index);
        styleTile(tile, holeTileSize, R.drawable.tile_selection, R.color.tile_selection_text);
        tile.setText("?");
        tile.setOnClickListener(view -> {
            VibrationUtils.vibrateOnButton();
            Sounds.playButton();
            solution.revealSelectionLetter(index);
        });
        return tile;
    }

    /**
     * Marks where a word too long for a row is split.
     */
    public static View makeHyphenTile(BaseQuestionTiledLettersFragment fragment) {
        TextView hyphen = new TextView(fragment.getActivity());
        styleTile(hyphen, holeTileSize, 0, R.color.letterTileEmptyText);
        hyphen.setText("-");
        return hyphen;
    }

    public static void disableButtonsInView(ViewGroup view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof ViewGroup) {
                disableButtonsInView((ViewGroup) child);
            } else if (child instanceof Button || child instanceof ImageButton) {
                child.setEnabled(false);
            }
        }
    }

    private static void styleTile(TextView tile, int size, int backgroundResId, int textColorResId) {
        tile.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        tile.setMinWidth(0);
        tile.setMinHeight(0);
        tile.setMinimumWidth(0);
        tile.setMinimumHeight(0);
        tile.setPadding(0, 0, 0, 0);
        tile.setGravity(Gravity.CENTER);
        tile.setIncludeFontPadding(false);
        tile.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.6f);
        tile.setTextColor(tile.getResources().getColor(textColorResId));
        if (backgroundResId != 0) {
            tile.setBackgroundResource(backgroundResId);
        }
        // the tap handlers give their own sound and vibration
        tile.setHapticFeedbackEnabled(false);
        tile.setSoundEffectsEnabled(false);
    }
}
