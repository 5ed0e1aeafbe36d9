package de.teltavia.skat.basics.game;

/**
 * Utility class to simplify dealing with the three players at the Skat table.
 */
public class PlayerUtil {
	/**
	 * Return the moved (with the target VMH player as base) index for a specific thing.
	 * Example: player 1 is alone. Player 0 asks for the card of player 2. Card playedby player 2 is at index 1 in the array.
	 * To assess the value of this specific index to player 0, it has to be shifted
	 *
	 * @param pl
	 *            is the index of the player at memory index 0
	 * @param vmh
	 *            is the VMH player
	 * @param idx
	 *            is the index to be shifted into position relative to the VMH player
	*/
	public static int shiftPlayer2VMHIndex(int pl, int vmh, int idx) {
		// The result is (idx + vmh - pl) mod 3. Java's % keeps the sign of the dividend, hence the
		// correction. Example: pl 2, vmh 0, idx 0 gives -2 % 3 = -2, which is corrected to 1.
		int shift = vmh - pl;

		int s = idx;
		int t = (s + shift) % 3;
		if (t < 0) {
			t += 3;
		}
		return t;
	}

	/**
	 * Map the vmh-player-orientated positions of the card of all three players back to the direction to the VMH player.
	 * @param pl memory player position of the VMH player
	 * @param vmh game position of the VMH player
	 * @param othervmh one of the 3 players from vmh's perspective
	 */
	public static int shiftVmh2Player(int pl, int vmh, int othervmh) {
		// start is the memory index of Vorhand, pl - vmh mod 3: vmh 1 steps back one, and vmh 2
		// steps back two (+1 mod 3). Example: pl 0, vmh 1 gives start 2, and othervmh 1 then maps
		// back to 0.
		int start;
		if (vmh == 0) {
			start = pl;
		} else if (vmh == 1) {
			start = (pl + 2) % 3;
		} else { // 2
			start = (pl + 1) % 3;
		}
		if (start < 0) {
			start += 3;
		}
		int t = (start + othervmh) % 3;
		if (t < 0) {
			t += 3;
		}
		return t;
	}

	/**
	 * Map the position of an arbitrary player on the table to the game-oriented
	 * position. Game-orientation means with respect to a certain player @p ausspieler
	 * of the move, who then is considered the fore-hand.
	 *
	 * @param playerOnTable the index of some player on the table in the frame of reference
	 * @param ausspieler in the frame of reference of playerOnTable's index.
	 * @return the game position to the foreSpieler.
	 */
	public static GamePosition position2vmh(int playerOnTable, int ausspieler) {
		// Expects indices 0..2; any playerOnTable matching none of the three yields null.
		return
			(playerOnTable == ausspieler) ?
				GamePosition.Vorhand :
				(playerOnTable == nextPlayerOnTable(ausspieler) ?
					GamePosition.Mittelhand :
					(playerOnTable == previousPlayerOnTable(ausspieler) ?
							GamePosition.Hinterhand :
							null)
					);
	}
	
	/**
	 * Inverse of position2vmh; a null or unknown position gives -1.
	 */
	public static int vmh2Position(GamePosition vmh, int ausspieler) {
		return (vmh == GamePosition.Vorhand) ? 
				ausspieler :
				(vmh == GamePosition.Mittelhand ? 
					nextPlayerOnTable(ausspieler) :
					(vmh == GamePosition.Hinterhand ?
						previousPlayerOnTable(ausspieler) : 
						-1));
	}

	public static int vmh2Position(int vmh, int ausspieler) {
		return (vmh == 0) ? 
				ausspieler :
				(vmh == 1 ? 
					nextPlayerOnTable(ausspieler) :
					(vmh == 2 ?
						previousPlayerOnTable(ausspieler) : 
						-1));
	}

	/**
	 * Returns the index of the next player. Can be used for any arbitrary
	 * frame of reference of player indices of that three players at the table.
	 */
	public static int nextPlayerOnTable(int currentPlayer) {
		// There is no correction for negatives, so only inputs of 0 or more give 0..2; for
		// example, -2 returns -1.
		return (currentPlayer + 1) % 3;
	}

	/**
	 * Returns the index of the previous player on the table in the onwards direction
	 * (i.e. this is the inverse function of #nextPlayerOnTable()).
	 *
	 * @param currentPlayer is some index of the frame of reference.
	 * @return the index of the given player's predecessor.
	 */
	public static int previousPlayerOnTable(int currentPlayer) {
		// The correction is needed here: 0 gives -1 % 3 = -1, which becomes 2.
		final int n = currentPlayer - 1;
		int m = n % 3;
		if (m < 0) {
			m += 3;
		}
		return m;
	}

	/**
	 * Prints the shiftPlayer2VMHIndex table for every pl, vmh and index.
	 */
	public static void main(String[] args) {
		for(int p = 0; p < 3; p++) {
			for(int v = 0; v < 3; v++) {
				System.out.println("P=" + p + " v=" +v);
				for(int i = 0; i < 3; i++) {
					int t = PlayerUtil.shiftPlayer2VMHIndex(p, v, i);
					System.out.print(i + " -> " + t + "      ");
				}
				System.out.println();
			}
			System.out.println();
		}
		
	}

}
