package de.teltavia.skat.basics.game;

import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;

import java.io.PrintStream;
import java.io.Serializable;
import java.util.Arrays;

/**
 * Die History des Spiels führt, welcher Spieler was angespielt hat.
 */
public class GameHistory implements Serializable {
	static final long serialVersionUID = 1L;

	/**
	 * Set to true by shiftPlayer2VMHIndex once abgeworfen and fehlfarbe have been reindexed. It is
	 * copied and compared, but nothing in this class reads it to prevent a second shift.
	 */
	public boolean arraysAreVMH = false;
	
	
	/**
	 * One byte per player, with one bit per suit at Suite.value(). Bits are only ever set, so only
	 * clearGame or a full rebuild removes one.
	 */
	public byte[] abgeworfen = null;

	/**
	 * Same layout as abgeworfen. Undo sets a bit when the player did not follow the suit led.
	 */
	public byte[] fehlfarbe = null;

	public int playerPos = -1;

	/**
	 * Indexed by card number 0..31. A stored 0 marks an unplayed card, because a played card
	 * always stores move + 1, which is at least 1.
	 */
	public byte[] sequence = null;

	public GameHistory() {
		clearGame();
	}
	
	/** 
	 * Private constructor without initialisation, this is used to create a empty gameHistory
	 * used within copy()
	 * @param noclear 
	 */
	private GameHistory(boolean noclear) {
		if (noclear == false) {
			clearGame();
		}
	}

	/**
	 * identityHashCode on boxed values stays consistent with equals only because Boolean has two
	 * shared instances and Integer caches -128..127; this holds while playerPos stays in that
	 * range.
	 */
	@Override
	public int hashCode() {
		int h = 0;
		h += System.identityHashCode(arraysAreVMH);
		h += Arrays.hashCode(abgeworfen);
		h += Arrays.hashCode(fehlfarbe);
		h += Arrays.hashCode(sequence);
		h += System.identityHashCode(playerPos);
		return h;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof GameHistory) {
			GameHistory h = (GameHistory) o;
			if (arraysAreVMH == h.arraysAreVMH && 
					Arrays.equals(abgeworfen, h.abgeworfen)
					&& Arrays.equals(fehlfarbe, h.fehlfarbe)
					&& Arrays.equals(sequence, h.sequence) 
					&& playerPos == h.playerPos) {
				return true;
			}
		}
		return false;
	}

	public void clearGame() {
		fehlfarbe = new byte[3];
		abgeworfen = new byte[3];
		sequence = new byte[32];
		playerPos = -1;
		arraysAreVMH = false;
	}

	/**
	 * Copy current game history.
	 *
	 * @return newly allocated history object with same contents.
	 */
	public GameHistory copy() {
		return copy(null);
	}
	
	/**
	 * Copy current game history.
	 *
	 * A given game history as copy destination can be used to copy into that
	 * object, otherwise a new history object will be allocated.
	 *
	 * @param d is the copy destination, if given; otherwise null.
	 * @return the given destination GameHistory or a newly allocated one.
	 */
	public GameHistory copy(GameHistory d) {
		// Destination arrays are reused when their length matches, which avoids allocation on
		// repeated copies into one object. A null source array makes the destination array null
		// too.
		if (d == null) {
			// This should ONLY be called within copy() with a true as param
			d = new GameHistory(true);
		}
		if(fehlfarbe == null) {
			d.fehlfarbe = null;
		} else {
			if(d.fehlfarbe == null || d.fehlfarbe.length != fehlfarbe.length) {
				d.fehlfarbe = Arrays.copyOf(fehlfarbe, fehlfarbe.length);
			} else {
			    System.arraycopy(fehlfarbe, 0, d.fehlfarbe, 0, fehlfarbe.length);
			}
		}
		if(abgeworfen == null) {
			d.abgeworfen = null;
		} else {
			if(d.abgeworfen == null || d.abgeworfen.length != abgeworfen.length) {
				d.abgeworfen = Arrays.copyOf(abgeworfen, abgeworfen.length);
			} else {
			    System.arraycopy(abgeworfen, 0, d.abgeworfen, 0, abgeworfen.length);
			}
		}
		if(sequence == null) {
			d.sequence = null;
		} else {
			if(d.sequence == null || d.sequence.length != sequence.length) {
				d.sequence = Arrays.copyOf(sequence, sequence.length);
			} else {
			    System.arraycopy(sequence, 0, d.sequence, 0, sequence.length);
			}
		}
		d.arraysAreVMH = this.arraysAreVMH;
		d.playerPos = this.playerPos;
		return d;
	}

	public void print(String s) {
		print(System.out, s, -1, false);
	}

	public void print(PrintStream stream, String s, int posAlone, boolean quick) {
		if (!quick)
			stream.println("GAMEHISTORY ========= " + s + " ========= ");

		stream.println("  " + toString(posAlone));
	}

	public void printGame(PrintStream stream, String s, boolean quick) {
		if (!quick)
			stream.println("GAMEHISTORY ========= " + s + " ========= ");

		// Ten tricks. Stored moves are 1-based, hence the comparison with move + 1. Every card is
		// scanned for each slot, so all cards sharing a move and vmh get printed.
		for (int move = 0; move < 10; move++) {
			stream.print("MV " + move + ": ");

			// print all cards for one move
			for (int v = 0; v < 3; v++) {
				for (int card = 0; card < sequence.length; card++) {
					int pos = GameHistory.posFromSequence(sequence, card);
					int vmh = GameHistory.vmhFromSequence(sequence, card);
					int mv = GameHistory.moveFromSequence(sequence, card);
					if (mv == (move + 1) && vmh == v) {
						stream.print(CardUtil.cardToString(card));
						if (v < 2)
							stream.print(" ");
					}
				}
			}

			stream.print("  [");

			// print the table positions of the cards of one move
			for (int v = 0; v < 3; v++) {
				for (int card = 0; card < sequence.length; card++) {
					int pos = GameHistory.posFromSequence(sequence, card);
					int vmh = GameHistory.vmhFromSequence(sequence, card);
					int mv = GameHistory.moveFromSequence(sequence, card);
					if (mv == (move + 1) && vmh == v) {
						stream.print(pos);
						if (v < 2)
							stream.print(" ");
					}
				}
			}

			stream.println("]");
		}
	}

	@Override
	public String toString() {
		return toString(-1);
	}

	/**
	 * Per player: the index, [A] for posAlone, * for playerPos, then one letter or '.' per suit,
	 * first for fehlfarbe (F) and then for abgeworfen (A).
	 */
	public String toString(int posAlone) {
		String s = "";
		for (int pl = 0; pl < abgeworfen.length; pl++) {
			s += pl;
			if (pl == posAlone)
				s += "[A]";

			if (pl == playerPos)
				s += "*: F=";
			else
				s += ": F=";

			for (int i = 0; i <= 5; i++) {
				if (hasFehlfarbe(pl, Suite.get(i))) {
					s += Suite.get(i).toString().substring(0, 1);
				} else {
					s += ".";
				}
			}
			s += "  A=";
			for (int i = 0; i <= 5; i++) {
				if (hasAbgeworfen(pl, Suite.get(i))) {
					s += Suite.get(i).toString().substring(0, 1);
				} else {
					s += ".";
				}
			}
			s += "    ";
		}

		return s + " [" + playerPos + "]";
	}

	/**
	 * lösche alle Karten eines Moves aus der Sequence
	 * 
	 * @param move
	 *            ist der zu löschende move !
	 */
	public void clearMove(int move) {
		// move is the stored 1-based value, which is why Undo passes i + 1. Cleared entries become
		// 0, the unplayed state.
		if (sequence != null) {
			// go through all cards and delete that are played in the given move
			for (int card = 0; card < sequence.length; card++) {
				int mv = GameHistory.moveFromSequence(sequence, card);
				if (mv == move) {
					sequence[card] = 0;
				}
			}
		}
	}

	/**
	 * The fields must fit: move + 1 in 4 bits (move 0..14), pos and vmh in 2 bits each. Example:
	 * move 3, pos 2, vmh 1 gives 4 | 32 | 64 = 100. A negative card is ignored, and an earlier
	 * entry for the same card is overwritten.
	 */
	public void addSequence(int move, int vmh, int pos, int card) {
		if (card >= 0) {
			if (sequence == null)
				sequence = new byte[32];

			// bits 0-3: move + 1, bits 4-5: table position, bits 6-7: vmh
			sequence[card] = (byte) ((move + 1) | (pos << 4) | (vmh << 6));
		}
	}

	/**
	 * Returns 0 for an unplayed card and -1 for a negative card index.
	 */
	public static int moveFromSequence(byte[] sequence, int card) {
		return card < 0 ? -1 : sequence[card] & 15;
	}

	public static int posFromSequence(byte[] sequence, int card) {
		return card < 0 ? -1 : (sequence[card] >> 4) & 3;
	}
	
	/**
	 * Bytes with vmh 2 or 3 are negative; the & 3 removes their sign extension.
	 */
	public static int vmhFromSequence(byte[] sequence, int card) {
		return card < 0 ? -1 : (sequence[card] >> 6) & 3;
	}

	public boolean hasFehlfarbe(int pl, Suite farbe) {
		if (farbe != null) {
			int farbidx = farbe.value();
			return pl >= 0 && pl < fehlfarbe.length && (fehlfarbe[pl] & (1 << farbidx)) != 0;
		}
		return false;
	}

	/**
	 * Unlike hasFehlfarbe, this requires pl to be a valid index and farbe to be non-null.
	 */
	public boolean hasAbgeworfen(int pl, Suite farbe) {
		int farbidx = farbe.value();
		return (abgeworfen[pl] & (1 << farbidx)) != 0;
	}

	public void addFehlfarbe(int pl, Suite farbe) {
		if (farbe != null) {
			int farbidx = farbe.value();
			fehlfarbe[pl] |= (1 << farbidx);
		}
	}

	public void addAbgeworfen(int pl, Suite farbe) {
		if (farbe != null) {
			int farbidx = farbe.value();
			abgeworfen[pl] |= (1 << farbidx);
		}
	}

	
	public static String sequence2String(byte[] seq) {
		return sequence2String("", seq);	
	}
	
	/**
	 * das SOLLTE ein String aus einer Sequence liefern
	 * @param ident
	 * @param seq
	 * @return
	 */
	
	public static String sequence2String(String ident, byte[] seq) {
		// One line per move, holding the Vorhand, Mittelhand and Hinterhand cards, with '--' for
		// an empty slot. The table position of the Vorhand card follows in brackets, or -1 if
		// there is none. Only the first match per slot is shown.
		if(seq != null) {
			StringBuilder sb = new StringBuilder();
			
			for(int move = 0; move < 10 ; move++) {
				sb.append(ident + "M" + move + ": ");
				int pos0 = -1;
				for(int vmh = 0; vmh < 3; vmh++) {
					boolean found = false;
					for(int i = 0; i < seq.length; i++) {
						if(seq[i] != 0) {
							int moveS = moveFromSequence(seq, i);
							int posS = posFromSequence(seq, i);
							int vmhS = vmhFromSequence(seq, i);
							if(moveS == move + 1 && vmhS == vmh) {
								if(vmh == 0) pos0 = posS;
								sb.append(CardUtil.cardToString(i) + " ");
								found = true;
								break;
							}
						}
					}
					if(!found) {
						sb.append("-- ");
					}
				}
				sb.append("[" + pos0 + "]\n");
			}
			
			return sb.toString();
		}
		return "";
	}
	
	/**
	 * Both arrays are snapshotted first because the remap writes in place; without the copies, a
	 * value could be overwritten before it is moved. Each call shifts again, whatever arraysAreVMH
	 * says.
	 */
	public void shiftPlayer2VMHIndex(int pl, int vmh) {
		byte[] tmp1 = new byte[this.abgeworfen.length];
		byte[] tmp2 = new byte[this.fehlfarbe.length];
		int i;
		
		for(i = 0; i < tmp1.length; i++) {
			tmp1[i] = abgeworfen[i];
			tmp2[i] = fehlfarbe[i];
		}
		for(i = 0; i < tmp1.length; i++) {
			int idx = PlayerUtil.shiftPlayer2VMHIndex(pl, vmh, i);
			abgeworfen[idx] = tmp1[i];
			fehlfarbe[idx] = tmp2[i];
		}
		arraysAreVMH = true;
	}	
}
