/*
 * Builds and drives a letter puzzle for one answer: each non-blank character of the answer gets a
 * hole tile, and a seeded mix of answer letters and extra letters becomes the pickable letter
 * tiles. Placing a letter writes it into the hole under a cursor (currentIndex) and records it in
 * the QuestionState; once no clear hole is left, the holes are compared with the answer and the
 * result goes to the parent fragment. A stack of user-filled holes drives undo, while hint-filled
 * holes are locked and kept off that stack. Hints can reveal one letter, hide letter tiles the
 * answer does not need, or swap clear holes for selection tiles until one is picked.
 */
package com.velrizo.timeglass.quizbase.tiles;

import android.view.View;
import android.view.ViewGroup;

import com.velrizo.timeglass.quizbase.BaseQuestionTiledLettersFragment;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.HintResult;
import com.velrizo.timeglass.quizbase.game.QuestionSolution;
import com.velrizo.timeglass.quizbase.game.QuestionState;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Stack;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.RandomUtils;

public class PuzzleSolution {

	/**
	 * Upper bound on draws per extra letter while avoiding a repeat; the last draw is kept even if
	 * it matches the previous one.
	 */
	private static final int MAX_RANDOMIZATION_ATTEMPTS = 5;

	private final String answer;
	private BaseQuestionTiledLettersFragment parent;

	/**
	 * Answer character per hole, in the same order as allHoleTiles, so correctAnswer[i] is what
	 * hole i must hold.
	 */
	private Character[] correctAnswer;
	/**
	 * Indices of holes filled by the user, newest on top; hint letters are never pushed, so undo
	 * never removes them.
	 */
	private Stack<Integer> filledHoles;

	// tiles

	private HoleTile[][] wordsTiles;
	/**
	 * Every hole of every word in reading order; wordsTiles holds the same tile objects grouped
	 * per word.
	 */
	private HoleTile[] allHoleTiles;

	private LetterTile[] letterTiles;

	/**
	 * Cursor: the hole the next tapped letter goes into, or null once no clear hole is left, which
	 * is what isFull() tests.
	 */
	private Integer currentIndex = 0;

	private QuestionState questionState;

	private boolean solved = false;

	//Selection tiles
	private HoleTile[] hiddenHoleTiles;
	/**
	 * Paired by hole index: in selection mode hiddenHoleTiles[i] holds the hole taken out of the
	 * layout and shownSelectionTiles[i] the tile shown in its place.
	 */
	private HoleTile[] shownSelectionTiles;

	public PuzzleSolution(
			BaseQuestionTiledLettersFragment baseQuestionTiledLettersFragment,
			QuestionState questionState, String answer) {
		parent = baseQuestionTiledLettersFragment;
		this.answer = answer;
		this.questionState = questionState;

		final List<HoleTile> holes = new ArrayList<HoleTile>(answer.length());
		final List<Character> correctAnswerList = new ArrayList<Character>(
				answer.length());

		filledHoles = new Stack<Integer>();

		// split string on words
		String[] words = StringUtils.split(answer);
		wordsTiles = new HoleTile[words.length][];
		// Runs across words, so hole indices continue from one word to the next; whitespace
		// between words gets no hole.
		int globalIndex = 0;
		for (int i = 0; i < words.length; i++) {
			String word = words[i];
			int length = word.length();

			// create holes for a word
			HoleTile[] wordTiles = new HoleTile[length];
			wordsTiles[i] = wordTiles;
			for (int j = 0; j < length; j++) {

				final HoleTile hole;
				char letterAtPosition = word.charAt(j);
				if (Constants.ALWAYS_VISIBLE_LETTERS
						.contains(letterAtPosition)) {
					hole = TileUtils.makeFilledHoleTile(baseQuestionTiledLettersFragment,
							letterAtPosition);
				} else {
					hole = TileUtils.makeHoleTile(baseQuestionTiledLettersFragment,
							this, globalIndex);
				}
				wordTiles[j] = hole;
				holes.add(hole);
				correctAnswerList.add(letterAtPosition);
				globalIndex++;
			}
		}
		allHoleTiles = holes.toArray(new HoleTile[] {});
		correctAnswer = correctAnswerList.toArray(new Character[] {});
		int length = calculateLettersCount();
		letterTiles = new LetterTile[length];

		// Seeding with the answer's hash gives the same letters in the same order on every run for
		// one answer, which the saved QuestionState needs because it refers to letter tiles by
		// index.
		List<Character> result = addRandomAndSortLetters(length, new Random(
				answer.hashCode()));

		for (int i = 0; i < length; i++) {
			LetterTile letterTile = TileUtils.makeLetterTile(baseQuestionTiledLettersFragment,
					this, result.get(i), i);
			letterTiles[i] = letterTile;
		}
		// Restoring runs before resetCursor so the cursor lands on the first hole still clear
		// after saved letters are put back.
		initializeFromQuestionState();

		resetCursor();
		hiddenHoleTiles = new HoleTile[allHoleTiles.length];
		shownSelectionTiles = new HoleTile[allHoleTiles.length];

		Logger.log("Created new puzzle solution: " + answer + " length "
				+ length);
	}

	private void initializeFromQuestionState() {
		try {
			// set user input
			for (int i = 0; i < questionState.getHolesContent().length; i++) {
				Integer letterIndex = questionState.getHolesContent()[i];
				if (letterIndex != null) {
					Character letter = letterTiles[letterIndex].getLetter();
					boolean isHint = questionState.getHintLettersUsed()
							.contains(i);
					// Uses the private putLetter, so restoring a complete saved answer neither
					// judges it nor calls back into the fragment; saved hint positions are locked
					// again.
					putLetter(letter, letterIndex, i, isHint);
				}
			}
			// set removed letters
			for (int i = 0; i < questionState.getLettersFree().length; i++) {
				// Saved flags beyond the current tile count end the restore early instead of
				// indexing past the array.
				if (i >= letterTiles.length) {
					return;
				}
				LetterTile letterTile = letterTiles[i];
				boolean free = questionState.getLettersFree()[i];
				if (letterTile != null) {
					letterTile.setVisibility(free ? View.VISIBLE
							: View.INVISIBLE);
				}
			}
		} catch (Exception e) {
			// Any failure while restoring, such as a saved index outside letterTiles, discards the
			// saved progress through reset().
			GoogleAnalyticsUtils.trackBug("Missing letters in '%s'", answer, e);
			reset();
		}
	}

	private int calculateLettersCount() {
		// Example: a total of 17 has remainder 1 and drops to 16, a total of 18 keeps remainder 2
		// and stays 18, and anything above 32 is capped at 32.
		int length = allHoleTiles.length + Constants.ADD_EXTRA_LETTERS;

		int mod = length % 8;

		if (mod < 2) {
			length = length - mod;
		}

		return length > 32 ? 32 : length;
	}

	private List<Character> addRandomAndSortLetters(int length, Random random) {
		final List<Character> result = new LinkedList<Character>();
		Character previous = null;
		for (int i = 0; i < length; i++) {
			Character letterToAdd = null;
			// Answer positions supply their own letter, except always visible ones, which get a
			// random extra letter like the positions past the answer's end.
			if (i < correctAnswer.length) {
				letterToAdd = correctAnswer[i];
				if (Constants.ALWAYS_VISIBLE_LETTERS.contains(letterToAdd)) {
					letterToAdd = null;
				}

			}
			if (letterToAdd == null) {
				// avoid the same random letter twice in a row
				int attempt = 0;
				do {
					letterToAdd = Constants.EXTRA_LETTERS[random
							.nextInt(Constants.EXTRA_LETTERS_COUNT)];
					attempt++;
				} while (letterToAdd == null
						|| (attempt < MAX_RANDOMIZATION_ATTEMPTS && letterToAdd
								.equals(previous)));
				// Only random letters update previous, so the repeat check compares with the last
				// random letter, not with an answer letter placed in between.
				previous = letterToAdd;
			}
			result.add(letterToAdd);
		}
		return Utils.sortCharacters(result);
	}

	/**
	 * Entry point for a tapped letter tile: fills the hole under the cursor, or returns false
	 * without change when every hole is taken.
	 */
	public boolean putLetter(Character letter, int letterIndex) {
		return putLetterAndCheckAnswer(letter, letterIndex, null, false);
	}

	private boolean putLetterAndCheckAnswer(Character letter, int letterIndex,
			Integer indexToFill, boolean hint) {
		boolean success = putLetter(letter, letterIndex, indexToFill, hint);
		// The answer is judged only when this placement leaves no clear hole.
		if (success && isFull()) {
			checkAnswerStatus();

		}
		return success;
	}

	private boolean putLetter(Character letter, int letterIndex,
			Integer indexToFill, boolean hint) {
		// A hint passes its own target hole, so only cursor placements are refused when full.
		if (indexToFill == null && isFull()) {
			return false;
		} else {
			int indexToPutLetter = indexToFill == null ? currentIndex
					: indexToFill;
			Logger.log("putLetter " + letterIndex + " at "
					+ indexToPutLetter);
			fillHoleWithLetter(letter, letterIndex, hint, indexToPutLetter);
			// Searches forward from the cursor; for a cursor placement that is the hole just
			// filled, so the cursor moves to the next clear hole, wrapping to the start, while for
			// a hint it stays put if its hole is still clear.
			updateCurrentIndex(currentIndex);
			Logger.log("putLetter new currentIndex " + currentIndex);
			return true;
		}
	}

	private void fillHoleWithLetter(Character letter, int letterIndex,
			boolean hint, int indexToPutLetter) {
		HoleTile hole = allHoleTiles[indexToPutLetter];
		hole.fillLetter(letter, letterIndex, hint);
		questionState.putLetter(letterIndex, indexToPutLetter);
		// Hint letters are locked by fillLetter, shown in the locked colour and kept off
		// filledHoles.
		if (hint) {
			hole.setTextColor(parent.getResources().getColor(
					R.color.letterTileLockedText));
			questionState.addHintLetterUsed(indexToPutLetter);
		} else {
			filledHoles.push(indexToPutLetter);
		}
	}

	private void checkAnswerStatus() {
		Logger.log("answer check!");
		// CORRECT marks the puzzle solved; ALMOST (one or two wrong holes) and WRONG both report a
		// wrong answer, told apart by the flag.
		switch (checkAnswer()) {
		case CORRECT:
			solved = true;
			parent.onCorrectAnswer(true);
			break;
		case ALMOST:
			parent.onWrongAnswer(true);
			break;
		case WRONG:
			parent.onWrongAnswer(false);
			break;
		}
	}

	public void clearLetter(final int index) {
		if (parent.isActionsLocked()) {
			return;
		}
		Logger.log("clearLetter at " + index);
		final HoleTile hole = allHoleTiles[index];
		// Locked holes, which hold hint letters, stay; otherwise the letter tile recorded in the
		// hole becomes visible and usable again.
		if (hole != null && !hole.isLocked()) {
			final LetterTile letterTile = letterTiles[hole.getLetterIndex()];
			questionState.clearLetter(hole.getLetterIndex(), index);
			letterTile.setVisibility(View.VISIBLE);
			letterTile.setEnabled(true);
			hole.clear();
			// Vector.removeElement takes an Object, so index is boxed and removed by value, not by
			// stack position.
			filledHoles.removeElement(index);
			// Starting the search at the cleared hole puts the cursor on it, since it is now
			// clear.
			updateCurrentIndex(index);
			Logger.log("clearLetter now currentIndex at " + currentIndex);

		}
	}

	/**
	 * Moves the cursor to the first clear hole at or after from, wrapping around, after giving the
	 * old cursor hole its plain background back; with 5 holes, from 3 and holes 3 and 4 filled,
	 * the scan checks 3, 4, then 0 and stops there if it is clear.
	 */
	private void updateCurrentIndex(int from) {
		if (!isFull()) {
			allHoleTiles[currentIndex].setBackgroundResource(R.drawable.letter_hole);
		}
		for (int i = 0; i < allHoleTiles.length; i++) {
			currentIndex = (from + i) % allHoleTiles.length;
			if (allHoleTiles[currentIndex].isClear()) {
				allHoleTiles[currentIndex].setBackgroundResource(R.drawable.letter_cursor);
				Logger.log("Index at " + currentIndex);
				return;
			}
		}
		Logger.log("Index at " + currentIndex);
		// No clear hole was found, or there are no holes, so the puzzle counts as full.
		currentIndex = null;
	}

	public void resetCursor() {
		updateCurrentIndex(0);
	}

	public void moveCursor(int to) {
		if (parent.isActionsLocked()) {
			return;
		}
		// Lands on the tapped hole if it is clear, otherwise on the next clear one after it.
		updateCurrentIndex(to);
	}

	private QuestionSolution checkAnswer() {
		// Counts holes whose letter differs from the answer; example: answer CAT filled as CUT
		// gives 1 mismatch and ALMOST, filled as DOG gives 3 and WRONG.
		int count = 0;
		for (int i = 0; i < allHoleTiles.length; i++) {
			if (!compareLetters((allHoleTiles[i] == null ? null
					: allHoleTiles[i].getLetter()), correctAnswer[i])) {
				count++;
			}
		}
		if (count == 0) {
			return QuestionSolution.CORRECT;
		} else if (count <= 2) {
			return QuestionSolution.ALMOST;
		} else {
			return QuestionSolution.WRONG;
		}
	}

	private boolean compareLetters(Character l1, Character l2) {
		if (l1 == null) {
			return l2 == null;
		}
		return l1.equals(l2);
	}

	// UI

	public HoleTile[][] getWordsTiles() {
		return wordsTiles;
	}

	public LetterTile[] getLetterTiles() {
		return letterTiles;
	}

	public HoleTile[] getAllHoleTiles() {
		return allHoleTiles;
	}

	public void clearLastLetter() {
		if (!filledHoles.isEmpty()) {
			// Peek, not pop: clearLetter removes the entry itself, and leaves it in place when
			// actions are locked.
			int index = filledHoles.peek();
			clearLetter(index);
		}
	}

	public void clearAllLetters() {
		// clearLetter does nothing while actions are locked, so the loop stops then as well
		while (!filledHoles.isEmpty() && !parent.isActionsLocked()) {
			clearLastLetter();
		}
	}

	public boolean isFull() {
		return currentIndex == null;
	}

	/**
	 * Fills the given hole with the first free letter tile holding the right letter, locked as a
	 * hint, which may complete and judge the answer; false if the hole is not clear or no free
	 * tile has that letter.
	 */
	private boolean solveLetterHint(int indexToPutLetter) {
		if (!allHoleTiles[indexToPutLetter].isClear()) {
			return false;
		}
		Character correctLetter = correctAnswer[indexToPutLetter];
		for (int i = 0; i < letterTiles.length; i++) {
			LetterTile letterTile = letterTiles[i];
			if (letterTile.isFree()
					&& letterTile.getLetter().equals(correctLetter)) {
				letterTile.setVisibility(View.INVISIBLE);
				putLetterAndCheckAnswer(correctLetter, i, indexToPutLetter,
						true);
				return true;
			}
		}
		return false;
	}

	public Integer solveLetterHint() {
		List<Integer> clearHoles = new ArrayList<Integer>();
		for (int i = 0; i < allHoleTiles.length; i++) {
			// Candidates are holes with no shown letter; they are tried in random order until one
			// can be filled, and its index is returned, or null if none can.
			if (allHoleTiles[i] != null && allHoleTiles[i].getLetter() == null) {
				clearHoles.add(i);
			}
		}
		while (!clearHoles.isEmpty()) {
			Integer index = clearHoles.remove(RandomUtils.nextInt(clearHoles
					.size()));
			boolean success = solveLetterHint(index);
			if (success) {
				return index;
			}
		}
		return null;
	}

	public boolean isSolved() {
		return solved;
	}

	public boolean canRemoveLettersHint() {
		return !findTilesNotFromAnswer().isEmpty();
	}


	/**
	 * Collects free, enabled letter tiles the answer can spare: for each answer letter not yet in
	 * a hole, one matching tile is kept out of the list. Example: answer CAT, empty holes and
	 * tiles C A T X Y leave X and Y. Two checks then return an empty list rather than risk hiding
	 * a needed tile.
	 */
	private List<LetterTile> findTilesNotFromAnswer() {
		List<LetterTile> tilesNotFromAnswer = new LinkedList<LetterTile>();
		for (LetterTile letter : letterTiles) {
			if (letter.isFree() && letter.isEnabled()) {
				tilesNotFromAnswer.add(letter);
			}
		}

		//check answer length vs holes length
		List<Character> correctAnswerList = new LinkedList<Character>();
		Collections.addAll(correctAnswerList, correctAnswer);
		// A copy is passed because countHoles strips always visible letters from its argument;
		// holesCount is the number of answer letters that need a tile.
		int holesCount = countHoles(new ArrayList<Character>(correctAnswerList));
		for (HoleTile hole : allHoleTiles) {
			// List.remove(Object) drops one occurrence per hole letter, so repeated letters are
			// counted correctly; an empty hole removes nothing.
			correctAnswerList.remove(hole.getLetter());
		}

		//keep tiles with letters still needed by the answer out of the list
		for (Character neededLetter : correctAnswerList) {
			removeFromList(neededLetter, tilesNotFromAnswer);
		}

		// More candidates than there are tiles beyond what the answer needs cannot all be extra,
		// so nothing is removed.
		if (tilesNotFromAnswer.size() > letterTiles.length - holesCount) {
			List<LetterTile> freeLetters = new ArrayList<LetterTile>(0);
			for (LetterTile tile : letterTiles) {
				if (tile.isFree()) {
					freeLetters.add(tile);
				}
			}
			GoogleAnalyticsUtils.trackBug(
					"Removing too many letters: [%s] of [%s] for %s | holes: [%s], letters:[%s]",
					listLetters(tilesNotFromAnswer
							.toArray(new LetterTile[] {})),
					listLetters(freeLetters.toArray(new LetterTile[] {})),
					answer, listLetters(allHoleTiles),
					listLetters(letterTiles));
			return Collections.emptyList();
		}
		if (!verifyLeftLetters(tilesNotFromAnswer)) {
			List<LetterTile> freeLetters = new ArrayList<LetterTile>(0);
			for (LetterTile tile : letterTiles) {
				if (tile.isFree()) {
					freeLetters.add(tile);
				}
			}
			GoogleAnalyticsUtils.trackBug(
					"Removing wrong letters: [%s] of [%s] for %s | holes: [%s], letters:[%s]",
					listLetters(tilesNotFromAnswer
							.toArray(new LetterTile[] {})),
					listLetters(freeLetters.toArray(new LetterTile[] {})),
					answer, listLetters(allHoleTiles),
					listLetters(letterTiles));
			tilesNotFromAnswer = Collections.emptyList();
		}
		return tilesNotFromAnswer;
	}

	private int countHoles(ArrayList<Character> letters) {
		// removeAll drops every occurrence, not just one.
		letters.removeAll(Constants.ALWAYS_VISIBLE_LETTERS);
		return letters.size();
	}

	private String listLetters(LetterTile[] letters) {
		StringBuilder sb = new StringBuilder();
		for (LetterTile tile : letters) {
			boolean free = tile.isFree();
			Character letter = tile.getLetter();
			Object text = letter;
			// In bug reports, tiles that are not free are shown in lower case.
			if (!free) {
				text = letter.toString().toLowerCase();
			}
			sb.append(text);
		}
		return sb.toString();
	}

	private String listLetters(HoleTile[] holes) {
		StringBuilder sb = new StringBuilder();
		for (HoleTile hole : holes) {
			sb.append(hole.getLetter() == null ? "_" : hole.getLetter());
		}

		return sb.toString();
	}

	/**
	 * A multiset check: after taking out one tile per letter to remove, every non-space answer
	 * letter that is not always visible must still match a distinct remaining tile.
	 */
	private boolean verifyLeftLetters(List<LetterTile> tilesNotFromAnswer) {
		List<Character> lettersToRemove = new ArrayList<Character>();
		for (LetterTile tile : tilesNotFromAnswer) {
			lettersToRemove.add(tile.getLetter());
		}
		List<Character> neededLetters = new ArrayList<Character>();
		for (int i = 0; i < answer.length(); i++) {
			if (answer.charAt(i) != ' ') {
				neededLetters.add(answer.charAt(i));
			}
		}
		// always visible letters are not available for user to select
		neededLetters
				.removeAll(Constants.ALWAYS_VISIBLE_LETTERS);
		List<Character> allLetters = new LinkedList<Character>();
		for (LetterTile letterTile : letterTiles) {
			allLetters.add(letterTile.getLetter());
		}
		for (Character letterToRemove : lettersToRemove) {
			allLetters.remove(letterToRemove);
		}

		for (Character neededLetter : neededLetters) {
			if (!allLetters.remove(neededLetter)) {
				return false;
			}
		}
		return true;
	}

	private void removeFromList(Character neededLetter,
			List<LetterTile> tilesNotFromAnswer) {
		for (Iterator<LetterTile> iterator = tilesNotFromAnswer.iterator(); iterator
				.hasNext();) {
			LetterTile tile = iterator.next();
			// Only the first matching tile is dropped, one per needed occurrence.
			if (tile.getLetter().equals(neededLetter)) {
				iterator.remove();
				break;
			}
		}

	}

	public void removeLettersHint() {
		// Hidden tiles are recorded in QuestionState; an empty list from the checks makes this do
		// nothing.
		List<LetterTile> tilesNotFromAnswer = findTilesNotFromAnswer();
		for (LetterTile tile : tilesNotFromAnswer) {
			tile.setVisibility(View.INVISIBLE);
			questionState.hideLetter(tile.getIndex());
		}
	}

	public QuestionState getQuestionState() {
		return questionState;
	}

	/**
	 * This method should be called when tiles are no longer required and it
	 * will remove all references to base fragment and tiles.
	 */
	public void destroy() {
		// Arrays become empty rather than null, so loops over tiles afterwards run zero times.
		parent = null;
		questionState = null;
		wordsTiles = new HoleTile[0][0];
		allHoleTiles = new HoleTile[0];
		letterTiles = new LetterTile[0];
		filledHoles.clear();
		correctAnswer = new Character[0];
	}

	public void reset() {
		for (HoleTile hole : allHoleTiles) {
			// HoleTile.reset unlocks first, so hint letters are cleared as well.
			hole.reset();
		}
		filledHoles.clear();
		for (LetterTile tile : letterTiles) {
			tile.reset();
		}
		resetCursor();
		// The cleared state is stored right away, also when reset is reached from a failed
		// restore.
		questionState.reset();
		GameState.storeQuestionState(questionState);
	}

	public void enableHintLetterButtons() {
		for (int indexTile = 0; indexTile < allHoleTiles.length; indexTile++) {
			HoleTile tile = allHoleTiles[indexTile];
			// Only clear holes are swapped; a hole already swapped out has no parent, so
			// replaceView fails and a second call leaves the earlier pair intact.
			if (tile.isClear()) {
				HoleTile selectionButton = TileUtils.makeSelectionTile(parent,
						this, indexTile);
				boolean replaced = replaceView(tile, selectionButton);
				if (replaced) {
					hiddenHoleTiles[indexTile] = tile;
					shownSelectionTiles[indexTile] = selectionButton;
				}
			}
		}
	}

	/**
	 * Removes the first view from its parent and puts the second one at the
	 * same position.
	 * 
	 * @return whether the operation was successful
	 */
	private static boolean replaceView(View oldView, View newView) {
		ViewGroup parent = (ViewGroup) oldView.getParent();
		if (parent != null) {
			int index = parent.indexOfChild(oldView);
			parent.removeView(oldView);
			parent.addView(newView, index);
		} else {
			return false;
		}
		return true;
	}

	public void cleanAfterSelectLetter() {
		for (int i = 0; i < hiddenHoleTiles.length; i++) {
			HoleTile tile = hiddenHoleTiles[i];
			if (tile != null) {
				// Puts the original hole back where the selection tile was; empty slots are
				// skipped.
				replaceView(shownSelectionTiles[i], tile);
				hiddenHoleTiles[i] = null;
				shownSelectionTiles[i] = null;
			}
		}
	}

	public void revealSelectionLetter(int index) {
		// Holes go back into the layout before the hint fills one, and the fragment hears the
		// outcome only after any answer check that the fill triggers.
		cleanAfterSelectLetter();
		boolean success = solveLetterHint(index);
		parent.finishSelectLetter(success?HintResult.SUCCESS:HintResult.FAIL);
	}
}
