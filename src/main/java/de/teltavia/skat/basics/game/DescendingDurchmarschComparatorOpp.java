package de.teltavia.skat.basics.game;

import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;

import java.util.Comparator;

/**
 * Compares two cards according to the rules of the Durchmarsch for the
 * opposition.<br>
 * <br>
 * Order of cards:
 * <ul>
 * <li>Jacks first, ordered by suite value. Then cards of the given card's
 * suite, then the rest, each by descending type value.</li>
 * </ul>
 */
public class DescendingDurchmarschComparatorOpp implements Comparator<Integer> {

   private CardType cardType;
   // the suite to use if no suite match
   private Suite suite;

   /**
    * A jack clears the suite. Since every jack is handled before the suite test, only the suite
    * preference among non-jacks changes.
    */
   public DescendingDurchmarschComparatorOpp (int card) {
      this.cardType = CardUtil.cardType(card);
      this.suite = CardUtil.cardSuite(card);
      if (cardType == CardType.Jack)
         suite = null;
   }

   @Override
   public int compare(Integer card1, Integer card2) {
      CardType ct1 = CardUtil.cardType(card1);
      CardType ct2 = CardUtil.cardType(card2);
      Suite s1 = CardUtil.cardSuite(card1);
      Suite s2 = CardUtil.cardSuite(card2);

      // Unlike the ascending variant, jacks lead whatever the given card, ordered by ascending
      // Suite.value().
      if (ct1 == CardType.Jack || ct2 == CardType.Jack) {

         if (ct1 == CardType.Jack && ct2 == CardType.Jack){
            // both are jack return -1 if card1 has lesser suit type
            return s1.value() < s2.value() ? -1 : s1.value() > s2.value() ? 1 : 0;
         }
         else if (ct1 == CardType.Jack){
            // card1 is jack -> less or equal
            return -1;
         }
         // card2 is jack -> greater or equal
         return 1;
      }

      // negated so that higher values come first
      int v1 = -DeckProperties.colorHash.get(ct1);
      // Example: if colorHash gives Ace a greater value than Seven, Ace becomes the smaller
      // negative and sorts first.
      int v2 = -DeckProperties.colorHash.get(ct2);

      if (s1 == suite || s2 == suite) {
         if (s1 == suite && s2 == suite)
            // both are of desired suite type. Return -1 if card1 has greater value
            // /type
            return v1 < v2 ? -1 : v1 > v2 ? 1 : 0;
         else if (s1 == suite)
            // card1 is of desired suite type, but card2 is not -> card1 lesser
            return -1;
         // card2 is of desired suite type, but card1 is not -> card1 greater
         return 1;
      }

      // both cards have different suites, none is of desired suite type

      // if they have different type/value balance it by those
      if (v1 < v2)
         return -1;
      // A tie across suits puts the lower Suite.value() first.
      if (v1 > v2)
         return 1;

      // and if they then are same (same type) balance it by suite value.
      return s1.value() < s2.value() ? -1 : s1.value() > s2.value() ? 1 : 0;

   }
}
