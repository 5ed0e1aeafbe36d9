/*
 * Keeps one Skat deal as int arrays. There are 32 card slots: three ten-card hands at 0-9, 10-19
 * and 20-29, and the two skat cards at 30-31. Beside them sit a dropped-skat copy, the three table
 * cards, and per-trick winners, cards and leaders. Card ids are non-negative and -1 marks an empty
 * slot; a played card stays in its slot in the encoding from negative(), and positive() recovers
 * it. Everything is null until init() allocates the arrays and fills them with -1; shuffle() then
 * deals, cardToTable, putTableToPlayer and dropSkat move cards, and status and the point methods
 * read the result.
 */
package de.teltavia.skat.basics.cards;

import de.teltavia.common.util.Rnd;
import de.teltavia.skat.Config;
import de.teltavia.skat.basics.game.GamePosition;
import de.teltavia.skat.basics.game.PlayerUtil;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Random;

public class Deck {
	
	/**
	 * Status codes are band bases: status() adds a slot or position offset, and status2String
	 * decodes a value by its band, e.g. 604 is CARD_STATUS_WON_1(4).
	 */
	public final static int CARD_STATUS_NONE			= 0;
	public final static int CARD_STATUS_SKAT_HIDDEN		= 10;
	public final static int CARD_STATUS_SKAT_SHOWN		= 15;
	public final static int CARD_STATUS_SKAT 			= 20;
	public final static int CARD_STATUS_TABLE 			= 50;
	public final static int CARD_STATUS_PLAYER_1 		= 100;
	public final static int CARD_STATUS_PLAYER_2 		= 200;
	public final static int CARD_STATUS_PLAYER_3 		= 300;
	
	public final static int CARD_STATUS_WON_0			= 500;
	public final static int CARD_STATUS_WON_1			= 600;
	public final static int CARD_STATUS_WON_2			= 700;
	
	// random numbers drawn (in debug mode) before shuffling
	private final static int SHUFFLE_AMOUNT = 1000;

	/**
	 * Static scratch buffer that alignCards fills for one ten-card hand at a time; it is shared by
	 * all Deck instances.
	 */
	static int[] tmpSortedCards = new int[10];
	
	private int[] cards = null;
	private int[] skat = null;
	/**
	 * skatBackup holds the two skat cards as dealt, set by shuffle and mixUnkown, while skat holds
	 * them only after dropSkat.
	 */
	private int[] skatBackup = null;
	
	/**
	 * tableCards is indexed by GamePosition.value(); moveResult[move][vmh] keeps each finished
	 * trick, moveWinner[move] its winner and ausspieler[move] its leader, all -1 when unset.
	 */
	public int [] tableCards = null;
	private int [] moveWinner = null;
	private int [][] moveResult = null;
	private int [] ausspieler = null;
	
	public Deck () {
		clear ();
	}

	// copy
	public Deck (Deck o) {
		if (o.cards != null) 		cards = Arrays.copyOf (o.cards, o.cards.length); 
		if (o.skat != null) 		skat = Arrays.copyOf (o.skat, o.skat.length); 
		if (o.skatBackup != null)	skatBackup = Arrays.copyOf (o.skatBackup, o.skatBackup.length); 
		if (o.tableCards != null) 	tableCards = Arrays.copyOf (o.tableCards, o.tableCards.length); 
		if (o.moveWinner != null) 	moveWinner = Arrays.copyOf (o.moveWinner, o.moveWinner.length); 
		if (o.moveResult != null) {
			moveResult = new int [o.moveResult.length] [];
			for (int i=0; i<o.moveResult.length; i++) moveResult [i] = Arrays.copyOf (o.moveResult [i], o.moveResult [i].length);
		}
		if (o.ausspieler != null) 	ausspieler = Arrays.copyOf (o.ausspieler, o.ausspieler.length); 
	}
	
	/**
	 * After clear, hasCards returns false and init must run before any method that indexes the
	 * arrays.
	 */
	public void clear () {
		cards = null;
		skat = null;
		skatBackup = null;
		tableCards = null;
		moveWinner = null;
		ausspieler = null;
		moveResult = null;
	}
	
	/**
	 * Allocates only the arrays that are still null, so repeated calls reuse them, then resets
	 * every entry to -1.
	 */
	public void init () {
		if (cards == null) 			cards = new int[32];
		if (skat == null) 			skat = new int[2];
		if (skatBackup == null)		skatBackup = new int[2];
		if (tableCards == null) 	tableCards = new int[3];
		if (moveWinner == null) 	moveWinner = new int[10];
		if (ausspieler == null)		ausspieler = new int[10];
		if (moveResult == null) 	moveResult = new int [10] [3];
		
		for (int i=0; i<cards.length; i++)			cards[i] = -1;
		for (int i=0; i<skatBackup.length; i++)		skatBackup[i] = -1;
		for (int i=0; i<skat.length; i++)			skat[i] = -1;
		for (int i=0; i<tableCards.length; i++) 	tableCards[i] = -1;
		for (int i=0; i<10; i++) moveWinner[i] = -1;
		for (int i=0; i<10; i++) ausspieler[i] = -1;
		for (int i=0; i<10; i++) for (int j=0; j<3; j++) moveResult [i] [j] = -1;
	}

	/**
	 * Bands are tested in ascending order; e.g. 17 gives CARD_STATUS_SKAT_SHOWN(2), and a value
	 * matching no band, such as 5 or a negative one, gives CARD_STATUS_NA.
	 */
	public static String status2String (int i) {
		return 
				i == CARD_STATUS_NONE ?				"CARD_STATUS_NONE" :
				i >= CARD_STATUS_SKAT_HIDDEN &&	i < CARD_STATUS_SKAT_SHOWN ?			"CARD_STATUS_SKAT_HIDDEN(" + (i-CARD_STATUS_SKAT_HIDDEN) + ")" :
				i >= CARD_STATUS_SKAT_SHOWN && i < CARD_STATUS_SKAT 			? 		"CARD_STATUS_SKAT_SHOWN(" + (i-CARD_STATUS_SKAT_SHOWN) + ")" :
				i >= CARD_STATUS_SKAT && i < CARD_STATUS_TABLE ?	"CARD_STATUS_SKAT(" + (i-CARD_STATUS_SKAT) + ")" :
				i >= CARD_STATUS_TABLE && i < CARD_STATUS_PLAYER_1 ? 	"CARD_STATUS_TABLE(" + (i-CARD_STATUS_TABLE) + ")" :
				i >= CARD_STATUS_PLAYER_1 && i < CARD_STATUS_PLAYER_2 ? 	"CARD_STATUS_PLAYER_1(" + (i-CARD_STATUS_PLAYER_1) + ")" :
				i >= CARD_STATUS_PLAYER_2 && i < CARD_STATUS_PLAYER_3 ? 	"CARD_STATUS_PLAYER_2(" + (i-CARD_STATUS_PLAYER_2) + ")" :
				i >= CARD_STATUS_PLAYER_3 && i < CARD_STATUS_WON_0  ? 	"CARD_STATUS_PLAYER_3(" + (i-CARD_STATUS_PLAYER_3) + ")" :
				i >= CARD_STATUS_WON_0  && i < CARD_STATUS_WON_1  ? 	"CARD_STATUS_WON_0(" + (i-CARD_STATUS_WON_0) + ")"  :
				i >= CARD_STATUS_WON_1  && i < CARD_STATUS_WON_2  ? 	"CARD_STATUS_WON_1(" + (i-CARD_STATUS_WON_1) + ")"  :
				i >= CARD_STATUS_WON_2  	? 	"CARD_STATUS_WON_2(" + (i-CARD_STATUS_WON_2) + ")"  :
				"CARD_STATUS_NA (" + i + ")";
	}
	
	/**
	 * Fills result, indexed by card id, so it needs an entry for every id. Later passes overwrite
	 * earlier ones: unplayed hand and skat slots first, then the dropped skat, then the table
	 * cards, then won tricks. A card in a won trick gets base + 3 * (tricks that winner already
	 * had) + vmh, e.g. player 1's second trick, Mittelhand card: 600 + 3 + 1 = 604. Only cards is
	 * checked for null, so init must have run.
	 */
	public void status (int [] result, boolean isHand, int ausspieler) {
		for (int i=0; i<result.length; i++) result [i] = CARD_STATUS_NONE;
		if (cards == null || cards.length == 0) return ;
		for (int i=0; i<cards.length; i++) { 
			if (cards [i] >= 0 && i >= 0 && i <= 9)		result [cards[i]] = CARD_STATUS_PLAYER_1 + i + 0;
			if (cards [i] >= 0 && i >= 10 && i <= 19)	result [cards[i]] = CARD_STATUS_PLAYER_2 + i - 10;
			if (cards [i] >= 0 && i >= 20 && i <= 29)	result [cards[i]] = CARD_STATUS_PLAYER_3 + i - 20;
			// Unplayed skat slots count as hidden in a hand game and as shown otherwise.
			if (cards [i] >= 0 && i >= 30 && i <= 31&& isHand)	result [cards[i]] = CARD_STATUS_SKAT_HIDDEN + i - 30;
			if (cards [i] >= 0 && i >= 30 && i <= 31&& !isHand)	result [cards[i]] = CARD_STATUS_SKAT_SHOWN + i - 30;
		}
		for (int i=0; i<skat.length; i++) {
			if (skat [i] >= 0)	result [skat[i]] = CARD_STATUS_SKAT + i;
		}
		
		// Table slots are kept in VMH order; these map each one to an absolute player position,
		// given the leader, via PlayerUtil.
		int posV = PlayerUtil.vmh2Position(GamePosition.Vorhand, ausspieler);
		int posM = PlayerUtil.vmh2Position(GamePosition.Mittelhand, ausspieler);
		int posH = PlayerUtil.vmh2Position(GamePosition.Hinterhand, ausspieler);
		if (tableCards [GamePosition.Vorhand.value()] >= 0) {
			result [tableCards[GamePosition.Vorhand.value()]] = CARD_STATUS_TABLE + posV;
		}
		if (tableCards[GamePosition.Mittelhand.value()] >= 0) {
			result [tableCards[GamePosition.Mittelhand.value()]] = CARD_STATUS_TABLE + posM;
		}
		if (tableCards [GamePosition.Hinterhand.value()] >= 0) {
			result [tableCards[GamePosition.Hinterhand.value()]] = CARD_STATUS_TABLE + posH;
		}

		int win1 = 0;
		int win2 = 0;
		int win3 = 0;
		for (int move=0; move<10; move++) {
			int winner = moveWinner [move];
			for (int vmh=0; vmh<3; vmh++) {
				if (moveResult[move] [vmh] >= 0 && winner == 0) result [moveResult[move][vmh]] = CARD_STATUS_WON_0 + 3 * win1 + vmh; 
				if (moveResult[move] [vmh] >= 0 && winner == 1) result [moveResult[move][vmh]] = CARD_STATUS_WON_1 + 3 * win2 + vmh; 
				if (moveResult[move] [vmh] >= 0 && winner == 2) result [moveResult[move][vmh]] = CARD_STATUS_WON_2 + 3 * win3 + vmh; 
			}
			if (winner == 0) win1 ++;
			if (winner == 1) win2 ++;
			if (winner == 2) win3 ++;
		}
	}

	public boolean hasCards () {
		return cards != null;
	}

	/**
	 * Returns -1 for a negative index or before init; an index of 32 or more throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int card (int idx) {
		return idx < 0 || cards == null ? -1 : cards [idx];
	}
	public int cardOfPlayer (int player, int idx) {
		return card (player * 10 + idx); 
	}

	public int cardOfSkat (int idx) {
		return card (30 + idx);
	}
	
	/** returns backed up Skat */ 
	public int cardOfBackupSkat (int idx) {
		return idx < 0 || skatBackup == null ? -1 : skatBackup [idx];
	}
	/** returns dropped Skat */ 
	public int cardOfDroppedSkat (int idx) {
		return idx < 0 || skat == null ? -1 : skat [idx];
	}
	
	/** swap a card into the hidden Skat to exchange a drop.
	 * @param player the player in VM-order
	 * @param cardIdx the index of the card, 0 <= cardIdx <= 9
	 * @param skatIdx the index of the hidden skat card either 0 or 1
	 */
	public void swapCardWithSkat (int player, int cardIdx, int skatIdx) {
		// A negative player or out-of-range slots leave the deck unchanged; e.g. player 1, card 3,
		// skat 1 swaps slots 13 and 31.
		if (player >= 0) {
			int cIdx = player * 10 + cardIdx;
			int sIdx = skatIdx + 30;
			if (cIdx < cards.length && sIdx < cards.length && cIdx >= 0 && sIdx >= 0) {
				int tmp = cards [cIdx];
				cards[cIdx] = cards[sIdx];
				cards[sIdx] = tmp;
			}
		}
	}

	/** associates negative values to all card values to indicate played cards */
	public static int negative (int card) {
		// Maps id c to -c-2, so 0 becomes -2 and no played card collides with the empty marker -1.
		return (-card) - 2;
	} 

	/** associates positive values to all card values to indicate unplayed cards */
	public static int positive (int card) {
		// Same formula as negative, which is its own inverse: 5 -> -7 -> 5.
		return -(card)-2;
	} 

	/** Restores all played (negative) card values to their original values.
	 */
	public void unplayAllCards () {
		if (cards != null) {
			for (int i=0; i<cards.length; i++) {
				if (cards[i] < 0) {
					cards[i] = Deck.positive (cards[i]);
				}
			}
		}
	}
	/** To save the card values we just negate them to indicate that they have
	 * been played. This function reverts a played card into its original value.
	 */
	public void unplayCard (int card) {
		// Only the first slot holding the encoded card is restored; a negative argument, such as
		// an empty table slot, is ignored.
		if (card >= 0) {
			card = Deck.negative(card);
			for (int i=0; i<cards.length; i++) {
				if (cards[i] == card) {
					cards[i] = Deck.positive (card);
					return;
				}
			}
		}
	}

	/**
	 * cardIdx is an absolute slot 0-31, unlike in swapCardWithSkat, and no index is
	 * bounds-checked.
	 */
	public void exchangeCardToSkat (int cardIdx, int skatIdx) {
		int tmp = cards [30+skatIdx];
		cards[30+skatIdx] = cards [cardIdx];
		cards[cardIdx] = tmp;
	}

	public void dropSkat () {
		// The skat array keeps the unplayed ids so undropSkat can write them back, while the slots
		// themselves are marked played.
		skat [0] = cards [30];	skat [1] = cards [31];
		cards [30] = negative (cards [30]);
		cards [31] = negative (cards [31]);
	}
	
	public void undropSkat () {
		// Expects a prior dropSkat; otherwise -1 is written into the skat slots.
		cards[30] = skat[0];
		cards[31] = skat[1];
		skat[0] = -1; skat [1] = -1;
	}

	public void putTableToPlayer (int move, int playerIndex) {
		for (int i=0; i<3; i++) {
			// Copies the finished trick into moveResult, then empties the table for the next
			// trick.
			if (move >= 0 && move < moveResult.length) moveResult [move] [i] = tableCards [i];
			tableCards [i] = -1;
		}
		moveWinner [move] = playerIndex; 
	}

	public void setAusspielerHistory (int move, int current) {
		if (move >= 0 && move < ausspieler.length)
			ausspieler[move] = current;
	}
	
	/**
	 * Gives every remaining trick from currentMove through 9 to playerIndex. Each trick position
	 * takes the table card if one lies there. Otherwise it takes the next unplayed card found by
	 * one cursor that walks hand slots 0-29 in order and marks each card it takes as played.
	 * Tricks are thus filled in slot order, not turn order, and the method always returns 10.
	 */
	public int allCardsToPlayer (int currentMove, int playerIndex) {
		int pCount = 0;
		for (int move=currentMove; move < 10; move ++) {
			for (int i=0; i<3; i ++) {
				int card = tableCards[i];
				if (card >= 0)
					tableCards[i] = -1; 
				// Once the cursor reaches 30 the loop stops and a negative value is stored for
				// that position.
				for ( ; card < 0 && pCount < 30; ) {
					card = cards [pCount];
					if (card >= 0)
						cards [pCount] = Deck.negative (cards [pCount]);
					pCount++;
				}
				moveResult [ move ] [ i ] = card;
			}
			moveWinner[move] = playerIndex;
		}
		return 10; 
	}

	public int moveWinner (int move) {
		return moveWinner == null ? -1 : moveWinner[move];
	}
	
	public int movesWon (int player) {
		int cnt = 0;
		if (moveWinner != null) {
			for (int i=0; i<moveWinner.length; i++) {
				if (moveWinner[i] == player) cnt ++;
			}
		} else 
			return 0; 
		
		return cnt;
	}
	
	public int moveResult (int move, GamePosition vmh) {
		// Returns 0, not -1, before init.
		return moveResult == null ? 0 : moveResult [move] [vmh.value()];
	}

	public void clearMove (int move) {
		moveResult [move] [0] = -1;
		moveResult [move] [1] = -1;
		moveResult [move] [2] = -1;
		moveWinner [move] = -1;
		ausspieler [move] = -1;
	}

	public void unplayTable () {
		unplayCard(tableCards [0]);
		unplayCard(tableCards [1]);
		unplayCard(tableCards [2]);

		tableCards [0] = -1;
		tableCards [1] = -1;
		tableCards [2] = -1;
	}
	
	/**
	 * A trick is worth the sum of its three card values; a trick with no winner counts 0.
	 */
	public int movePoints (final int move) {
		if (moveWinner [move] < 0) {
			return 0;
		}
		int card0 = moveResult (move, GamePosition.Vorhand);
		int card1 = moveResult (move, GamePosition.Mittelhand);
		int card2 = moveResult (move, GamePosition.Hinterhand);
		
		int points0 = CardUtil.getCardValue (CardUtil.cardType(card0));
		int points1 = CardUtil.getCardValue (CardUtil.cardType(card1));
		int points2 = CardUtil.getCardValue (CardUtil.cardType(card2));
		return points0 + points1 + points2;
	}
	
	public int pointsOfPlayer (int player) {
		int score = 0;
		for (int i=0; i<10; i++) {
			if (moveWinner(i) == player) {
				score += movePoints (i);
			}
		}
		return score;
	};

	public int pointsOfOtherPlayers (int player) {
		int score = 0;
		for (int i=0; i<10; i++) {
			// Tricks still without a winner (-1) count for nobody.
			if (moveWinner (i) != player && moveWinner (i) >= 0) {
				score += movePoints (i);
			}
		}
		return score;
	};

	public int hitsOfPlayer (int player) {
		int score = 0;
		for (int i=0; i<10; i++) {
			if (moveWinner (i) == player) {
				score ++;
			}
		}
		return score;
	};
	
	public int skatPoints () {
		int card0 = cardOfDroppedSkat (0);
		int card1 = cardOfDroppedSkat (1);

		// Returns 0 until both skat cards have been dropped.
		if (card0 < 0 || card1 < 0) {
			return 0;
		}

		int points0 = CardUtil.getCardValue( CardUtil.cardType(card0) );
		int points1 = CardUtil.getCardValue( CardUtil.cardType(card1) );
		return points0 + points1;
	}
	
	public void cardToTable (final int cardIdx, final GamePosition vmh) {
		int tableIdx = vmh.value();
		// The hand slot keeps the card in its played encoding, and cardFromTable later restores it
		// from the table.
		tableCards [tableIdx] = cards [cardIdx];
		cards [cardIdx] = negative (cards [cardIdx]); 
	}

	/** to be used in unplay card */
	public void cardFromTable (final int cardIdx, final GamePosition vmh) {
		int tableIdx = vmh.value();
		// Must be called with the same cardIdx and vmh as the matching cardToTable, before the
		// table is cleared.
		cards [cardIdx] = tableCards [tableIdx];
		tableCards [tableIdx] = -1;
	}
	
	/**
	 * Sorts only the first contiguous run of unplayed cards in the player's ten slots. E.g. with
	 * slots 0 and 4 played, slots 1-3 are sorted and slots 5-9 keep their order. The method
	 * argument is not read.
	 */
	public void sortCards (int player, Suite trump, int method) {
		if (cards == null) return;
		
		int first = -1;
		int last = -1;
		int pl10 = player * 10;
		for (int i=pl10; i<pl10+10; i++) {
			if (first < 0 && cards[i] >= 0) {
				first = i;
			}
			if (first >= 0 && last < 0 && cards[i] < 0) {
				last = i - 1; 
			}
		}
		if (first < 0) return;
		// No played card follows the run, so it reaches the last slot.
		if (last < 0) last = pl10 + 9;

		Integer[] sorted = new Integer[last + 1 - first];
		for (int i=0; i<sorted.length; i++) {
			sorted[i] = cards[first + i];
		}

		if (trump == Suite.Null) {
			Arrays.sort(sorted, new TrumpNullInterchangingComperator());
		} else {
			Arrays.sort(sorted, new TrumpColorInterchangingComperator(trump));
		}
		
		for (int i=0; i<sorted.length; i++) {
			cards[first + i] = sorted[i];
		}
	}
    
	/**
	 * Reorders each hand so that half the played slots, rounded down, come first, then every
	 * unplayed card in its current order, then the other played slots; e.g. 3 played slots give 1
	 * at the front, 7 unplayed cards, then 2 at the back.
	 */
	public void alignCards () {
		for (int player=0; player<3; player ++) {
			int pl10 = player * 10;
			int cnt = 0;
			for (int i=0; i<10; i++) if (cards[i + pl10] < 0) cnt ++;
			int idx = 0;
			int change = cnt / 2;
			int negIdx = -1;
			for (int i=0; i<10; i++) 
				if (cards[i + pl10] < 0 && change > 0) {
					tmpSortedCards [idx] = cards [i + pl10];
					idx++;
					change--;
					negIdx = i;
				}
			for (int i=0; i<10; i++) 
				if (cards[i + pl10] >= 0) {
					tmpSortedCards [idx] = cards [i + pl10];
					idx++;
				}
			
			change = cnt - cnt / 2;
			// Starts after the last played slot moved to the front so none is copied twice; with 0
			// or 1 played slot negIdx stays -1 and the scan starts at 0.
			for (int i=negIdx+1; i<10; i++) 
				if (cards[i + pl10] < 0 && change > 0) {
					tmpSortedCards [idx] = cards [i + pl10];
					idx++;
					change--;
				}
			for (int i=0; i<10; i++) cards [i + pl10] = tmpSortedCards [i];  
		}
	} 
	
	public int cardsOfTable (GamePosition vmh) {
		int tableIdx = vmh.value();
		return tableCards [tableIdx];
	}
	
	public int[] cards (int playerIndex) {
		int[] c = {0,0,0,0,0,0,0,0,0,0};
		for (int i=0; i<10; i++) {
			c[i] = cards[playerIndex * 10 + i];
		}
		return c;
	}
	
	/**
	 * Flags by position: 0 club, 1 spade, 2 heart, 3 diamond jack; reads only the argument, not
	 * this deck.
	 */
	public boolean[] jacks (int[] cards) {
		boolean[] jacks = new boolean[4];
		for (int i=0; i<cards.length; i++) {
			int card = cards[i];
			Suite s = CardUtil.cardSuite(card);
			CardType ct = CardUtil.cardType(card); 
			if (ct == CardType.Jack) {
				if (s == Suite.Club) jacks[0] = true;
				if (s == Suite.Spade) jacks[1] = true;
				if (s == Suite.Heart) jacks[2] = true;
				if (s == Suite.Diamond) jacks[3] = true;
			}
		}
		return jacks;
	}
	
	public int[] cardsWithSkatStillHidden (int playerIndex) {
		int [] c = new int[12];
		for (int i=0; i<10; i++) {
			int pi = playerIndex * 10 + i;
			// Slots beyond the 32-slot array leave 0 in the result.
			if (pi >= 0 && pi < cards.length) {
				c[i] = cards[pi];
			}
		}
		c[10] = cards[30];
		c[11] = cards[31];
		return c;
	}
	
	public int[] cardsWithoutSkat (int playerIndex) {
		int [] c = new int[10];
		for (int i=0; i<10; i++) {
			c[i] = cards[playerIndex * 10 + i];
		}
		return c;
	}
	
	public int[] cardsWithSkatGedrueckt (int playerIndex) {
		int [] c = new int[12];
		for (int i=0; i<10; i++) {
			c[i] = cards[playerIndex * 10 + i];
		}
		// These are -1 until dropSkat has run.
		c[10] = skat[0];
		c[11] = skat[1];
		return c;
	}
	
	public Suite suiteOfTable (Suite trump) {
		return tableCards == null ? null : CardUtil.suiteOfTable(tableCards [0], trump); 
	}

	/**
	 * Resets the slots to ids 0-31 in order before shuffling, so any earlier play state is
	 * discarded; requires init.
	 */
	public void shuffle () {
		Random rnd = Rnd.instance().rnd();
		for (int i=0; i<cards.length; i++) {
			cards[i] = i;
		}
		if (Config.DEBUG_SLOW_RANDOM && !Config.DEBUG_FAST_PLAY) {
			// Draws and discards 1000 - 31 = 969 numbers from the shared generator first.
			for (int i=0; i<SHUFFLE_AMOUNT-(cards.length-1); i++) rnd.nextInt();
		}

		Rnd.shuffle(cards, rnd);
		// Records the skat as dealt so gameToString and skat2String can still show it after it is
		// dropped.
		skatBackup[0] = cards [30];
		skatBackup[1] = cards [31];
	}
	
	/**
	 * Size of Deck: Number of card slots in the deck
	 */
	public int size () {
		return cards.length;
	}

	/**
	 * Builds "[" plus the 32 slots with "_" after slots 9, 19 and 29, then "]". Next come "[dealt
	 * skat];" and "MV:", followed by "[M:move;C:leader;T:three cards;W:winner]" for each won
	 * trick, and finally ":MV". Played cards are decoded and printed with the invert flag set.
	 */
	public String gameToString () {
		StringBuilder b = new StringBuilder();
		b.append("[");
		for (int i=0; i<cards.length; i++) {
			boolean invert = false;
			int card = cards [i];
			if (card < 0) {
				invert = true;
				card = Deck.positive(card);
			}
			b.append(CardUtil.cardToString(card, invert));
			if (i == 9 || i == 19 || i == 29) {
				b.append("_");
			}
		}
		b.append("]");
		String s0 = CardUtil.cardToString(skatBackup[0], false);
		String s1 = CardUtil.cardToString(skatBackup[1], false);
		b.append("[" + s0 + s1 + "];");
		
		b.append("MV:");
		for (int move = 0; move < 10; move ++) {
			int winner = moveWinner [move];
			int current = ausspieler[move];
			if (winner >= 0) {
				b.append("[M:" + move + ";C:" + current + ";T:");
				for (int i = 0; i < 3; i ++) {
					int card = moveResult [move] [i];
					String cs = CardUtil.cardToString(card, false);
					b.append(cs);
				}
				b.append(";W:" + winner + "]");
			}
		}
		b.append(":MV");
		
		return b.toString();
	}

	public String skat2String () {
		return skatBackup == null ? "NA" :
		CardUtil.cardName (skatBackup[0]) + " " + CardUtil.cardName (skatBackup[1]);
	}

	// shuffles all cards except those of the player at posToKeep
	public void mixUnkown (int posToKeep, Random rnd) {
		// 3+7+7+3+2 = 22 is the count of slots outside one ten-card hand: two hands plus the skat.
		// Played and empty entries are shuffled too; a posToKeep outside 0-2 shuffles nothing but
		// still refreshes skatBackup.
		int c [] = new int [3+7+7+3+2];
		int cnt;
		if (posToKeep == 0) {
			cnt = 0;
			for (int i=10; i<32; i++) {
				c[cnt] = cards [i];
				cnt++;
			}
			Rnd.shuffle(c, rnd);
			cnt = 0;
			for (int i=10; i<32; i++) {
				cards[i] = c[cnt];
				cnt++;
			}
		}
		if (posToKeep == 1) {
			cnt = 0;
			for (int i=0; i<10; i++) {
				c[cnt] = cards [i];
				cnt++;
			}
			for (int i=20; i<32; i++) {
				c[cnt] = cards [i];
				cnt++;
			}
			Rnd.shuffle(c, rnd);
			cnt = 0;
			for (int i=0; i<10; i++) {
				cards[i] = c[cnt];
				cnt++;
			}
			for (int i=20; i<32; i++) {
				cards[i] = c[cnt];
				cnt++;
			}
		}
		if (posToKeep == 2) {
			cnt = 0;
			for (int i=0; i<20; i++) {
				c[cnt] = cards [i];
				cnt++;
			}
			for (int i=30; i<32; i++) {
				c[cnt] = cards [i];
				cnt++;
			}
			Rnd.shuffle(c, rnd);
			cnt = 0;
			for (int i=0; i<20; i++) {
				cards[i] = c[cnt];
				cnt++;
			}
			for (int i=30; i<32; i++) {
				cards[i] = c[cnt];
				cnt++;
			}
		}
		skatBackup[0] = cards [30];
		skatBackup[1] = cards [31];
	}
}
