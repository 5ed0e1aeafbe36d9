/*
 * Models one seat's view of a 32-card Skat deal, storing each card's status code in
 * data.cardStatus, the position of the player to move in the current trick (vmh), the declarer's
 * position, and a GameHistory. init() rebuilds the transient views from that array: status
 * buckets, our cards, known, unknown and played cards, and the suit-length rankings. Every mutator
 * (move, mixSkat, mixUnknownCards, druecken, the shift methods) edits the status array and then
 * calls init, so the views stay consistent only while that order holds. move() builds the
 * successor position and turns it so the next player to act becomes "us". The static comparators
 * and the nn index methods turn card indices into orderings and compact positions.
 */
package de.teltavia.skat.basics.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Pool;

import de.teltavia.common.util.Rnd;
import de.teltavia.common.util.StringUtil;
import de.teltavia.skat.Config;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;

import java.io.PrintStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Status codes used throughout: 1 and 8 are our cards (8 is read by chosenCard), 2 the next
 * player's hand, 3 the previous player's hand, 4 the skat, 5 played, and 6/7 cards on the current
 * trick for the mover's side and the other side.
 */
public class DeckProperties implements Pool.Poolable, Serializable {
	final static long		serialVersionUID	= 1L;
	/**
	 * Static and shared by all instances; when true, init only rebuilds ourCards and leaves the
	 * other derived views as they were.
	 */
	public static boolean	DEBUG_FAST_INIT		= false;

	/**
	 * Per-suit accumulator for calcSuiteLength: amount packs two counts in one int, and flag marks
	 * a suit already placed in a length slot.
	 */
	class SuiteData {
		int		amount	= 0;
		boolean	flag	= false;
	}

	/**
	 * Rank order for nullHash: Seven gets 0 and Ace 7, so higher values are higher cards.
	 */
	public final static CardType[]				nullSequence				= new CardType[] { CardType.Seven, CardType.Eight, CardType.Nine, CardType.Ten, CardType.Jack, CardType.Queen,
			CardType.King, CardType.Ace };
	/**
	 * Ten sits between King and Ace, so colorHash gives Jack 3, King 5, Ten 6 and Ace 7.
	 */
	public final static CardType[]				colorSequence				= new CardType[] { CardType.Seven, CardType.Eight, CardType.Nine, CardType.Jack, CardType.Queen, CardType.King, CardType.Ten,
			CardType.Ace };
	/**
	 * Card type to column 0..6 within a suit row of the nn index; Jack has no entry because jacks
	 * get their own four slots.
	 */
	private final static Map<CardType, Integer>	nnCardPos					= new HashMap<>();
	private final static Map<Integer, CardType>	nnCardType					= new HashMap<>();
	/**
	 * Filled in the static block from nullSequence; nullValue and the two null comparators unbox
	 * its values, so a type missing from the map throws.
	 */
	public static Map<CardType, Integer>		nullHash					= new HashMap<>();
	public static Map<CardType, Integer>		colorHash;
	public static Comparator<Integer>			descendingNullComparator;
	public static Comparator<Integer>			ascendingNullComparator;
	public static Comparator<Integer>			descendingColorComparator;
	public static Comparator<Integer>			ascendingColorComparator;
	public static Comparator<Integer>			ascendingColorWithJackComparator;

	public static Comparator<Integer>			descendingGrandComparator;
	public static Comparator<Integer>			descendingClubComparator;
	public static Comparator<Integer>			descendingSpadeComparator;
	public static Comparator<Integer>			descendingHeartComparator;
	public static Comparator<Integer>			descendingDiamondComparator;

	static {
		// Positions in the sequence arrays become the rank values, for example Nine is 2 in
		// nullHash and 2 in colorHash.
		int cnt = 0;
		for (CardType ct : nullSequence) {
			nullHash.put(ct, cnt);
			cnt++;
		}

		colorHash = new HashMap<>();
		cnt = 0;
		for (CardType ct : colorSequence) {
			colorHash.put(ct, cnt);
			cnt++;
		}

		// "Ace" : "0", "Ten" : "1", "King" : "2", "Queen" : "3", "Nine" : "4", "Eight" : "5", "Seven" : "6",
		nnCardPos.put(CardType.Ace, 0);
		nnCardPos.put(CardType.Ten, 1);
		nnCardPos.put(CardType.King, 2);
		nnCardPos.put(CardType.Queen, 3);
		nnCardPos.put(CardType.Nine, 4);
		nnCardPos.put(CardType.Eight, 5);
		nnCardPos.put(CardType.Seven, 6);

		// Exact inverse of nnCardPos, used by cardFromNNCardIndex to turn a column back into a
		// card type.
		nnCardType.put(0, CardType.Ace);
		nnCardType.put(1, CardType.Ten);
		nnCardType.put(2, CardType.King);
		nnCardType.put(3, CardType.Queen);
		nnCardType.put(4, CardType.Nine);
		nnCardType.put(5, CardType.Eight);
		nnCardType.put(6, CardType.Seven);

		// Puts higher null ranks first: Ace (7) against Seven (0) gives -1, so the Ace sorts
		// before the Seven.
		descendingNullComparator = new Comparator<Integer>() {
			@Override
			public int compare(Integer card1, Integer card2) {
				CardType ct1 = CardUtil.cardType(card1);
				CardType ct2 = CardUtil.cardType(card2);
				int v1 = DeckProperties.nullHash.get(ct1);
				int v2 = DeckProperties.nullHash.get(ct2);
				return (v1 < v2 ? 1 : (v1 > v2 ? -1 : 0));
			}
		};
		// Cards whose type is null sort ahead of all others; the rest sort from low to high null
		// rank.
		ascendingNullComparator = new Comparator<Integer>() {
			@Override
			public int compare(Integer card1, Integer card2) {
				CardType ct1 = CardUtil.cardType(card1);
				CardType ct2 = CardUtil.cardType(card2);
				int i;
				if (ct1 == null)
					i = -1;
				else if (ct2 == null)
					i = 1;
				else if (DeckProperties.nullHash != null) {
					int v1 = DeckProperties.nullHash.get(ct1);
					int v2 = DeckProperties.nullHash.get(ct2);
					i = (v1 < v2 ? -1 : (v1 > v2 ? 1 : 0));
				} else
					i = 0;
				return i;
			}
		};

		// Sorts high to low by colorHash, for example Ten (6) before King (5); when colorHash is
		// null every pair compares equal.
		descendingColorComparator = new Comparator<Integer>() {
			@Override
			public int compare(Integer card1, Integer card2) {
				int i;
				if (DeckProperties.colorHash == null)
					i = 0;
				else {
					CardType ct1 = CardUtil.cardType(card1);
					CardType ct2 = CardUtil.cardType(card2);
					int v1 = DeckProperties.colorHash.get(ct1);
					int v2 = DeckProperties.colorHash.get(ct2);
					i = (v1 < v2 ? 1 : (v1 > v2 ? -1 : 0));
				}
				return i;
			}
		};
		// Low to high by colorHash with no null checks; a card whose type is missing from
		// colorHash makes the unboxing throw.
		ascendingColorComparator = new Comparator<Integer>() {
			@Override
			public int compare(Integer card1, Integer card2) {
				CardType ct1 = CardUtil.cardType(card1);
				CardType ct2 = CardUtil.cardType(card2);
				int v1 = DeckProperties.colorHash.get(ct1);
				int v2 = DeckProperties.colorHash.get(ct2);
				return (v1 < v2 ? -1 : (v1 > v2 ? 1 : 0));
			}
		};
		// Jacks always sort after non-jacks. Between two jacks, the one with the larger
		// Suite.value() comes first; other cards follow the colorHash order.
		ascendingColorWithJackComparator = new Comparator<Integer>() {
			@Override
			public int compare(Integer card1, Integer card2) {
				CardType ct1 = CardUtil.cardType(card1);
				CardType ct2 = CardUtil.cardType(card2);
				if (ct1 == CardType.Jack || ct2 == CardType.Jack) {
					if (ct1 == CardType.Jack && ct2 == CardType.Jack) {
						Suite s1 = CardUtil.cardSuite(card1);
						Suite s2 = CardUtil.cardSuite(card2);
						return (s1.value() < s2.value() ? 1 : (s1.value() > s2.value() ? -1 : 0));
					}
					else if (ct1 == CardType.Jack)
						return 1;
					else if (ct2 == CardType.Jack)
						return -1;
				}
				int v1 = DeckProperties.colorHash.get(ct1);
				int v2 = DeckProperties.colorHash.get(ct2);
				return (v1 < v2 ? -1 : (v1 > v2 ? 1 : 0));
			}
		};

		// One comparator per suit, built from SuiteComparator with that suit.
		descendingGrandComparator = new SuiteComparator(Suite.Grand);
		descendingClubComparator = new SuiteComparator(Suite.Club);
		descendingSpadeComparator = new SuiteComparator(Suite.Spade);
		descendingHeartComparator = new SuiteComparator(Suite.Heart);
		descendingDiamondComparator = new SuiteComparator(Suite.Diamond);

	} // static

	/**
	 * Pooled instances keep their collections on purpose; init clears and refills them in place,
	 * and copy/move write into the pooled object's data and history.
	 */
	@Override
	public void reset() {
		// DO NOT CLEAR!
	}

	/**
	 * Sums the hashes of data and history plus a value from the boxed isOuvert; autoboxing yields
	 * the canonical Boolean instances, so that part depends only on the flag.
	 */
	@Override
	public int hashCode() {
		int h = 0;
		h += data.hashCode();
		h += history.hashCode();
		h += System.identityHashCode(isOuvert);
		return h;
	}

	/**
	 * Equality covers only the persisted state (isOuvert, data, history); the transient views are
	 * ignored because init derives them from that state.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof DeckProperties))
			return false;
		else {
			DeckProperties p = (DeckProperties) o;
			return (this.isOuvert == p.isOuvert) && (this.data != null ? this.data.equals(p.data) : p.data == null)
					&& (this.history != null ? this.history.equals(p.history) : p.history == null);
		}
	}

	/**
	 * Nine buckets indexed by status code 0..8, each holding the card indices that have that
	 * status; arrayData fills them.
	 */
	protected transient List<Integer>[]	dataArray			= null;

	/**
	 * FarbLaenge slot to suit and slot to length, once counted from all known cards (All) and once
	 * from our hand (Our); calcSuiteLength fills all four.
	 */
	protected transient Map<FarbLaenge, Suite>			farbeSuiteOur		= null;
	protected transient Map<FarbLaenge, Suite>			farbeSuiteAll		= null;
	protected transient Map<FarbLaenge, Integer>		farbeLaengeOur		= null;
	protected transient Map<FarbLaenge, Integer>		farbeLaengeAll		= null;

	/**
	 * Rebuilt by init from statuses 1 and 8; moves() depends on its size.
	 */
	protected transient List<Integer>	ourCards			= null;
	/**
	 * Cards this seat can see: our hand, played cards, cards on the table, and the skat too when
	 * we are declarer and not playing hand.
	 */
	protected transient List<Integer>	knownCards			= null;
	/**
	 * The complement of knownCards among unplayed cards: the opponents' hands, plus the skat when
	 * we cannot see it.
	 */
	protected transient List<Integer>	unknownCards		= null;
	protected transient List<Integer>	playedCards			= null;
	protected transient List<Suite>		alleFarben			= null;

	/**
	 * The only non-transient state: the card statuses, the history and the ouvert flag; everything
	 * else is rebuilt from these by init.
	 */
	public GameData						data;
	public boolean						isOuvert;
	public GameHistory					history;

	public DeckProperties() {
	}

	/**
	 * Deals a random game: ten cards each for us (1), next (2) and previous (3), and two skat
	 * cards (4), with the labels shuffled across the 32 card indices.
	 */
	public DeckProperties(final int playerPos, final Suite trump, final boolean isHand, final boolean isOuvert, final int vmh, final int vmh_of_AlleinSpieler,
			final boolean lengthFromAllCards, final Random rnd) {
		data = new GameData();
		data.clearGame();
		data.vmh = vmh;
		data.vmh_of_AlleinSpieler = vmh_of_AlleinSpieler;
		data.trump = trump;
		data.isHand = isHand;
		data.isAlleinSpieler = (data.vmh == data.vmh_of_AlleinSpieler);
		this.isOuvert = isOuvert;
		{
			int i;
			// Writes the 32 labels in order before shuffling, so each hand count stays fixed
			// whatever rnd returns.
			for (i = 0; i < 10; i++) {
				data.cardStatus[i] = 1;
				data.cardStatus[i + 10] = 2;
				data.cardStatus[i + 20] = 3;
			}
			data.cardStatus[30] = 4;
			data.cardStatus[31] = 4;

			Rnd.shuffle(data.cardStatus, rnd);

		}

		history = new GameHistory();
		history.playerPos = playerPos;

		// The declarer starts with the skat's card points; mixSkat, druecken and mixUnknownCards
		// keep alonePoints in step whenever the skat changes.
		for (int i = 0; i < 32; i++) {
			if (data.cardStatus[i] == 4)
				data.alonePoints += CardUtil.getCardValue(CardUtil.cardType(i));
		}

		init(lengthFromAllCards);
	}

	/**
	 * Keeps the given history and data objects themselves, so later changes to them show through
	 * in this instance; init then builds the views.
	 */
	public DeckProperties(final GameHistory history, final GameData data, final boolean isOuvert, final boolean lengthFromAllCards) {
		this.history = history;
		this.data = data;
		this.isOuvert = isOuvert;
		init(lengthFromAllCards);
	}

	public DeckProperties(final GameContainer container, final boolean lengthFromAllCards) {
		this(container.history, container.data, false, lengthFromAllCards);
	}

	/**
	 * Makes the seat to move the declarer, sets the trump and rebuilds views and suite rankings
	 * for it.
	 */
	public void setIsAloneAndTrump(final Suite trump, final boolean lengthFromAllCards) {
		data.trump = trump;
		data.vmh_of_AlleinSpieler = data.vmh;
		data.isAlleinSpieler = true;
		init(lengthFromAllCards);
	}

	public void setIsAlone(final boolean lengthFromAllCards) {
		data.vmh_of_AlleinSpieler = data.vmh;
		data.isAlleinSpieler = true;
		init(lengthFromAllCards);
	}

	/**
	 * Picks the skat up: every status-4 card becomes ours, giving twelve cards in hand until
	 * druecken puts two back.
	 */
	public void changeSKAT2Us(final boolean lengthFromAllCards) {
		for (int i = 0; i < data.cardStatus.length; i++) {
			if (data.cardStatus[i] == 4)
				data.cardStatus[i] = 1;
		}
		init(lengthFromAllCards);
	}

	public void debugInit(final boolean lengthFromAllCards) {
		init(lengthFromAllCards);
	}

	/**
	 * lengthFromAllCards decides whether the suite rankings are ordered by all known cards first
	 * or by our hand first; see calcSuiteLength.
	 */
	private void init(final boolean lengthFromAllCards) {
		if (DEBUG_FAST_INIT) {
			if (ourCards == null)
				ourCards = new ArrayList<>(32); // CArDS WITH POSSIBLE MOVE
			else
				ourCards.clear(); // CArDS WITH POSSIBLE MOVE
			for (int i = 0; i < data.cardStatus.length; i++) {
				int st = data.cardStatus[i];
				if (st == 1 || st == 8)
					ourCards.add(i);
			}
		}

		else {
			// The buckets must be filled before any cardsOfTypes call below, since those read
			// dataArray.
			dataArray = arrayData(dataArray);
			ourCards = cardsOfTypes(new int[] { 1, 8 });
			// A declarer who took up the skat knows its cards, so status 4 counts as known and
			// played; otherwise the skat stays unknown.
			if (isAlleinSpieler() && !data.isHand)
				knownCards = cardsOfTypes(new int[] { 4, 1, 8, 5, 7, 6 });
			else
				knownCards = cardsOfTypes(new int[] { 1, 8, 5, 7, 6 });
			if (isAlleinSpieler() && !data.isHand)
				playedCards = cardsOfTypes(new int[] { 4, 5, 7, 6 });
			else
				playedCards = cardsOfTypes(new int[] { 5, 7, 6 });
			if (isAlleinSpieler() && !data.isHand)
				unknownCards = cardsOfTypes(new int[] { 2, 3 });
			else
				unknownCards = cardsOfTypes(new int[] { 2, 3, 4 });

			// Collections are reused rather than recreated, which keeps pooled instances cheap to
			// reinitialize.
			if (alleFarben == null)
				alleFarben = new LinkedList<>();
			else
				alleFarben.clear();
			alleFarben.add(Suite.Club);
			alleFarben.add(Suite.Spade);
			alleFarben.add(Suite.Heart);
			alleFarben.add(Suite.Diamond);
			if (farbeLaengeAll == null)
				farbeLaengeAll = new LinkedHashMap<>();
			else
				farbeLaengeAll.clear();
			if (farbeLaengeOur == null)
				farbeLaengeOur = new LinkedHashMap<>();
			else
				farbeLaengeOur.clear();
			if (farbeSuiteAll == null)
				farbeSuiteAll = new LinkedHashMap<>();
			else
				farbeSuiteAll.clear();
			if (farbeSuiteOur == null)
				farbeSuiteOur = new LinkedHashMap<>();
			else
				farbeSuiteOur.clear();

			// Runs last because it reads knownCards and ourCards and writes into the four freshly
			// cleared suite maps.
			calcSuiteLength(lengthFromAllCards);
		}
	}

	/**
	 * Every status value must lie in 0..8; any other value would index outside the nine buckets.
	 */
	private List<Integer>[] arrayData(final List<Integer>[] array) {
		int i;
		List<Integer>[] array1 = array;
		if (array1 == null) {
			array1 = new ArrayList[9];
			for (i = 0; i < 9; i++)
				array1[i] = new ArrayList<>(32);
		}
		else
			for (i = 0; i < 9; i++)
				array1[i].clear();

		// Cards go into each bucket in ascending index order, so lists built from one bucket are
		// ordered by index.
		for (i = 0; i < data.cardStatus.length; i++) {
			int st = data.cardStatus[i];
			array1[st].add(i);
		}
		return array1;
	}

	/**
	 * Null rank of a type: Seven 0 up to Ace 7.
	 */
	public static int nullValue(final CardType ct) {
		return nullHash.get(ct);
	}

	/**
	 * Returns the first status-8 card; throws when no card carries status 8.
	 */
	public Integer chosenCard() {
		return dataArray[8].get(0);
	}

	public void print(final String s) {
		print(System.out, s, false);
	}

	/**
	 * With quick set, the suite tables and hash code are left out and data and history print in
	 * short form.
	 */
	public void print(final PrintStream stream, final String s, final boolean quick) {
		stream.println("============================ DECK PROPERTIES(" + s + ") ===============================");
		stream.println("VMH: " + vmh() + " Allone_VMH=" + data.vmh_of_AlleinSpieler + " isAlone=" + isAlleinSpieler());
		stream.println("TRUMP: " + trump() + " ouvert=" + isOuvert);
		stream.println("Moves:" + moves());
		if (!quick) {
			stream.println("Suites (our):");
			for (FarbLaenge fl : farbeSuiteOur.keySet())
				stream.println("  " + fl + " => " + farbeSuiteOur.get(fl) + " : " + farbeLaengeOur.get(fl));
			stream.println("Suites (visible):");
			for (FarbLaenge fl : farbeSuiteAll.keySet())
				stream.println("  " + fl + " => " + farbeSuiteAll.get(fl) + " : " + farbeLaengeAll.get(fl));
		}
		stream.print("US:   ");
		int i;
		for (i = 0; i < data.cardStatus.length; i++) {
			if (data.cardStatus[i] == 1)
				stream.print(CardUtil.cardToString(i) + " ");
		}
		stream.println();
		stream.print("NEXT: ");
		for (i = 0; i < data.cardStatus.length; i++) {
			if (data.cardStatus[i] == 2)
				stream.print(CardUtil.cardToString(i) + " ");
		}
		stream.println();
		stream.print("PREV: ");
		for (i = 0; i < data.cardStatus.length; i++) {
			if (data.cardStatus[i] == 3)
				stream.print(CardUtil.cardToString(i) + " ");
		}
		stream.println();
		stream.print("SKAT: ");
		for (i = 0; i < data.cardStatus.length; i++) {
			if (data.cardStatus[i] == 4)
				stream.print(CardUtil.cardToString(i) + " ");
		}
		stream.println();
		stream.print("PLYD: ");
		for (i = 0; i < data.cardStatus.length; i++) {
			if (data.cardStatus[i] == 5)
				stream.print(CardUtil.cardToString(i) + " ");
		}
		stream.println();

		{
			// USING absolute position index!
			int vmhAlone = vmh_of_AlleinSpieler();
			int vmh = vmh();
			// Converts the declarer's trick position into an absolute seat the same way
			// positionOfAlone does, so history.print can label the declarer's seat.
			int posAlone = 0;
			int posUs = history.playerPos;
			int posNext = (posUs + 1) % 3;
			int posPrev = (posUs + 2) % 3;
			if (vmh == vmhAlone)
				posAlone = posUs;
			else if (vmhAlone == (vmh + 1) % 3) {
				posAlone = posNext;
				int i1 = (vmh + 2) % 3;
			}
			else if (vmhAlone == (vmh + 2) % 3) {
				posAlone = posPrev;
				int i1 = (vmh + 1) % 3;
			}
			System.out.println("VMHALONE " + vmhAlone + " vcmh " + vmh + " posAlome " + posAlone + " posUs " + posUs);
			data.print(stream, "", history.sequence, quick);
			history.print(stream, "", posAlone, quick);
		}
		if (!quick)
			stream.println("Hashcode: " + hashCode());
		stream.println("============================ END(" + s + ") ===============================");
	}

	/**
	 * Builds a new list from bucket 4 on each call, unlike the getters below that return the
	 * shared lists.
	 */
	public List<Integer> skatCards() {
		return cardsOfTypes(new int[] { 4 });
	}

	public List<Integer> ourCards() {
		return ourCards;
	}

	public List<Integer> knownCards() {
		return knownCards;
	}

	public List<Integer> unknownCards() {
		return unknownCards;
	}

	public List<Integer> playedCards() {
		return playedCards;
	}

	public List<Suite> alleFarben() {
		return alleFarben;
	}

	/**
	 * Picks uniformly among the legal cards for the current table suit and trump; returns -1 when
	 * the hand offers none.
	 */
	public int randomPossibleCard(final Random rnd) {
		final int[] possibleCards = CardUtil.possibleCardValues(ourCards(), suiteOfTable(), trump());
		int i;
		if (possibleCards.length <= 0) // special case: no more cards
			i = -1;
		else {
			final int idx = rnd.nextInt(possibleCards.length);
			i = possibleCards[idx];
		}
		return i;
	}

	public int vmh() {
		return data.vmh;
	}

	public Suite trump() {
		return data.trump;
	}

	public int cardOnTable(final int idx) {
		return data.table[idx];
	}

	/**
	 * An index outside the array reports 5 (played), so callers treat a card like -1 as gone
	 * instead of failing.
	 */
	public int cardStatus(final int idx) {
		return (idx >= 0 && idx < data.cardStatus.length) ? data.cardStatus[idx] : 5;
	}

	/**
	 * True when some jack is held by the next or previous player, or lies in the skat while
	 * knowSkat is false; the nested ifs stop at the first jack found.
	 */
	public boolean AnyJackStillInGameAndNotWithUs(final boolean knowSkat) {
		int st;
		boolean z = true;
		st = cardStatus(Suite.Club, CardType.Jack);
		if (!(st == 2 || st == 3 || (!knowSkat && st == 4))) {
			st = cardStatus(Suite.Spade, CardType.Jack);
			if (!(st == 2 || st == 3 || (!knowSkat && st == 4))) {
				st = cardStatus(Suite.Heart, CardType.Jack);
				if (!(st == 2 || st == 3 || (!knowSkat && st == 4))) {
					st = cardStatus(Suite.Diamond, CardType.Jack);
					if (!(st == 2 || st == 3 || (!knowSkat && st == 4)))
						z = false;
				}
			}
		}
		return z;
	}

	/**
	 * Counts jacks with status 1 or 8, and skat jacks only when knowSkat is true; the result
	 * ranges 0..4.
	 */
	public int jacksWithUs(final boolean knowSkat) {
		int cnt = 0;
		int st;
		st = cardStatus(Suite.Club, CardType.Jack);
		if (st == 1 || st == 8)
			cnt++;
		if (knowSkat && st == 4)
			cnt++;
		st = cardStatus(Suite.Spade, CardType.Jack);
		if (st == 1 || st == 8)
			cnt++;
		if (knowSkat && st == 4)
			cnt++;
		st = cardStatus(Suite.Heart, CardType.Jack);
		if (st == 1 || st == 8)
			cnt++;
		if (knowSkat && st == 4)
			cnt++;
		st = cardStatus(Suite.Diamond, CardType.Jack);
		if (st == 1 || st == 8)
			cnt++;
		if (knowSkat && st == 4)
			cnt++;
		return cnt;
	}

	/**
	 * Same rule as the jack check, for the one ace of the given suit.
	 */
	public boolean AceStillInGameAndNotWithUs(final Suite suite, final boolean knowSkat) {
		final int st = cardStatus(suite, CardType.Ace);
		return st == 2 || st == 3 || (!knowSkat && st == 4);
	}

	public int cardStatus(final Suite suite, final CardType type) {
		final int idx = CardUtil.cardIndex(suite, type);
		return cardStatus(idx);
	}

	public boolean isOuvert() {
		return isOuvert;
	}

	public boolean isAlleinSpieler() {
		return data.isAlleinSpieler;
	}

	public int vmh_of_AlleinSpieler() {
		return data.vmh_of_AlleinSpieler;
	}

	/**
	 * Trick positions 0, 1 and 2; these two test the declarer's position in the current trick, not
	 * a fixed seat.
	 */
	public boolean isAlleinSpielerInMittelHand() {
		return data.vmh_of_AlleinSpieler == 1;
	}

	public boolean isAlleinSpielerInHinterhand() {
		return data.vmh_of_AlleinSpieler == 2;
	}

	public Suite suiteOfTable() {
		return data.suiteOfTable();
	}

	/**
	 * Slots are tested in the order trump, long, short, middle 1, middle 2. In a suit game both
	 * middle slots hold the same suit, so the middle suit reports MITTLERE_FARBE_1; null means no
	 * slot holds the suit.
	 */
	public FarbLaenge lengthOfSuite(final Suite suite, final boolean considerAllCards) {
		return (suiteOfLength(FarbLaenge.TRUMPF, considerAllCards) == suite ? FarbLaenge.TRUMPF
				: (suiteOfLength(FarbLaenge.LANGE_FARBE, considerAllCards) == suite ? FarbLaenge.LANGE_FARBE
						: (suiteOfLength(FarbLaenge.KURZE_FARBE, considerAllCards) == suite ? FarbLaenge.KURZE_FARBE
								: (suiteOfLength(FarbLaenge.MITTLERE_FARBE_1, considerAllCards) == suite ? FarbLaenge.MITTLERE_FARBE_1
										: (suiteOfLength(FarbLaenge.MITTLERE_FARBE_2, considerAllCards) == suite ? FarbLaenge.MITTLERE_FARBE_2 : null)))));
	}

	/**
	 * Reads the maps filled by the latest init; before any init they are null and this throws.
	 */
	public Suite suiteOfLength(final FarbLaenge farbe, final boolean considerAllCards) {
		return considerAllCards ? farbeSuiteAll.get(farbe) : farbeSuiteOur.get(farbe);
	}

	/**
	 * Unboxes the stored length, so a slot without an entry throws.
	 */
	public int suiteLength(final FarbLaenge farbe, final boolean considerAllCards) {
		return considerAllCards ? farbeLaengeAll.get(farbe) : farbeLaengeOur.get(farbe);
	}

	// this code uses "decimalization", all lengths =length*100+length
	private void calcSuiteLength(final boolean allCardsFirst) {
		// Insertion order matters: on equal amounts findNextLongestFarbe keeps the first suit in
		// the order Grand, Club, Spade, Heart, Diamond.
		final Map<Suite, SuiteData> map = new LinkedHashMap<>();
		SuiteData d, d1, d2;
		map.put(Suite.Grand, new SuiteData());
		map.put(Suite.Club, new SuiteData());
		map.put(Suite.Spade, new SuiteData());
		map.put(Suite.Heart, new SuiteData());
		map.put(Suite.Diamond, new SuiteData());

		// Packs two counts into one number: the ranking count is weighted by 100 and the
		// tie-breaker by 1. With allCardsFirst, five known clubs of which three are ours give 503,
		// so /100 yields 5 for All and %100 yields 3 for Our.
		if (allCardsFirst) {
			for (int card : knownCards) {
				final Suite s = CardUtil.cardSuite(card);
				final CardType ct = CardUtil.cardType(card);
				// Jacks and cards of the trump suit all count toward the Grand bucket, which feeds
				// the trump slot; only the four color suits are ranked after it.
				if (s == data.trump || ct == CardType.Jack)
					d1 = map.get(Suite.Grand);
				else
					d1 = map.get(s);
				d1.amount += 100;
			}

			for (int card : ourCards) {
				final Suite s = CardUtil.cardSuite(card);
				final CardType ct = CardUtil.cardType(card);
				if (s == data.trump || ct == CardType.Jack)
					d1 = map.get(Suite.Grand);
				else
					d1 = map.get(s);
				d1.amount++;
			}
		} else {
			for (int card : knownCards) {
				final Suite s = CardUtil.cardSuite(card);
				final CardType ct = CardUtil.cardType(card);
				if (s == data.trump || ct == CardType.Jack)
					d1 = map.get(Suite.Grand);
				else
					d1 = map.get(s);
				d1.amount++;
			}
			for (int card : ourCards) {
				final Suite s = CardUtil.cardSuite(card);
				final CardType ct = CardUtil.cardType(card);
				if (s == data.trump || ct == CardType.Jack)
					d1 = map.get(Suite.Grand);
				else
					d1 = map.get(s);
				d1.amount += 100;
			}
		}
		// Flagging Grand and the trump suit keeps them out of findNextLongestFarbe; the trump
		// suit's own bucket holds nothing, since its cards went to Grand.
		d1 = map.get(Suite.Grand);
		d1.flag = true;
		// For Ramsch the map has no entry, so nothing is flagged here.
		d2 = map.get(data.trump);
		if (d2 != null)
			d2.flag = true;

		// The trump slot always names data.trump, with the length taken from the Grand bucket.
		d = map.get(Suite.Grand);
		if (allCardsFirst) {
			farbeLaengeAll.put(FarbLaenge.TRUMPF, d.amount / 100);
			farbeSuiteAll.put(FarbLaenge.TRUMPF, data.trump);
			farbeLaengeOur.put(FarbLaenge.TRUMPF, d.amount % 100);
			farbeSuiteOur.put(FarbLaenge.TRUMPF, data.trump);
		} else {
			farbeLaengeAll.put(FarbLaenge.TRUMPF, d.amount % 100);
			farbeSuiteAll.put(FarbLaenge.TRUMPF, data.trump);
			farbeLaengeOur.put(FarbLaenge.TRUMPF, d.amount / 100);
			farbeSuiteOur.put(FarbLaenge.TRUMPF, data.trump);
		}

		// Longest remaining suit by packed amount, so the primary count decides and the other
		// count only breaks ties.
		Suite rs = findNextLongestFarbe(map);
		if (rs == null) {
			Gdx.app.error(Config.instance().TAG(), "Suite should not be NULL err1");
		}
		d = map.get(rs);
		d.flag = true;
		if (allCardsFirst) {
			farbeLaengeAll.put(FarbLaenge.LANGE_FARBE, d.amount / 100);
			farbeSuiteAll.put(FarbLaenge.LANGE_FARBE, rs);
			farbeLaengeOur.put(FarbLaenge.LANGE_FARBE, d.amount % 100);
			farbeSuiteOur.put(FarbLaenge.LANGE_FARBE, rs);
		} else {
			farbeLaengeAll.put(FarbLaenge.LANGE_FARBE, d.amount % 100);
			farbeSuiteAll.put(FarbLaenge.LANGE_FARBE, rs);
			farbeLaengeOur.put(FarbLaenge.LANGE_FARBE, d.amount / 100);
			farbeSuiteOur.put(FarbLaenge.LANGE_FARBE, rs);
		}

		// In a suit game only three color suits remain, so both middle slots get this one suit.
		rs = findNextLongestFarbe(map);
		if (rs == null) {
			Gdx.app.error(Config.instance().TAG(), "Suite should not be NULL err2");
		}
		d = map.get(rs);
		d.flag = true;
		if (allCardsFirst) {
			farbeLaengeAll.put(FarbLaenge.MITTLERE_FARBE_1, d.amount / 100);
			farbeSuiteAll.put(FarbLaenge.MITTLERE_FARBE_1, rs);
			farbeLaengeOur.put(FarbLaenge.MITTLERE_FARBE_1, d.amount % 100);
			farbeSuiteOur.put(FarbLaenge.MITTLERE_FARBE_1, rs);
			farbeLaengeAll.put(FarbLaenge.MITTLERE_FARBE_2, d.amount / 100);
			farbeSuiteAll.put(FarbLaenge.MITTLERE_FARBE_2, rs);
			farbeLaengeOur.put(FarbLaenge.MITTLERE_FARBE_2, d.amount % 100);
			farbeSuiteOur.put(FarbLaenge.MITTLERE_FARBE_2, rs);
		} else {
			farbeLaengeAll.put(FarbLaenge.MITTLERE_FARBE_1, d.amount % 100);
			farbeSuiteAll.put(FarbLaenge.MITTLERE_FARBE_1, rs);
			farbeLaengeOur.put(FarbLaenge.MITTLERE_FARBE_1, d.amount / 100);
			farbeSuiteOur.put(FarbLaenge.MITTLERE_FARBE_1, rs);
			farbeLaengeAll.put(FarbLaenge.MITTLERE_FARBE_2, d.amount % 100);
			farbeSuiteAll.put(FarbLaenge.MITTLERE_FARBE_2, rs);
			farbeLaengeOur.put(FarbLaenge.MITTLERE_FARBE_2, d.amount / 100);
			farbeSuiteOur.put(FarbLaenge.MITTLERE_FARBE_2, rs);
		}

		// With Grand or Ramsch four color suits are ranked, so a fourth pick overwrites
		// MITTLERE_FARBE_2 with its own suit.
		if (data.trump == Suite.Grand || data.trump == Suite.Ramsch) {
			rs = findNextLongestFarbe(map);
			if (rs == null) {
				Gdx.app.error(Config.instance().TAG(), "Suite should not be NULL err3");
			}
			d = map.get(rs);
			d.flag = true;
			if (allCardsFirst) {
				farbeLaengeAll.put(FarbLaenge.MITTLERE_FARBE_2, d.amount / 100);
				farbeSuiteAll.put(FarbLaenge.MITTLERE_FARBE_2, rs);
				farbeLaengeOur.put(FarbLaenge.MITTLERE_FARBE_2, d.amount % 100);
				farbeSuiteOur.put(FarbLaenge.MITTLERE_FARBE_2, rs);
			} else {
				farbeLaengeAll.put(FarbLaenge.MITTLERE_FARBE_2, d.amount % 100);
				farbeSuiteAll.put(FarbLaenge.MITTLERE_FARBE_2, rs);
				farbeLaengeOur.put(FarbLaenge.MITTLERE_FARBE_2, d.amount / 100);
				farbeSuiteOur.put(FarbLaenge.MITTLERE_FARBE_2, rs);
			}
		}

		// The last remaining suit becomes the short suit.
		rs = findNextLongestFarbe(map);
		if (rs == null) {
			Gdx.app.error(Config.instance().TAG(), "Suite should not be NULL err3");
		}
		d = map.get(rs);
		d.flag = true;
		if (allCardsFirst) {
			farbeLaengeAll.put(FarbLaenge.KURZE_FARBE, d.amount / 100);
			farbeSuiteAll.put(FarbLaenge.KURZE_FARBE, rs);
			farbeLaengeOur.put(FarbLaenge.KURZE_FARBE, d.amount % 100);
			farbeSuiteOur.put(FarbLaenge.KURZE_FARBE, rs);
		} else {
			farbeLaengeAll.put(FarbLaenge.KURZE_FARBE, d.amount % 100);
			farbeSuiteAll.put(FarbLaenge.KURZE_FARBE, rs);
			farbeLaengeOur.put(FarbLaenge.KURZE_FARBE, d.amount / 100);
			farbeSuiteOur.put(FarbLaenge.KURZE_FARBE, rs);
		}

	}

	/**
	 * Concatenates the buckets in the order given, for example {2, 3} lists the next player's
	 * cards, then the previous player's; each call returns a new list.
	 */
	public List<Integer> cardsOfTypes(final int... types) {
		return cardsOfTypes(dataArray, types);

	}

	private List<Integer> cardsOfTypes(final List<Integer>[] array, final int... types) {

		final List<Integer> rx = new ArrayList<>(32);
		for (int type : types) {
			final List<Integer> l = array[type];
			rx.addAll(l);
		}
		return rx;
	}

	/**
	 * Returns the unflagged suit with the largest amount, keeping the earliest on ties; null only
	 * when every suit is flagged.
	 */
	private Suite findNextLongestFarbe(final Map<Suite, SuiteData> map) {
		int maxAmount = -1;
		Suite maxSuite = null;
		for (Suite s : map.keySet()) {
			final SuiteData d = map.get(s);
			if (d.flag == false && d.amount > maxAmount) {
				maxAmount = d.amount;
				maxSuite = s;
			}
		}
		return maxSuite;
	}

	/**
	 * Cards already played from a ten-card hand; with seven cards left this gives 3, and a
	 * twelve-card hand after changeSKAT2Us gives -2.
	 */
	public int moves() {
		return 10 - ourCards.size();
	}

	public DeckProperties copy(final boolean lengthFromAllCards) {
		return copy(lengthFromAllCards, null);
	}

	/**
	 * Reuses dp when given, otherwise a new instance; data and history come from their copy
	 * methods and init rebuilds dp's views.
	 */
	public DeckProperties copy(final boolean lengthFromAllCards, DeckProperties dp) {
		if (dp == null)
			dp = new DeckProperties();
		if (dp.data == null)
			dp.data = new GameData();
		dp.data = data.copy(dp.data);
		if (dp.history == null)
			dp.history = new GameHistory();
		dp.history = history.copy(dp.history);
		dp.isOuvert = isOuvert;
		dp.init(lengthFromAllCards);
		return dp;
	}

	/**
	 * Only updates the table slot and the status; init is not called, so the derived lists keep
	 * their old contents until the next init.
	 */
	public void cardToTable(final int pos, final int idx) {
		data.table[pos] = (byte) idx;
		data.cardStatus[idx] = 6;
	}

	/**
	 * Exchanges each of the two skat cards with a random card drawn from the unknown pool
	 * (statuses 2, 3 and 4), then recomputes the declarer's skat points.
	 */
	public void mixSkat(final boolean lengthFromAllCards) {
		final Random rnd = Rnd.instance().rnd();
		int i;
		int unknown = 0;
		// With ten cards each for next and previous and the two skat cards, unknown is 22, so r1
		// and r2 fall in 0..21.
		for (i = 0; i < data.cardStatus.length; i++) {
			if (data.cardStatus[i] == 2 || data.cardStatus[i] == 3 || data.cardStatus[i] == 4)
				unknown++;
			if (data.cardStatus[i] == 4)
				data.alonePoints -= CardUtil.getCardValue(CardUtil.cardType(i));
		}
		if (unknown != 0) {
			final int r1 = rnd.nextInt(unknown);
			final int r2 = rnd.nextInt(unknown);
			int s1 = -1;
			int s2 = -1;
			int p1 = -1;
			int p2 = -1;
			int cnt = 0;
			// s1 and s2 are the lowest and second lowest skat indices; p1 and p2 are the unknown
			// cards at counts r1 and r2 in index order.
			for (i = 0; i < data.cardStatus.length; i++) {
				if (data.cardStatus[i] == 4 && s1 < 0)
					s1 = i;
				else if (data.cardStatus[i] == 4 && s1 >= 0 && s2 < 0)
					s2 = i;

				if (data.cardStatus[i] == 2 || data.cardStatus[i] == 3 || data.cardStatus[i] == 4) {
					if (r1 == cnt)
						p1 = i;
					if (r2 == cnt)
						p2 = i;
					cnt++;
				}
			}

			// Both skat cards and both picks must be found before the swap; otherwise only a
			// message is printed and the statuses stay as they were.
			if (s1 < 0 || s2 < 0)
				System.out.println("EXXOR s1 " + s1 + " " + s2);
			else if (p1 < 0 || p2 < 0)
				System.out.println("EXXOR s1 " + p1 + " " + p2);
			else {
				byte tmp;
				tmp = data.cardStatus[s1];
				data.cardStatus[s1] = data.cardStatus[p1];
				data.cardStatus[p1] = tmp;

				tmp = data.cardStatus[s2];
				data.cardStatus[s2] = data.cardStatus[p2];
				data.cardStatus[p2] = tmp;

				// The statuses have been swapped, so this sum adds the points of the new skat.
				for (i = 0; i < data.cardStatus.length; i++) {
					if (data.cardStatus[i] == 4)
						data.alonePoints += CardUtil.getCardValue(CardUtil.cardType(i));
				}
				init(lengthFromAllCards);
			}
		}
	}

	/**
	 * Returns the whole current skat to our hand, then lays the two cards in skat as the new skat,
	 * moving their points into alonePoints.
	 */
	public void druecken(final int[] skat, final boolean lengthFromAllCards) {
		for (int i = 0; i < data.cardStatus.length; i++) {
			if (data.cardStatus[i] == 4) {
				data.cardStatus[i] = 1;
				data.alonePoints -= CardUtil.getCardValue(CardUtil.cardType(i));
			}
		}
		data.cardStatus[skat[0]] = 4;
		data.cardStatus[skat[1]] = 4;
		data.alonePoints += CardUtil.getCardValue(CardUtil.cardType(skat[0]));
		data.alonePoints += CardUtil.getCardValue(CardUtil.cardType(skat[1]));
		init(lengthFromAllCards);
	}

	// Take the first (first=true) or second (false) skat card back and put skat[0] into the skat
	public void druecken1(final int[] skat, final boolean first, final boolean lengthFromAllCards) {
		// Does nothing when skat[0] already lies in the skat.
		boolean found = false;
		if (data.cardStatus[skat[0]] != 4) {
			for (int i = 0; i < data.cardStatus.length; i++) {
				if (data.cardStatus[i] == 4) {
					// found turns true at the first skat card: with first set only that
					// lowest-index card returns to hand, otherwise the cards after it do.
					if ((first && !found) || (!first && found)) {
						data.cardStatus[i] = 1;
						data.alonePoints -= CardUtil.getCardValue(CardUtil.cardType(i));
					}
					found = true;
				}
			}
			data.cardStatus[skat[0]] = 4;
			data.alonePoints += CardUtil.getCardValue(CardUtil.cardType(skat[0]));
			init(lengthFromAllCards);
		}
	}

	/**
	 * Turns the view so the next player becomes "us": hands map 1 to 3, 2 to 1 and 3 to 2, and vmh
	 * and playerPos both advance by one modulo 3.
	 */
	public void shiftUSForward(final boolean lengthFromAllCards) {
		int i;
		for (i = 0; i < data.cardStatus.length; i++) {
			if (data.cardStatus[i] == 1)
				data.cardStatus[i] = 3;
			else if (data.cardStatus[i] == 2)
				data.cardStatus[i] = 1;
			else if (data.cardStatus[i] == 3)
				data.cardStatus[i] = 2;
		}
		final boolean oldAlone = data.isAlleinSpieler;
		if (data.vmh == 2)
			data.vmh = 0;
		else if (data.vmh == 1)
			data.vmh = 2;
		else if (data.vmh == 0)
			data.vmh = 1;
		data.isAlleinSpieler = (data.vmh == data.vmh_of_AlleinSpieler);
		final boolean newAlone = data.isAlleinSpieler;
		// The tags 6 and 7 mark the mover's side and the other side on the table; they swap only
		// when the declarer is involved, since two defenders share a side.
		if (oldAlone || newAlone) {
			for (i = 0; i < data.cardStatus.length; i++) {
				if (data.cardStatus[i] == 7)
					data.cardStatus[i] = 6;
				else if (data.cardStatus[i] == 6)
					data.cardStatus[i] = 7;
			}
		}

		if (history.playerPos == 2)
			history.playerPos = 0;
		else if (history.playerPos == 1)
			history.playerPos = 2;
		else if (history.playerPos == 0)
			history.playerPos = 1;

		init(lengthFromAllCards);

	}

	/**
	 * Inverse of shiftUSForward: the previous player becomes "us", hands map 1 to 2, 2 to 3 and 3
	 * to 1, and vmh and playerPos step back by one.
	 */
	public void shiftUSBackward(final boolean lengthFromAllCards) {
		int i;
		for (i = 0; i < data.cardStatus.length; i++) {
			if (data.cardStatus[i] == 1)
				data.cardStatus[i] = 2;
			else if (data.cardStatus[i] == 2)
				data.cardStatus[i] = 3;
			else if (data.cardStatus[i] == 3)
				data.cardStatus[i] = 1;
		}

		final boolean oldAlone = data.isAlleinSpieler;
		if (data.vmh == 2)
			data.vmh = 1;
		else if (data.vmh == 1)
			data.vmh = 0;
		else if (data.vmh == 0)
			data.vmh = 2;
		data.isAlleinSpieler = (data.vmh == data.vmh_of_AlleinSpieler);
		final boolean newAlone = data.isAlleinSpieler;
		if (oldAlone || newAlone) { // statuses of table cards swap
			for (i = 0; i < data.cardStatus.length; i++) {
				if (data.cardStatus[i] == 7)
					data.cardStatus[i] = 6;
				else if (data.cardStatus[i] == 6)
					data.cardStatus[i] = 7;
			}
		}

		if (history.playerPos == 2)
			history.playerPos = 1;
		else if (history.playerPos == 1)
			history.playerPos = 0;
		else if (history.playerPos == 0)
			history.playerPos = 2;

		init(lengthFromAllCards);
	}

	/**
	 * A negative card means no move and yields null.
	 */
	public DeckProperties move(final int moveCard, final boolean lengthFromAllCards) {
		return (moveCard < 0 ? null : move(moveCard, lengthFromAllCards, null));

	}

	/**
	 * Writes the position after moveCard into dp or a new instance and leaves this instance
	 * unchanged; the result is seen from the player who acts next.
	 */
	public DeckProperties move(final int moveCard, final boolean lengthFromAllCards, final DeckProperties dp) {
		if (moveCard < 0)
			return null;
		else {
			final DeckProperties rdp = (dp == null ? new DeckProperties() : dp);
			final byte b1 = data.cardStatus[moveCard];
			if (rdp.data == null)
				rdp.data = new GameData();
			if (rdp.history == null)
				rdp.history = new GameHistory();
			rdp.data = data.copy(rdp.data);
			rdp.history = history.copy(rdp.history);

			// Saved before any change, because the points below go to the declarer's position as
			// it was before the trick was resolved.
			final int last_vmh = data.vmh; // CURRENT value
			final boolean isAlleinSpieler = data.isAlleinSpieler;
			final int last_vmh_alone = data.vmh_of_AlleinSpieler;
			// The card takes the slot of the mover's trick position and counts as played by the
			// mover's side.
			rdp.data.table[rdp.data.vmh] = (byte) moveCard;
			rdp.data.cardStatus[moveCard] = 6;
			rdp.history.addSequence(moves(), last_vmh, rdp.history.playerPos, moveCard);
			// Only a card that is not the trick's lead can fail to follow suit; the player then
			// lacks the table suit, and a card that is not trump is also recorded as a discard.
			if (last_vmh == 1 || last_vmh == 2) {
				final boolean cardFollowsTable = rdp.data.cardFollowsTable(moveCard);
				final boolean isTrump = rdp.data.isTrump(moveCard);
				final Suite tableSuite = rdp.data.suiteOfTable();
				final Suite moveSuite = CardUtil.cardSuite(moveCard);
				if (!cardFollowsTable) {
					rdp.history.addFehlfarbe(history.playerPos, tableSuite);
					if (!isTrump)
						rdp.history.addAbgeworfen(history.playerPos, moveSuite);
				}
			}

			final int points = rdp.data.pointsOfTable();
			// Negative while the trick is open, otherwise the trick position 0..2 of the winner.
			final int whoWon = rdp.data.whoWonTable();

			// The open-trick case and a win by the leader (0) both pass the turn to the next seat;
			// for a win by 0 that seat is the leader and its vmh becomes 0.
			if (whoWon <= 0) {
				// normal-->next player (can be alone)
				if (data.vmh == 2) { // last move was 2, so we rotate
					rdp.data.vmh = 0;
				}
				else {
					rdp.data.vmh = data.vmh + 1;
				}
				// A negative declarer position means there is no declarer, and every seat is then
				// treated as one.
				rdp.data.isAlleinSpieler = (rdp.data.vmh == rdp.data.vmh_of_AlleinSpieler);
				if (rdp.data.vmh_of_AlleinSpieler < 0)
					rdp.data.isAlleinSpieler = true;
				rdp.history.playerPos = PlayerUtil.nextPlayerOnTable(history.playerPos);

				int i;
				// Status 8 first falls back to 1, so the chosen card is relabeled as well; then
				// hands rotate so the old "us" becomes the new previous player.
				for (i = 0; i < rdp.data.cardStatus.length; i++) {
					if (rdp.data.cardStatus[i] == 8)
						rdp.data.cardStatus[i] = 1;
					if (rdp.data.cardStatus[i] == 1)
						rdp.data.cardStatus[i] = 3;
					else if (rdp.data.cardStatus[i] == 2)
						rdp.data.cardStatus[i] = 1;
					else if (rdp.data.cardStatus[i] == 3)
						rdp.data.cardStatus[i] = 2;
				}
				// Re-tags the table cards from the new mover's side: the declarer's card against
				// the two defenders' cards.
				for (i = 0; i < 3; i++) {
					if (rdp.data.isAlleinSpieler) {
						if (rdp.data.table[i] >= 0)
							rdp.data.cardStatus[rdp.data.table[i]] = (byte) (rdp.data.vmh_of_AlleinSpieler == i ? 6 : 7);
					} else {
						if (rdp.data.table[i] >= 0)
							rdp.data.cardStatus[rdp.data.table[i]] = (byte) (rdp.data.vmh_of_AlleinSpieler == i ? 7 : 6);
					}
				}
			} else { // start new trick
				// A finished trick won by position 1 or 2 restarts with the winner to lead at
				// position 0.
				rdp.data.vmh = 0;
				// Reads the old declarer position from data, not rdp, so the three ifs never
				// chain. A win by position 2 shifts the declarer's position by +1, for example 2
				// becomes 0.
				if (whoWon == 2) {
					// Aktiver Spieler Wechseln
					if (data.vmh_of_AlleinSpieler == 0)
						rdp.data.vmh_of_AlleinSpieler = 1;
					if (data.vmh_of_AlleinSpieler == 1)
						rdp.data.vmh_of_AlleinSpieler = 2;
					if (data.vmh_of_AlleinSpieler == 2)
						rdp.data.vmh_of_AlleinSpieler = 0;
				}
				else if (whoWon == 1) {
					// Aktiver Spieler Wechseln
					if (data.vmh_of_AlleinSpieler == 0)
						rdp.data.vmh_of_AlleinSpieler = 2;
					if (data.vmh_of_AlleinSpieler == 1)
						rdp.data.vmh_of_AlleinSpieler = 0;
					if (data.vmh_of_AlleinSpieler == 2)
						rdp.data.vmh_of_AlleinSpieler = 1;
					// A win by position 1 means the previous player leads: the declarer's position
					// shifts by -1 and hands rotate so that player becomes "us".
					rdp.history.playerPos = PlayerUtil.previousPlayerOnTable(history.playerPos);
					for (int i = 0; i < rdp.data.cardStatus.length; i++) {
						if (rdp.data.cardStatus[i] == 8)
							rdp.data.cardStatus[i] = 1;
						if (rdp.data.cardStatus[i] == 1)
							rdp.data.cardStatus[i] = 2;
						else if (rdp.data.cardStatus[i] == 2)
							rdp.data.cardStatus[i] = 3;
						else if (rdp.data.cardStatus[i] == 3)
							rdp.data.cardStatus[i] = 1;
					}
				}
				rdp.data.isAlleinSpieler = (rdp.data.vmh == rdp.data.vmh_of_AlleinSpieler);
				if (rdp.data.vmh_of_AlleinSpieler < 0) // no ALONE
					rdp.data.isAlleinSpieler = true;
			}
			// copy the points

			if (whoWon >= 0) {
				if (whoWon == last_vmh_alone)
					rdp.data.alonePoints += points;
				else
					rdp.data.otherPoints += points;
				// player specific points
				if (rdp.data.points == null)
					rdp.data.points = new int[3];
				// In all three winner cases playerPos now names the winner's seat, so the trick
				// points go to that seat.
				rdp.data.points[rdp.history.playerPos] += points;
				for (int i = 0; i < 3; i++) { // clear the table
					if (rdp.data.table[i] >= 0)
						rdp.data.cardStatus[rdp.data.table[i]] = 5; // used card
				}
				// -1 marks an empty table slot, which the table loops above rely on.
				Arrays.fill(rdp.data.table, (byte) -1); // clear the table
			}

			// Must run last, since the views depend on the statuses and vmh set above.
			rdp.init(lengthFromAllCards);

			return rdp;
		}
	}

	/**
	 * Re-deals the cards hidden from this seat by shuffling their status labels, so each hand
	 * keeps its size. A defender gets extra weighted swaps that push high cards toward the
	 * declarer.
	 */
	public void mixUnknownCards(final boolean isHand, final boolean lengthFromAllCards, final Random rnd) {
		boolean seeSkat;
		if (isAlleinSpieler() && !isHand)
			seeSkat = true;
		else
			seeSkat = false;
		// Declarer sits at trick position (vmh + 1) % 3 for nextIsAlone and (vmh + 2) % 3 for
		// prevIsAlone; both stay false when we are declarer or there is none.
		boolean nextIsAlone = false;
		if (vmh() == 0 && vmh_of_AlleinSpieler() == 1)
			nextIsAlone = true;
		if (vmh() == 1 && vmh_of_AlleinSpieler() == 2)
			nextIsAlone = true;
		if (vmh() == 2 && vmh_of_AlleinSpieler() == 0)
			nextIsAlone = true;
		boolean prevIsAlone = false;
		if (vmh() == 0 && vmh_of_AlleinSpieler() == 2)
			prevIsAlone = true;
		if (vmh() == 1 && vmh_of_AlleinSpieler() == 0)
			prevIsAlone = true;
		if (vmh() == 2 && vmh_of_AlleinSpieler() == 1)
			prevIsAlone = true;

		int i;
		int cnt = 0;
		// The pool is the two opponents' hands, plus the skat unless the declarer has seen it.
		for (i = 0; i < data.cardStatus.length; i++) {
			if (data.cardStatus[i] == 2 || data.cardStatus[i] == 3 || (!seeSkat && data.cardStatus[i] == 4))
				cnt++;
		}
		if (cnt != 0) {
			final int[] stati = new int[cnt];
			final int[] idxs = new int[cnt];
			cnt = 0;
			for (i = 0; i < data.cardStatus.length; i++) {
				if (data.cardStatus[i] == 2 || data.cardStatus[i] == 3 || (!seeSkat && data.cardStatus[i] == 4)) {
					stati[cnt] = data.cardStatus[i];
					idxs[cnt] = i;
					cnt++;
				}
			}
			// Shuffles only the labels; the card indices in idxs keep their order.
			Rnd.shuffle(stati, rnd);

			// Three bias passes run only for a defender: skat high cards go to the declarer, the
			// partner's high cards go to the declarer, and a lone declarer Ten may go to the skat.
			if (!isAlleinSpieler()) {
				for (i = 0; i < stati.length; i++) {
					if (stati[i] == 4) {
						final CardType cti = CardUtil.cardType(idxs[i]);
						// Skat ist unbekannt
						final int rndx = rnd.nextInt(100);

						// rndx lies in 0..99, so a jack or ace in the skat stays put 21% of the
						// time in a hand game, and a non-jack stays put 6% of the time otherwise.
						if (isHand && rndx <= 20)
							continue;
						if (!isHand && rndx <= 5 && cti != CardType.Jack)
							continue;

						// Swaps the skat jack or ace with the first card in the declarer's hand
						// that is neither jack nor ace.
						if (cti == CardType.Jack || cti == CardType.Ace) {
							for (int j = 0; j < stati.length; j++) {
								final CardType ctj = CardUtil.cardType(idxs[j]);

								if (!(ctj == CardType.Jack || ctj == CardType.Ace)) {
									if (stati[j] == 3 && prevIsAlone || stati[j] == 2 && nextIsAlone) {
										final int tmp = stati[i];
										stati[i] = stati[j];
										stati[j] = tmp;
										break;
									}
								}
							}
						}
					}
				}
				// i selects the partner's cards, those not in the declarer's hand or the skat,
				// that are jacks, aces or trumps.
				for (i = 0; i < stati.length; i++) {
					if (!(stati[i] == 2 && nextIsAlone || stati[i] == 3 && prevIsAlone || stati[i] == 4)) {
						final CardType cti = CardUtil.cardType(idxs[i]);
						final Suite si = CardUtil.cardSuite(idxs[i]);
						if (cti == CardType.Jack || cti == CardType.Ace || si == trump()) {
							for (int j = 0; j < stati.length; j++) {
								final CardType ctj = CardUtil.cardType(idxs[j]);
								final Suite sj = CardUtil.cardSuite(idxs[j]);
								if (!(ctj == CardType.Jack || ctj == CardType.Ace || sj == trump())) {
									// j must lie in the declarer's hand and be low; each candidate
									// is swapped with probability 83/100, and the loop stops after
									// the first swap.
									if (!(stati[j] == 2 && prevIsAlone || stati[j] == 3 && nextIsAlone || stati[j] == 4)) {
										final int rndx = rnd.nextInt(100);
										if (rndx >= 17) {
											final int tmp = stati[i];
											stati[i] = stati[j];
											stati[j] = tmp;
											break;
										}
									}
								}
							}
						}
					}
				}
				int[] countSuites;
				countSuites = new int[] { 0, 0, 0, 0, 0 };
				int[] countTen;
				countTen = new int[] { 0, 0, 0, 0, 0 };
				// Counts, per suit, the cards and the Tens now in the declarer's hand.
				for (i = 0; i < stati.length; i++) {
					final Suite s = CardUtil.cardSuite(idxs[i]);
					final CardType ct = CardUtil.cardType(idxs[i]);
					if (stati[i] == 2 && nextIsAlone || stati[i] == 3 && prevIsAlone) {
						countSuites[s.value()]++;
						if (ct == CardType.Ten)
							countTen[s.value()]++;
					}
				}

				for (i = 0; i < 4; i++) {
					final int aceIdx = CardUtil.cardIndex(Suite.get(i), CardType.Ace);
					// When that suit's ace is already played, the Ten is no longer counted as a
					// lone Ten.
					if (data.cardStatus[aceIdx] == 5)
						countTen[i]--;
					if (countSuites[i] == 1 && countTen[i] == 1) { // Einzelne Zehn
						int idx = -1;
						int j;
						for (j = 0; j < idxs.length; j++) {
							if (idxs[j] == CardUtil.cardIndex(Suite.get(i), CardType.Ten)) {
								idx = j;
								break;
							}
						}
						if (idx >= 0) {
							// index idx is Ten
							if (!isHand || rnd.nextInt(100) < 25) {
								// The lone-Ten swap happens always when not playing hand, else 25%
								// of the time, and then with 80% chance, so a hand game reaches it
								// 20% of the time.
								if (rnd.nextInt(100) < 80) {
									// swap with a skat card other than a Ten
									for (j = 0; j < stati.length; j++) {
										if (stati[j] == 4 && CardUtil.cardType(idxs[j]) != CardType.Ten) {
											final int idx1 = j;
											final int idx2 = idx;
											final int tmp = stati[idx1];
											stati[idx1] = stati[idx2];
											stati[idx2] = tmp;
											break;
										}
									}
								}
							}
						}
					}

				}
			}

			// The declarer gains the points of cards newly labeled skat and loses those of cards
			// that were skat before; a card in the skat both times nets zero.
			for (i = 0; i < stati.length; i++) {
				if (stati[i] == 4) {
					int ptsIn = CardUtil.getCardValue(CardUtil.cardType(idxs[i]));
					data.alonePoints += ptsIn;
				}
				if (data.cardStatus[idxs[i]] == 4) {
					final int ptsOut = CardUtil.getCardValue(CardUtil.cardType(idxs[i]));
					data.alonePoints -= ptsOut;
				}

				data.cardStatus[idxs[i]] = (byte) stati[i];
			}

			init(lengthFromAllCards);
		} else
			init(lengthFromAllCards);
	}

	/**
	 * Applies only when the mover holds the last trick slot: the card is placed there for a
	 * moment, the trick points are taken off the winning side, and the slot is restored.
	 */
	public void debugSubTablePointsFromScore(final int moveCard) {
		if (vmh() == 2) {
			final byte tmp = data.table[2];
			data.table[2] = (byte) moveCard;
			final int points = data.pointsOfTable();
			final int whoWon = data.whoWonTable();

			if (whoWon >= 0)
				if (whoWon == data.vmh_of_AlleinSpieler)
					data.alonePoints -= points;
				else
					data.otherPoints -= points;
			data.table[2] = tmp;
		}
	}

	/**
	 * Finished only when all 32 cards have status 5; a card still on the table keeps it false.
	 */
	public boolean isFinished() {
		for (int i = 0; i < data.cardStatus.length; i++) {
			if (data.cardStatus[i] != 5)
				return false;
		}
		return true;
	}

	public void save(final String filename) {
		final Json json = new Json();
		// The libGDX Json writer serializes this object; the transient views are rebuilt by init
		// when the file is loaded.
		final String text = json.prettyPrint(this);
		final FileHandle fh = Gdx.files.local(filename);
		fh.writeString(text, false);
		Gdx.app.debug(Config.instance().TAG(), "Wrote file " + fh.name() + " sucess=" + fh.exists());

	}

	/**
	 * Returns null when the file is missing or when parsing or init throws, logging the cause in
	 * the latter case.
	 */
	public static DeckProperties load(final String filename, final boolean lengthFromAllCards) {
		final FileHandle fh = Gdx.files.local(filename);
		if (!fh.exists()) {
			Gdx.app.debug(Config.instance().TAG(), "File " + filename + " does not exists.");
			return null;
		}

		else {
			final String text = fh.readString();
			Gdx.app.debug(Config.instance().TAG(), "Loaded file " + fh.name());
			final Json json = new Json();
			DeckProperties properties = null;
			try {
				properties = json.fromJson(DeckProperties.class, text);
				properties.init(lengthFromAllCards);
			} catch (Exception e) {
				Gdx.app.error(Config.instance().TAG(), "Incompatible DeckProperties." + e.toString());
				properties = null;
			}

			return properties;
		}
	}

	public void rollback(final boolean lengthFromAllCards) {
		// Restores data from the recorded sequence, then clears the history arrays.
		data.rollback(history.sequence, history.playerPos);
		Arrays.fill(history.sequence, (byte) 0);
		Arrays.fill(history.abgeworfen, (byte) 0);
		Arrays.fill(history.fehlfarbe, (byte) 0);
		// After shiftUSBackward the declarer's position is moved and vmh is forced to 0, so the
		// vmh == 1 block below cannot run as well.
		if (data.vmh == 2) {
			shiftUSBackward(lengthFromAllCards);
			data.vmh_of_AlleinSpieler = (data.vmh_of_AlleinSpieler + 2) % 3;
			data.vmh = 0;
		}
		if (data.vmh == 1) {
			shiftUSForward(lengthFromAllCards);
			data.vmh_of_AlleinSpieler = (data.vmh_of_AlleinSpieler + 1) % 3;
			data.vmh = 0;
		}
		data.isAlleinSpieler = (data.vmh_of_AlleinSpieler == data.vmh);
		init(lengthFromAllCards);

	}

	/**
	 * Turns the view forward up to twice until the seat to move is the declarer; with the declarer
	 * in 0..2, two turns reach any seat.
	 */
	public void rollToAlleinspieler(final boolean lengthFromAllCards) {
		if (!data.isAlleinSpieler) {
			shiftUSForward(lengthFromAllCards);
			if (!data.isAlleinSpieler)
				shiftUSForward(lengthFromAllCards);
		}
	}

	/*
	 * From USING absolute position index for own position
	 */
	public int positionOfUs() {
		// Absolute seat 0..2 of this view.
		return history.playerPos;
	}

	/**
	 * From USING absolute position index for alone position or -1 if no alone
	 */
	public int positionOfAlone() { // From USING absolute position index
		// The offset between the declarer's trick position and ours selects the seat: 0 is us, 1
		// the next and 2 the previous. For example playerPos 1, vmh 0, declarer at 2 gives the
		// previous seat (1 + 2) % 3 = 0.
		final int vmhAlone = vmh_of_AlleinSpieler();
		final int vmh = vmh();
		int posAlone;
		final int posUs = history.playerPos;
		final int posNext = (posUs + 1) % 3;
		final int posPrev = (posUs + 2) % 3;
		if (vmh == vmhAlone)
			posAlone = posUs;
		else if (vmhAlone == (vmh + 1) % 3)
			posAlone = posNext;
		else if (vmhAlone == (vmh + 2) % 3)
			posAlone = posPrev;
		else
			posAlone = -1;
		return posAlone;
	}

	/**
	 * From USING absolute position index from display-left to display-right position indices for human display of two opponents
	 */
	public int[] positionOfOthers() { // From USING absolute position index
		final int vmhAlone = vmh_of_AlleinSpieler();
		final int vmh = vmh();
		final int posUs = history.playerPos;
		final int posNext = (posUs + 1) % 3;
		final int posPrev = (posUs + 2) % 3;
		// The two seats other than the declarer, for example {prev, next} when we declare; any
		// other declarer value gives {-1, -1}.
		return vmh == vmhAlone ? new int[] { posPrev, posNext } : (vmhAlone == (vmh + 1) % 3 ? new int[] { posPrev, posUs } : (vmhAlone == (vmh + 2) % 3 ? new int[] { posUs, posNext } : new int[] { -1, -1 }));
	}

	/**
	 * Maps a card to 0..31: jacks take 0..3 by suit value and other cards take 4 + row * 7 +
	 * column, with rows from the All suite ranking. A Ten of the long suit gives 4 + 7 + 1 = 12.
	 */
	public int nnCardIndexFromCard(final int card) {

		// #	Card Value
		// 0	Ace
		// 1	Ten
		// 2	King
		// 3	Queen
		// 4	Nine
		// 5	Eight
		// 6	Seven
		final CardType type = CardUtil.cardType(card);
		final Suite suite = CardUtil.cardSuite(card);
		int value;
		if (type == CardType.Jack)
			// Jacks map to 0..3
			value = suite.value();
		else {
			// Trump ==> row 0
			// Farben 1, 2, 3
			final int jackOffset = 4;
			final int cardIdx = nnCardPos.get(type);
			int row = 0;
			// Row 0 is the trump suit, or under Grand the suit in MITTLERE_FARBE_2; init must have
			// filled farbeSuiteAll. An unmatched suit is reported and keeps row 0.
			if (suite == trump() || (trump() == Suite.Grand && farbeSuiteAll.get(FarbLaenge.MITTLERE_FARBE_2) == suite))
				row = 0;
			else if (farbeSuiteAll.get(FarbLaenge.LANGE_FARBE) == suite)
				row = 1;
			else if (farbeSuiteAll.get(FarbLaenge.MITTLERE_FARBE_1) == suite)
				row = 2;
			else if (farbeSuiteAll.get(FarbLaenge.KURZE_FARBE) == suite)
				row = 3;
			else
				System.err.println("Shouldnot happen!!!! x11341 " + trump() + " " + CardUtil.cardName(card) + " ");
			value = row * 7 + cardIdx + jackOffset;
		}
		return value;
	}

	/**
	 * Inverse of nnCardIndexFromCard for the same ranking: 12 gives i = 8, row 1 and column 1, so
	 * the Ten of the long suit.
	 */
	public int cardFromNNCardIndex(final int index) {
		int cardIndex;
		if (index < 4) {
			final Suite suite = Suite.get(index);
			cardIndex = CardUtil.cardIndex(suite, CardType.Jack);
		} else {
			final int jackOffset = 4;
			final int i = index - jackOffset;
			final int row = i / 7;
			final int idx = i % 7;
			Suite suite = null;
			// Rows above 3 leave suite null and only print a message before the lookup below.
			if (row == 0)
				if (trump() == Suite.Grand)
					suite = farbeSuiteAll.get(FarbLaenge.MITTLERE_FARBE_2);
				else
					suite = trump();
			else if (row == 1)
				suite = farbeSuiteAll.get(FarbLaenge.LANGE_FARBE);
			else if (row == 2)
				suite = farbeSuiteAll.get(FarbLaenge.MITTLERE_FARBE_1);
			else if (row == 3)
				suite = farbeSuiteAll.get(FarbLaenge.KURZE_FARBE);
			else {
				System.err.println("riw row= " + row + " trump " + trump() + " " + StringUtil.join(farbeSuiteAll) + " index " + i);
				System.err.println("Shouldnot happen g1");
			}
			final CardType type = nnCardType.get(idx);
			cardIndex = CardUtil.cardIndex(suite, type);
		}
		return cardIndex;
	}
}
