/*
 * A button standing for one answer position that keeps the letter it shows, the index of the
 * letter tile that supplied it, and its own fixed position; a lock flag keeps the text from being
 * changed or cleared until reset() drops it.
 */
package com.velrizo.timeglass.quizbase.tiles;

import android.content.Context;
import android.widget.Button;

import com.velrizo.timeglass.quizbase.R;

public class HoleTile extends Button {

	/**
	 * Index of the letter tile whose letter fills this hole; isClear() tests only this, so a hole
	 * counts as clear when it is null, whatever text it shows.
	 */
	private Integer letterIndex = null;
	private Character letter = null;
	private final int index;
	private boolean locked = false;

	public HoleTile(Context context, int index) {
		super(context);
		this.index = index;
	}

	public Integer getLetterIndex() {
		return letterIndex;
	}

	private void setLetterIndex(Integer letterIndex) {
		this.letterIndex = letterIndex;
	}

	public int getIndex() {
		return index;
	}

	public Character getLetter() {
		return letter;
	}

	private boolean setLetter(Character letter) {
		if (locked) {
			return false;
		} else {
			this.letter = letter;
			String text = letter == null ? null : String.valueOf(letter);
			setText(text);
			return true;
		}
	}

	public boolean clear() {
		if (locked) {
			return false;
		} else {
			clearInternal();
			return true;
		}
	}

	private void clearInternal() {
		setLetter(null);
		setLetterIndex(null);
		setTextColor(getResources().getColor(R.color.letterTileEmptyText));
	}

	/**
	 * Unlocks first because clearInternal goes through setLetter, which would leave the text in
	 * place on a locked tile.
	 */
	public void reset() {
		setLocked(false);
		clearInternal();
	}

	public boolean isClear() {
		return letterIndex == null;
	}

	public boolean isLocked() {
		return locked;
	}

	private void setLocked(boolean locked) {
		this.locked = locked;
	}

	/**
	 * The text is written before the lock flag is set, so a hint fill locks the tile after its own
	 * write; on a tile already locked the text stays but letterIndex is still replaced.
	 */
	public void fillLetter(Character letter, Integer letterIndex,
			boolean lock) {
		setLetter(letter);
		setLetterIndex(letterIndex);
		setLocked(lock);
	}

	@Override
	public String toString() {
		return "HoleTile [index=" + index + ", letterIndex=" + letterIndex
				+ ", letter=" + letter + ", locked=" + locked + "]";
	}

}
