/*
 * Names the three seats in a trick's play order with indexes 0 to 2; get returns null for any
 * other index.
 */
package de.teltavia.skat.basics.game;

public enum GamePosition {
	Vorhand(0), Mittelhand(1), Hinterhand(2);

	private int mValue;

	private GamePosition(int value) {
		mValue = value;
	}

	public int value() {
		return mValue;
	}

	public static GamePosition get(int value) {
		return value == 0 ? Vorhand : value == 1 ? Mittelhand : value == 2 ? Hinterhand : null;
	}
}
