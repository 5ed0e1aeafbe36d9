/*
 * Splits an integer into decimal digits. The digits go either onto digit actors, setting each
 * SActor's region index to the digit and hiding leading zeros, or into an int array where -1 marks
 * a blank position. log holds the largest value for 1 to 9 digits and serves both for range checks
 * and, plus one, as powers of ten. The overloads fill defaults: sign index 45, showZero false,
 * clamping to all nines. A false result means the number did not fit or the range could not hold
 * it.
 */
package de.teltavia.common.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class DigitsUtil {
	private static final int[] log = { 9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999 };

	public static boolean updateNumberActors(Actor[] actors, int number) {
		return updateNumberActors(actors, 0, actors.length, number);
	}

	public static boolean updateNumberActors(Actor[] actors, int offset, int len, int number) {
		return updateNumberActors(actors, offset, len, number, false);
	}

	public static boolean updateNumberActors(Actor[] actors, int offset, int len, int number, boolean showZero) {
		// The absolute value is passed, and visible is false for negative numbers, so a negative
		// number hides the digit actors.
		return updateNumberActors(actors, offset, len, Math.abs(number), 45, showZero, number >= 0);
	}

	public static boolean updateNumberActors(Actor[] actors, int number, int negativIndex, boolean visible) {
		return updateNumberActors(actors, 0, actors.length, number, negativIndex, false, visible);
	}

	public static boolean updateNumberActors(Actor[] actors, int offset, int len, int number, int negativIndex, boolean showZero, boolean visible) {
		return updateNumberActors(actors, offset, len, number, negativIndex, showZero, visible, true);
	}

	public static boolean updateNumberActors(Actor[] actors, int offset, int len, int number, int negativIndex, boolean showZero, boolean visible, boolean cut999) {
		boolean result = true;
		int value = number;
		int digits = len - 1;
		// digits is the index of the last slot, limited to the actors left after offset.
		if (len > (actors.length - offset))
			digits = actors.length - offset - 1;

		if (digits < 0) {
			result = false;
		} else {
			boolean isNegative = false;
			if (value < 0) {
				value = -value;
				isNegative = true;
				// A negative number drops leading zeros and reserves one slot for the sign through
				// logdigits.
				showZero = false;
			}

			if (!visible) {
				for (int i = offset; i <= offset + digits; i++) {
					actors[i].setVisible(false);
				}
				return true;
			}

			int logdigits = digits;
			if (isNegative)
				logdigits--;
			if (logdigits < 0) {
				result = false;
			} else {
				// Overflow, e.g. 3 slots and 1234: log[2] = 999, so clamping gives 999 and
				// wrapping gives 1234 % 1000 = 234.
				if (value > log[logdigits]) {
					result = false;
					if (cut999)
						value = log[logdigits];
					else
						value %= log[logdigits] + 1;
				}

				int signPos = -1;
				for (int i = 0; i <= digits; i++) {
					// A slot shows when value has more digits than the slots to its right; the
					// last slot always shows. E.g. 3 slots and 42: slot 0 is hidden (42 > 99
					// fails), slots 1 and 2 show. signPos ends at the last hidden slot.
					if (i == digits || value > log[digits - 1 - i]) {
						actors[offset + i].setVisible(true);
					} else {
						signPos = i;
						actors[offset + i].setVisible(showZero);
					}
				}

				// dec is 10 to the power of the slots to the right; the quotient is that slot's
				// digit and the remainder moves on. Hidden slots get index 0.
				for (int i = 0; i <= digits; i++) {
					int dec = 1;
					if (i < digits)
						dec = log[digits - 1 - i] + 1;
					if (actors[offset + i] instanceof SActor) {
						SActor a = (SActor) actors[offset + i];
						a.getRegionProvider().setIndex(value / dec);
					}
					value = value % dec;
				}
				if (isNegative) {
					// The sign goes into the last hidden slot; with no hidden slot (signPos -1)
					// the bounds checks decide.
					if ((offset < 0) || (signPos >= len))
						return false;
					if ((offset + signPos < 0) || (offset + signPos >= actors.length))
						return false;
					if (actors[offset + signPos] instanceof SActor) {
						SActor a = (SActor) actors[offset + signPos];
						a.getRegionProvider().setIndex(negativIndex);
						actors[offset + signPos].setVisible(true);
					}
				}
			}
		}
		return result;

	}

	public static boolean updateNumberDigits(int[] digitResult, int number, boolean showZero) {
		return updateNumberDigits(digitResult, number, showZero, true);
	}

	public static boolean updateNumberDigits(int[] digitResult, int number, boolean showZero, boolean cut999) {
		boolean result = true;
		int value = number;
		int digits = digitResult.length - 1;

		if (digits < 0) {
			return false;
		} else {
			// Same clamp or wrap as for actors, on all positions.
			if (value > log[digits]) {
				result = false;
				if (cut999)
					value = log[digits];
				else
					value %= log[digits] + 1;
			}
			// Blank positions get -1 unless showZero keeps them as zeros.
			for (int i = 0; i <= digits; i++) {
				if (i == digits || value > log[digits - 1 - i]) {
					digitResult[i] = 0;
				} else if (showZero) {
					digitResult[i] = 0;
				} else {
					digitResult[i] = -1;
				}
			}
			for (int i = 0; i <= digits; i++) {
				int dec = 1;
				if (i < digits)
					dec = log[digits - 1 - i] + 1;
				// Only non-blank positions receive a digit; blanks stay -1.
				if (digitResult[i] >= 0) {
					digitResult[i] = value / dec;
				}
				value = value % dec;
			}
		}
		return result;
	}

	public static boolean updateNumberDigits(int[] digitResult, int number, int negativIndex) {
		return updateNumberDigits(digitResult, number, negativIndex, true);
	}

	public static boolean updateNumberDigits(int[] digitResult, int number, int negativIndex, boolean cut999) {
		boolean isNegative = false;
		boolean ok;

		if (number < 0) {
			number = -number;
			isNegative = true;
		}
		// The magnitude is split without leading zeros so that a blank position is free for the
		// sign.
		ok = updateNumberDigits(digitResult, number, false, cut999);

		if (isNegative) {
			// The sign replaces the rightmost blank, e.g. length 3 and -7 give [-1, negativIndex,
			// 7].
			for (int i = digitResult.length - 1; i >= 0; i--) {
				if (digitResult[i] < 0) {
					digitResult[i] = negativIndex;
					if (!ok)
						return false;
					return true;
				}
			}
			// With no blank left, the sign overwrites the first digit and false is returned.
			digitResult[0] = negativIndex;
			return false;
		} else {
			return ok;
		}
	}
}
