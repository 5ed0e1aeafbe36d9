/*
 * Skat card utilities built on an int code for each card, 0 to 31, where bits 3 and 4 pick the
 * suit and the low three bits pick the rank slot; negative codes mean "no card". cardSuite and
 * cardType decode codes through two tables that the static block at the end fills once, and almost
 * every other method uses them. The rules for legal play run in a chain: mustFollowSuite decides
 * whether the led suit binds the hand, possibleCards turns that into a per-position mask, and the
 * value and mask helpers reshape that mask. beatsFirstCard compares two cards within a trick. The
 * rest covers bidding values, game value modifiers and text output.
 */
package de.teltavia.skat.basics.cards;

import com.badlogic.gdx.math.MathUtils;

import de.teltavia.common.util.Rnd;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.basics.game.Trump;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class CardUtil {
	/**
	 * A deck of 32 is three hands of NUMBER_OF_MOVES cards plus NUMBER_OF_SKAT cards: 3 * 10 + 2 =
	 * 32.
	 */
	public final static int NUMBER_OF_CARDS = 32;
	public final static int NUMBER_OF_MOVES = 10;
	public final static int NUMBER_OF_SKAT = 2;
    public final static int NUMBER_OF_PLAYERS = 3;
    
    /**
     * Each of these five arrays holds the same four suits in a different order; rndColorSuite
     * picks one of them.
     */
    public final static Suite[] colorSuites ={Suite.Club, Suite.Spade, Suite.Heart, Suite.Diamond};
    public final static Suite[] colorSuites1 ={Suite.Diamond, Suite.Heart, Suite.Club, Suite.Spade};
    public final static Suite[] colorSuites2 ={Suite.Heart, Suite.Diamond, Suite.Spade, Suite.Club};
    public final static Suite[] colorSuites3 ={Suite.Spade, Suite.Club, Suite.Diamond, Suite.Heart};
    public final static Suite[] colorSuites4 ={Suite.Heart, Suite.Spade, Suite.Club, Suite.Diamond};
    
	/**
	 * Sorted ascending and read by nextReizwert, which steps from one entry to the next; the last
	 * entry is the step after 264.
	 */
	private static int[] reizwerte = {	18, 20, 22, 23, 24, 27, 30, 33, 35, 36, 40, 44, 45, 46, 48, 50, 54, 55, 59, 60,
										63, 66, 70, 72, 77, 80, 81, 84, 88, 90, 96, 99, 100, 108, 110, 117, 120, 
										121, 126, 130, 132, 135, 140, 143, 144, 150, 153, 154, 156, 160, 162, 165, 
										168, 170, 171, 176, 180, 187, 189, 190, 192, 198, 200, 204, 207, 209, 210,
										216, 220, 228, 240, 264, 999 };
	
	public static Suite[] rndColorSuite(int rnd) {
		// Only 1 to 4 choose an alternative order; 0, negative numbers and anything above 4 fall
		// back to colorSuites.
		return rnd == 1 ? colorSuites1 : rnd == 2 ? colorSuites2 : rnd == 3 ? colorSuites3 : rnd == 4 ? colorSuites4 : colorSuites; 
	}
	
	/**
	 * Values below the first entry give the first entry (10 gives 18), and an exact entry gives
	 * its successor (23 gives 24). A value between entries, such as 25, or the last entry gives 0.
	 */
	public static int nextReizwert(int rw) {
		if (rw < reizwerte[0])
			return reizwerte[0];
		
		for (int i = 0; i < reizwerte.length-1; i++)
			if (reizwerte[i] == rw)
				return reizwerte[i+1];
		return 0;
	}
	
	// Hilfsfunktion um Schnitte zu betrachten wenn sie auf dem Tisch liegen
	public static Suite suiteOfTable(int card, Suite trump) {
		// A negative code is an empty table slot, so no suit is led.
		if (card < 0)
			return null;
		
		Suite s = cardSuite(card);
		CardType ct = cardType(card);
		// In every trump game except Null a jack belongs to the trump suit, so a led jack in a
		// Grand game reports Grand.
		if (trump != Suite.Null && ct == CardType.Jack)
			s = trump;
		return s;
	}
	
	// Hilfsfunktion um festzustellen ob eine Karte der Farbe/dem Schnitt des ersten Spielers folgt
	public static boolean cardFollowsTable(Suite tableSuite, int card, Suite trump) {
		// A null table suit means this card leads the trick, so any card follows.
		if (tableSuite == null) return true;
		
		Suite s = cardSuite(card);
		CardType ct = cardType(card);
		if (trump == Suite.Null)
			return s == tableSuite;
		else {
			if (ct == CardType.Jack)
				s = trump;
		}
		return s == tableSuite;
	}
	
	// Hilfsfunktion um festzustellen ob card2 den card1 schlägt
	public static boolean beatsFirstCard(int card1, int card2, Suite trump) {
		// A missing first card counts as beaten, so any real second card takes the trick.
		if (card1 < 0) return true; // erste Karte kann nichts schlagen
		if (card2 < 0) return false; // zweite Karte hat schon gar keine Suite

		Suite s1 = cardSuite(card1);
		CardType ct1 = cardType(card1);
		Suite s2 = cardSuite(card2);
		CardType ct2 = cardType(card2);
		// Jacks keep their own suit in Null; in all other games both cards are moved to the trump
		// suit before comparing.
		if (trump == Suite.Null)
			;
		else {
			if (ct1 == CardType.Jack)
				s1 = trump;
			if (ct2 == CardType.Jack)
				s2 = trump;
		}
		
		// Trumpf sticht Nicht-Trumpf
		if (s1 != trump && s2 == trump) return true; 
		
		// Once trump is ruled out, a card of a different suit than the first never beats it.
		if (s1 != s2)
			return false;
		
		// Bubenreihenfolge beachten
		if (trump != Suite.Null) {
			if (ct1 == CardType.Jack && ct2 != CardType.Jack) return false;
			if (ct1 != CardType.Jack && ct2 == CardType.Jack) return true;
			// Between two jacks the lower suit value wins, so the jack whose suit value is 0 beats
			// all others.
			if (ct1 == CardType.Jack && ct2 == CardType.Jack)
				return cardSuite(card2).value() < cardSuite(card1).value();
		}
		// dann kommt nur noch das As übrig...
		if (ct2 == CardType.Ace) return true; // zweite Karte ist ein As -> keine Änderung 
		if (ct1 == CardType.Ace) return false; // auf Suite bezogen wird dies nicht geschlagen
		
		// Only trump games lift the ten above king and queen; in Null it falls through to the
		// plain value comparison.
		if (trump != Suite.Null) {
			if (ct2 == CardType.Ten) return true;
			if (ct1 == CardType.Ten) return false;
		}

		// The lower CardType value is the stronger card here.
		return ct2.value() < ct1.value();
	}
	
	// prüft ob die ausgespielte Farbe bedient werden muss
	public static boolean mustFollowSuite(List<Integer> ourCards, Suite suiteOfTable, Suite trump) {
		// With nothing led, nothing has to be followed.
		if (suiteOfTable == null) return false;

		for (int card : ourCards) {
		CardType ct = cardType(card);
		Suite s = cardSuite(card);
		// Returns true as soon as one card matches the led suit. Jacks count as the trump suit in
		// Grand, Ramsch and suit games, but not in Null. In a Bock game no card ever matches.
		if (trump == Suite.Grand || trump == Suite.Ramsch) { 
			if (ct == CardType.Jack) s = trump;
			if (suiteOfTable == s)
				return true;
		} else {
			if (trump == Suite.Null) {
				if (s == suiteOfTable)
					return true;
			} else {
				if (trump == Suite.Bock) {
					System.out.println("NOT SUPPORTED");
				} else {
					if (ct == CardType.Jack) s = trump;
					if (s == suiteOfTable)
						return true;
				}
			}
		}
		}
		return false;

	}
	
	/**
	 * Same rule as the List overload. A negative code decodes to a null suit, so an empty slot
	 * never counts as a matching card.
	 */
	public static boolean mustFollowSuite(int[] cards, Suite suiteOfTable, Suite trump) {
		if (suiteOfTable == null) return false;
		
		for (int i = 0; i < cards.length; i++) {
			int card = cards[i];
			CardType ct = cardType(card);
			Suite s = cardSuite(card);
			if (trump == Suite.Null) {
				if (suiteOfTable == s)
					return true;
			} else {
				if (trump == Suite.Grand || trump == Suite.Ramsch) { 
					if (ct == CardType.Jack) s = trump;
					if (suiteOfTable == s)
						return true;
				} else {
					if (trump == Suite.Bock) {
						System.out.println("NOT SUPPORTED");
					} else {
						if (ct == CardType.Jack) s = trump;
						if (s == suiteOfTable)
							return true;
					}
				}
			}
		}

		return false;
	}
	
	/**
	 * A null list gives null; a null element inside the list fails when it is unboxed.
	 */
	public static int[] listToArray(List<Integer> list) {
		if (list == null) return null;
		int[] r = new int[list.size()];
		int i = 0;
		for (int c : list)
			r[i++] = c;
		return r;
	}
	
	/**
	 * Returns the playable card values themselves, in hand order.
	 */
	public static int[] possibleCardValues(int[] cards, Suite suiteOfTable, Suite trump) {
		// Two passes: the first counts the true entries to size the result, the second copies the
		// matching codes, so hand order is kept.
		boolean[] possible = possibleCards(cards, suiteOfTable, trump);
		int cnt = 0;		
		for (int i = 0; i < possible.length; i++)
			if (possible[i]) cnt++;
		int[] result = new int[cnt];
		cnt = 0;
		for (int i = 0; i < possible.length; i++)
			if (possible[i]) { result[cnt] = cards[i]; cnt++; }
		return result;
	}
	
	public static int[] possibleCardValues(List<Integer> cards, Suite suiteOfTable, Suite trump) {
		// Same two-pass copy as the array overload. Empty slots, being negative, are never marked
		// possible and so never reach the result.
		boolean[] possible = possibleCards(cards, suiteOfTable, trump);
		int cnt = 0;		
		for (int i = 0; i < possible.length; i++)
			if (possible[i]) cnt++;
		int[] result = new int[cnt];
		cnt = 0;
		for (int i = 0; i < possible.length; i++)
			if (possible[i]) { result[cnt] = cards.get(i); cnt++; }
		return result;	
	}

	/**
	 * Boxed copy of the List overload, for callers that need Integer[].
	 */
	public static Integer[] possibleCardValuesI(List<Integer> cards, Suite suiteOfTable, Suite trump) {
		boolean[] possible = possibleCards(cards, suiteOfTable, trump);
		int cnt = 0;		
		for (int i = 0; i < possible.length; i++)
			if (possible[i]) cnt++;
		Integer[] result = new Integer[cnt];
		cnt = 0;
		for (int i = 0; i < possible.length; i++)
			if (possible[i]) { result[cnt] = cards.get(i); cnt++; }
		return result;	
	}
	
	// liefert zum Array cards (enthält -1 wenn nicht vorhanden) ein Array zurück, in dem gesagt wird, ob rausgespielt werden darf (true/false)
	public static boolean[] possibleCards(int[] cards, Suite suiteOfTable, Suite trump) {
		// Positions line up with cards. A negative entry stays false. If nothing is led, or the
		// hand holds no card of the led suit, every real card is playable. Otherwise only the
		// matching cards are playable.
		boolean[] valid = new boolean[cards.length];
		boolean mustFollowSuite = mustFollowSuite(cards, suiteOfTable, trump);
		
		for (int i = 0; i < cards.length; i++) {
			int card = cards[i];
			valid[i] = false;
			
			if (card >= 0) {
				if (suiteOfTable == null)
					valid[i] = true;
				else {
					if (!mustFollowSuite)
						valid[i] = true;
					else {
						Suite s = cardSuite(card);
						CardType ct = cardType(card);
						if (trump == Suite.Null) {
							if (s == suiteOfTable)
								valid[i] = true;
						} else {
							if (trump == Suite.Grand || trump == Suite.Ramsch) { 
								if (ct == CardType.Jack) s = trump;
								if (s == suiteOfTable)
									valid[i] = true;
							} else {
								if (trump == Suite.Bock) {
									System.out.println("NOT SUPPORTED");
								} else {
									if (ct == CardType.Jack) s = trump;
									if (s == suiteOfTable)
										valid[i] = true;
								}
							}
						}
					}
				}
			}
		}
		
		return valid;
	}
	
	/**
	 * Returns number of possible cards in array
	 */
	public static int countPossible(boolean[] possible) {
		int cnt = 0;
		// Counts the true entries; an empty mask gives 0.
		for (boolean b : possible) if (b) cnt++;
		return cnt;
	}
	
	/**
	 * Returns the mask array where if true the cardIndex can be played
	 */
	public static boolean[] canPlayCardIndex(List<Integer> cards, Suite suiteOfTable, Suite trump) {
		// Unlike possibleCards, this mask is indexed by card code, not hand position. For example,
		// a playable card 25 sets r[25].
		boolean[] r = new boolean[NUMBER_OF_CARDS];
		
		int[] ucs = possibleCardValues(cards, suiteOfTable, trump);
		for (int card : ucs)
			r[card] = true;
		
		return r;
	}
	
	/**
	 * Gives the same 32-entry mask as canPlayCardIndex, built straight from the per-position mask
	 * rather than through the value array.
	 */
	public static boolean[] fullPossibleCards(List<Integer> cards, Suite suiteOfTable, Suite trump) {
		boolean[] possibleMoves = possibleCards(cards, suiteOfTable, trump); // provides hand-card array with true = can be played
		boolean[] fullPossible = new boolean[NUMBER_OF_CARDS];
		for (int j=0; j< possibleMoves.length; j++) {
			int card = cards.get(j);
			if (possibleMoves[j]) {
				fullPossible[card] = true;
			}
		}
		return fullPossible;
	}
	
	// liefert zur Liste cards (enthält -1 wenn nicht vorhanden) ein Array zurück, in dem gesagt wird, ob rausgespielt werden darf (true/false) 
	public static boolean[] possibleCards(List<Integer> cards, Suite suiteOfTable, Suite trump) {
		// List twin of the array overload above; it keeps the same rules and the same handling of
		// negative entries.
		boolean[] valid = new boolean[cards.size()];
		boolean mustFollowSuite = mustFollowSuite(cards, suiteOfTable, trump);
		
		for (int i = 0; i < cards.size(); i++) {
			int card = cards.get(i);
			valid[i] = false;
			
			if (card >= 0) {
				if (suiteOfTable == null)
					valid[i] = true;
				else {
					if (!mustFollowSuite)
						valid[i] = true;
					else {
						Suite s = cardSuite(card);
						CardType ct = cardType(card);
						if (trump == Suite.Null) {
							if (s == suiteOfTable)
								valid[i] = true;
						} else {
							if (trump == Suite.Grand || trump == Suite.Ramsch) { 
								if (ct == CardType.Jack) s = trump;
								if (s == suiteOfTable)
									valid[i] = true;
							} else {
								if (trump == Suite.Bock) {
									System.out.println("NOT SUPPORTED");
								} else {
									if (ct == CardType.Jack) s = trump;
									if (s == suiteOfTable)
										valid[i] = true;
								}
							}
						}
					}
				}
			}
		}
		
		return valid;
	}
	
	
	/**
	 * Repeats the decoding of cardSuiteLookup and cardTypeLookup without the tables. For example,
	 * code 25 gives suite 3 - 3 = 0 and slot 1, which maps to CardType.get(4), marked here as the
	 * ten.
	 */
	public static String cardName(int s) {
		if (s < 0) return "EMPTY";
		int suite = 3 - (s >> 3);
		int card = s & 0x7; // 0 is Ass ...
		if (card == 0) return name(Suite.get(suite), CardType.get(card)); // Ass
		if (card == 1) return name(Suite.get(suite), CardType.get(card + 3)); // 10er auf zwei
		if (card > 1 && card < 5) return name(Suite.get(suite), CardType.get(card - 1));
		return name(Suite.get(suite), CardType.get(card));
	}
	
	public static String name(int card) {
		// Goes through the lookup tables; a negative code gives "no_card", while cardName gives
		// "EMPTY".
		if (card < 0) return "no_card";
		Suite s = cardSuite(card);
		CardType ct = cardType(card);
		return name(s, ct);
	}
	
	public static String name(Suite suite) {
		// Any suite not listed, and null, keep "no_suite".
		String suiteName = "no_suite";
		if (suite != null) {
			if (suite.equals(Suite.Club)) suiteName = "Clubs";
			if (suite.equals(Suite.Spade)) suiteName = "Spades";
			if (suite.equals(Suite.Heart)) suiteName = "Hearts";
			if (suite.equals(Suite.Diamond)) suiteName = "Diamonds";
			if (suite.equals(Suite.Grand)) suiteName = "Grand";
			if (suite.equals(Suite.Null)) suiteName = "Null";
			if (suite.equals(Suite.Bock)) suiteName = "Bock";
			if (suite.equals(Suite.Ramsch)) suiteName = "Ramsch";
		}
		return suiteName;
	}
	
	public static String name(CardType type) {
		String typeName = "no_type";
		if (type != null) {
			if (type.equals(CardType.Ace)) typeName = "Ace";
			if (type.equals(CardType.King)) typeName = "King";
			if (type.equals(CardType.Queen)) typeName = "Queen";
			if (type.equals(CardType.Jack)) typeName = "Jack";
			if (type.equals(CardType.Ten)) typeName = "Ten";
			if (type.equals(CardType.Nine)) typeName = "Nine";
			if (type.equals(CardType.Eight)) typeName = "Eight";
			if (type.equals(CardType.Seven)) typeName = "Seven";
		}
		return typeName;
	}
	
	/**
	 * Produces text such as "Ace of Clubs"; unknown parts show up as "no_type" or "no_suite".
	 */
	public static String name(Suite suite, CardType type) {
		String suiteName = name(suite);
		String typeName = name(type);
		return String.format("%s of %s", typeName, suiteName);
	}

	
	/**
	 * Standard Skat card points. Four suits of 11 + 10 + 4 + 3 + 2 add up to the 120 points in the
	 * deck.
	 */
	public static int getCardValue(CardType type) {
		return type.equals(CardType.Ace) ? 11 : type.equals(CardType.Ten) ? 10 : 
			type.equals(CardType.King) ? 4 : 
			type.equals(CardType.Queen) ? 3 : 
			type.equals(CardType.Jack) ? 2 : 0;
	}
	
	private static Suite cardSuiteLookup(int s) {
		if (s < 0) return null;
		// The suit with value 0 sits at codes 24 to 31 and the suit with value 3 at codes 0 to 7.
		int suite = 3 - (s >> 3);
		return Suite.get(suite);
	}
		
	public static Suite cardSuite(int s) {
		return s < 0 ? null : suiteLookup[s];		
	}
	
   private static CardType cardTypeLookup(int s) {
		if (s < 0) return null;
		// Slot 0 is the ace and slot 1 is CardType value 4. Slots 2 to 4 shift down to values 1 to
		// 3, and slots 5 to 7 keep their number.
		int card = s & 0x7; // 0 is Ass ...
		if (card == 0) return CardType.get(card); // Ass
		if (card == 1) return CardType.get(card + 3); // 10er auf zwei
		if (card > 1 && card < 5) return CardType.get(card - 1);
		return CardType.get(card);
	}

	public static CardType cardType(int s) {
		return s < 0 ? null : cardTypeLookup[s];		
	}
	
	/**
	 * Inverse of the lookups. For example, suite value 0 with type value 4 gives c = 1 and (3 - 0)
	 * << 3 | 1 = 25, and cardSuite(25) and cardType(25) return those same two.
	 */
	public static int cardIndex(Suite suite, CardType type) {
		int s = suite.value();
		int ct = type.value();
		int c;
		if (ct == 0) c = 0; // Ass
		else if (ct == 4) c = 1; // 10
		else if (ct >= 1 && ct <= 3) c = ct+1;
		else c = ct;
		return (3 - s) << 3 | c;
	}
	
	public static int countSuite(Suite suite, List<Integer> cards, Suite trump) {
		int cnt = 0;
		for (int card: cards) {
			Suite s = cardSuite(card);
			CardType ct = cardType(card);
			// Jacks are counted as trump in every game except Null. So with hearts trump,
			// countSuite(Heart) includes all four jacks.
			if (trump != Suite.Null && ct == CardType.Jack)
				s = trump;
			if (s == suite)
				cnt++;
		}
		return cnt;
	}
	
	public static boolean hasCard(Suite suite, CardType type, List<Integer> cards) {
		for (int card: cards) {
			Suite s = cardSuite(card);
			CardType ct = cardType(card);
			// Compares the printed suit, so a jack is found by its own suit even in a trump game.
			if (s == suite && ct == type)
				return true;
		}
		return false;
	}
	
	public static boolean isLusche(CardType type) {
		return type == CardType.Seven || type == CardType.Eight || type == CardType.Nine;
	}
	
	public static boolean isQueenKing(CardType type) {
		return type == CardType.Queen || type == CardType.King;
	}
	
   /**
    * Same as isRoughlySimilar, except that any two jacks also count as similar, whatever their
    * suits.
    */
   public static boolean isRoughlySimilarJacks(int card1, int card2) {
	  boolean rs = isRoughlySimilar(card1, card2);
	   if (rs) return true;
	   
	   CardType ct1 = CardUtil.cardType(card1);
	   CardType ct2 = CardUtil.cardType(card2);
	   return (ct1 == CardType.Jack && ct2 == CardType.Jack);
   }
   
   // betrachtet nicht ob welche Farbe
   public static boolean isRoughlySimilar(int card1, int card2) {
	   // Identical codes are similar even if both are negative.
	   if (card1 == card2)
		   return true;
	   
	   Suite s1 = CardUtil.cardSuite(card1);
	   Suite s2 = CardUtil.cardSuite(card2);
	   CardType ct1 = CardUtil.cardType(card1);
	   CardType ct2 = CardUtil.cardType(card2);
	   // Uses the printed suit, so two jacks of different suits are not similar here.
	   if (s1 != s2)
		   return false;
	   
	   boolean l1 = false;
	   boolean l2 = false;
	   // Seven, eight, nine, queen and king form one group: any two of them in the same suit are
	   // roughly similar.
	   if (ct1 == CardType.Seven || ct1 == CardType.Eight || ct1 == CardType.Nine || ct1 == CardType.Queen || ct1 == CardType.King)
		   l1 = true;
	   if (ct2 == CardType.Seven || ct2 == CardType.Eight || ct2 == CardType.Nine || ct2 == CardType.Queen || ct2 == CardType.King)
		   l2 = true;
	   
	   if (l1 && l2)
		   return true;
       
	   if (ct1 == CardType.Queen && ct2 == CardType.King)
		   return true;
	   if (ct1 == CardType.King && ct2 == CardType.Queen)
		   return true;

	   // Ace and ten of one suit are also treated as interchangeable.
	   if (ct1 == CardType.Ten && ct2 == CardType.Ace)
		   return true;
	   if (ct1 == CardType.Ace && ct2 == CardType.Ten)
		   return true;
	   
	   return false;
   }
   
	// betrachtet nicht ob welche Farbe
	public static boolean isSimilar(int card1, int card2) {
		if (card1 == card2)
			return true;

		Suite s1 = CardUtil.cardSuite(card1);
		Suite s2 = CardUtil.cardSuite(card2);
		CardType ct1 = CardUtil.cardType(card1);
		CardType ct2 = CardUtil.cardType(card2);
		if (s1 != s2)
			return false;

		boolean l1 = false;
		boolean l2 = false;
		// Stricter than isRoughlySimilar: only seven, eight and nine form the low group. Ace and
		// ten never match each other, and queen and king match only each other.
		if (ct1 == CardType.Seven || ct1 == CardType.Eight || ct1 == CardType.Nine)
			l1 = true;
		if (ct2 == CardType.Seven || ct2 == CardType.Eight || ct2 == CardType.Nine)
			l2 = true;

		if (l1 && l2)
			return true;

		if (ct1 == CardType.Queen && ct2 == CardType.King)
			return true;
		if (ct1 == CardType.King && ct2 == CardType.Queen)
			return true;

		return false;
	}
    
   // zufällige Karte bestimmt den Trumpf, ein Bube ergibt Grand
	public Suite randomTrump() {
		// Draws uniformly from all 32 codes. The 4 jacks give Grand (1 in 8), and each suit comes
		// up with chance 7 in 32.
		int card=Rnd.instance().rnd().nextInt(32);	
        Suite suite = CardUtil.cardSuite(card);
        CardType type = CardUtil.cardType(card);        
        if (type.equals(CardType.Jack)) suite = Suite.Grand;
                
		return suite;
	}

	public static int trumpModifier(Suite trump) {
		// Base values: Grand 24, then 12, 11, 10 and 9 for the four suits. Null, Ramsch, Bock and
		// null give 0.
		return trump == Suite.Grand ? 24 :
			(trump == Suite.Club ? 12 : 
				(trump == Suite.Spade ? 11 : 
					(trump == Suite.Heart ? 10 : 
						(trump == Suite.Diamond ? 9 : 0))));
	}
	
	public static int ueberreiztGameValue(Suite trump, int reizValue) {
		// A Null bid is rounded up to the next Null game value: 23 or less gives 23, up to 35
		// gives 35, up to 46 gives 46, anything higher gives 59.
		if (trump == Suite.Null) return reizValue > 23 ? (reizValue <= 35 ? 35 : (reizValue <= 46 ? 46 : 59)) : 23;
		
		int tmod = CardUtil.trumpModifier(trump);
		// Any game without a base value is priced like Grand, so the division below never divides
		// by zero.
		if (tmod == 0) tmod = 24;
		float factor = (float)reizValue/(float)tmod;
		// Rounds the bid up to a multiple of the base value. For example, 33 in a game with base
		// 10 gives ceil(3.3) * 10 = 40, and 30 in Grand gives ceil(1.25) * 24 = 48.
		return MathUtils.ceil(factor)*tmod;
	}
	
	public static int modifyGameValue(boolean isHand, boolean isSchneider, boolean isSchneiderAngesagt, boolean isSchwarz, boolean isSchwarzAngesagt, boolean isOffen) {
		// Each true flag adds one to the multiplier step count, so the result is between 0 and 6.
		int v = 0;
		if (isHand) v++;
		if (isSchneider) v++;
		if (isSchneiderAngesagt) v++;
		if (isSchwarz) v++;
		if (isSchwarzAngesagt) v++;
		if (isOffen) v++;
		return v;
	}
	/**
	 * Schwarz announced holds Schneider announced, whether or not its own flag is set.
	 */
	public static int modifyGameValue(Trump trump, boolean isSchneider, boolean isSchwarz) {
		return modifyGameValue(trump.isHand, isSchneider, trump.announceSchneider || trump.announceSchwarz, isSchwarz, trump.announceSchwarz, trump.isOuvert);
	}
	
	public static boolean[] jacks(List<Integer> cards) {
		// Indexed by suit value, so each jack sets the entry of its own suit.
		boolean[] jacks = new boolean[4];
		for (int card : cards) {
			Suite s = cardSuite(card);
			CardType ct = cardType(card);
			if (ct == CardType.Jack) jacks[s.value()] = true;
		}
		return jacks;
	}
	
	public static int spitzenModifier(int[] cards, Suite trump, int jackMod, boolean useSpitzen) {
		// Grand uses the jack count as it is, and Null has no matadors.
		if (trump == Suite.Grand) return jackMod;
		if (trump == Suite.Null) return 0;
		
		// Only a jack modifier of 5 or -5 goes on to count the suit cards below the jacks; any
		// other value is returned unchanged.
		if (jackMod != 5 && jackMod != -5) return jackMod;
		
		if (!useSpitzen) 
			return jackMod;
		
		List<Integer> ourCards = new LinkedList<Integer>();
		for (int card : cards)
			ourCards.add(card);
		// Sorts a copy so that the loop below sees the cards in the comparator's order; the
		// caller's array is not touched.
		Collections.sort(ourCards, DeckProperties.descendingColorComparator);
		
		int pos=0;
		int neg=7;
		for (int card: ourCards) {
			Suite s = cardSuite(card);
			// Checks the printed suit, and jacks match none of the branches below, so only the
			// non-jack cards of the trump suit take part.
			if (s == trump) {
				CardType ct = cardType(card);
				// pos moves forward only when the trump cards arrive in the order Ace, Ten, King,
				// Queen, Nine, Eight, Seven, so it relies on that sort order. For example, Ace,
				// Ten, Queen stops at pos 2.
				if (pos == 0 && ct == CardType.Ace)	{
					pos=1;
				} else if (pos == 1 && ct == CardType.Ten) {
					pos=2;
				} else if (pos == 2 && ct == CardType.King) {
					pos=3;
				} else if (pos == 3 && ct == CardType.Queen) {
					pos=4;
				} else if (pos == 4 && ct == CardType.Nine) {
					pos=5;
				} else if (pos == 5 && ct == CardType.Eight) {
					pos=6;
				} else if (pos == 6 && ct == CardType.Seven) {
					pos=7;
				}

				// neg is set once, by the first trump card seen, to the number of higher ranks
				// missing above it: a king gives 2. With no trump card neg stays 7.
				if (neg == 7 && ct == CardType.Ace)	{
					neg=0;
				} else if (neg == 7 && ct == CardType.Ten) {
					neg=1;
				} else if (neg == 7 && ct == CardType.King) {
					neg=2;
				} else if (neg == 7 && ct == CardType.Queen) {
					neg=3;
				} else if (neg == 7 && ct == CardType.Nine) {
					neg=4;
				} else if (neg == 7 && ct == CardType.Eight) {
					neg=5;
				} else if (neg == 7 && ct == CardType.Seven) {
					neg=6;
				}
			}
		}
		
		int r;
		// Worked examples: 5 with the Ace, Ten and Queen of trump gives 7; -5 whose best trump is
		// the King gives -7; -5 with no trump card gives -12.
		if (jackMod > 0)
			r = jackMod + pos;
		else
			r = jackMod - neg;
		
		return r;
	}
	
	public static int jackModifier(boolean[] jacks) {
		// Counts the unbroken run from suit 0 of jacks that are either all held or all missing,
		// then adds one. For example, {true, true, false, true} stops at v = 2 and returns 3. Four
		// equal flags return 5.
		int v=1;
		if (jacks[0]) {			
			for (int i=1; i < 4; i++) {
				if (jacks[i])
					v++;
				else
					break;
			}
		} else {
			for (int i=1; i < 4; i++) {
				if (!jacks[i])
					v++;
				else
					break;		
			}
		}
		v++;
		return v;
	}
	
	public static int nullValue(boolean isHand, boolean isOpen) {
		// The four Null game values: 23 plain, 35 hand, 46 open, 59 hand and open.
		return (isHand && isOpen) ? 59 : (isOpen ? 46 : (isHand ? 35 : 23));
	}
	
	
	public static String cardListToName(int[] cards, String pre) {
		String s = "";
		// Each card is boxed and then unboxed for cardName; every entry adds the prefix, the name
		// and a newline.
		for (Integer card: cards) {
			s += pre+cardName(card) + "\n";
		}
		return s;
	}

	public static String cardListToName(List<Integer> cards, String pre) {
		String s = "";
		for (Integer card: cards) {
			s += pre+cardName(card) + "\n";
		}
		return s;
	}

	public static String cardListToString(Set<Integer> cards) {
		String s = "";
		for (Integer card: cards) {
			// Codes are joined with a trailing space, so a non-empty result always ends in a
			// space.
			s += cardToString(card) + " ";
		}
		return s;
	}

	public static String cardListToString(List<Integer> cards) {
		String s = "";
		for (Integer card: cards) {
			s += cardToString(card) + " ";
		}
		return s;
	}
	
	public static String cardListToString(byte[] cards) {
		String s = "";
		// Bytes widen to int on the call, so a negative byte prints as "NA".
		for (Byte card: cards) {
			s += cardToString(card) + " ";
		}
		return s;
	}

	public static String cardListToString(int[] cards) {
		String s = "";
		for (Integer card: cards) {
			s += cardToString(card) + " ";
		}
		return s;
	}

	public static String cardListToString(Integer[] cards) {
		String s = "";
		for (Integer card: cards) {
			s += cardToString(card) + " ";
		}
		return s;
	}

	public static String cardToString(int card) {
		return cardToString(card, false);
	}
	
	public static String cardToString(int card, boolean invert) {
		
		Suite suite = cardSuite(card);
		CardType type = cardType(card);
		// The negative check comes first because the lookups return null for negative codes.
		if (card < 0) {
			return "NA";
		} else if (suite == null || type == null) {
			return "ERROR " + card;
		} else {
			// Takes the first letter of each enum name; the numbered ranks are replaced by digits,
			// with "0" for the ten, so every card is two characters.
			String ss = suite.toString().substring(0,1);
			String ts = type.toString().substring(0,1);
			
			if (type == CardType.Seven) ts = "7";
			if (type == CardType.Eight) ts = "8";
			if (type == CardType.Nine) ts = "9";
			if (type == CardType.Ten)  ts = "0";
			
			// The asterisk prefix gives a marked card a three-character form.
			if (invert)
				return "*"+ss+ts;
			
			return  ss+ts;
		} 
	}

	// fillup compute-tables...
	public static final Suite[] suiteLookup = new Suite[CardUtil.NUMBER_OF_CARDS];
	/**
	 * The block below must stay after both declarations, because static initialisers run in the
	 * order they appear; until it runs, cardSuite and cardType would return null for every card.
	 */
	public static final CardType[] cardTypeLookup = new CardType[CardUtil.NUMBER_OF_CARDS];
	static {
		// One entry per code, 0 to 31, so any code in that range can be looked up.
		for (int i=0; i < suiteLookup.length; i++) {
			suiteLookup[i] = cardSuiteLookup(i);
			cardTypeLookup[i] = cardTypeLookup(i);
		}
	}
}
