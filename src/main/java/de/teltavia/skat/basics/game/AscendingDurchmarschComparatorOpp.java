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
 * <li>If the given card is a jack, jacks come first, otherwise last. Of the
 * other cards, those of the given card's suite come first, the rest follow
 * by type value and then by suite value.</li>
 * </ul>
 */
public class AscendingDurchmarschComparatorOpp implements Comparator<Integer> {

   private CardType cardType;
   // the suite to use if no suite match
   private Suite suite;

   /**
    * A jack clears the suite, so no non-jack is preferred by suite, and jacks lead instead of
    * trailing.
    */
   public AscendingDurchmarschComparatorOpp (int card) {
      this.cardType = CardUtil.cardType(card);
      this.suite = CardUtil.cardSuite(card);
      if (cardType == CardType.Jack)
         suite = null;
   }

   /**
    * Jacks go first when the given card is a jack and last otherwise. Among non-jacks the given
    * card's suite comes first. The result is 0 only for the same type and suite.
    */
   @Override
   public int compare(Integer card1, Integer card2) {
      CardType ct1 = CardUtil.cardType(card1);
      CardType ct2 = CardUtil.cardType(card2);
      Suite s1 = CardUtil.cardSuite(card1);
      Suite s2 = CardUtil.cardSuite(card2);

      //find jack in cards...
      if (cardType == CardType.Jack){
         //current card type is jack
         if (ct1 == CardType.Jack || ct2 == CardType.Jack){

            // Two jacks sort by descending Suite.value() in both branches, the reverse of the
            // descending comparators.
            if (ct1 == CardType.Jack && ct2 == CardType.Jack){
               //both are jack return 1 if card1 has lesser suit type
               return s1.value() < s2.value() ? 1 : s1.value() > s2.value() ? -1 : 0;
            }
            else if (ct1 == CardType.Jack){
               // card1 is jack -> less or equal
               return -1;
            }
            // card2 is jack -> greater or equal
            return 1;

         }
      }
      else{ // current card type is no jack
         if (ct1 == CardType.Jack || ct2 == CardType.Jack){
            if (ct1 == CardType.Jack && ct2 == CardType.Jack){
               //both are jack return 1 if card1 has lesser suit type
               return s1.value() < s2.value() ? 1 : s1.value() > s2.value() ? -1 : 0;
            }
            else if (ct1 == CardType.Jack){
               // card1 is jack -> greater or equal
               return 1;
            }
            // card2 is jack -> less or equal
            return -1;
         }
      }

      //none of the cards is a jack continue here.
      int v1 = DeckProperties.colorHash.get(ct1);
      // Lower colorHash sorts first, so the order rests only on DeckProperties.colorHash.
      int v2 = DeckProperties.colorHash.get(ct2);

      if (s1 == suite || s2 == suite) {
         if (s1 == suite && s2 == suite)
            // both are of desired suite type. Return -1 if card1 has lesser value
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
      // A tie across suits also puts the higher Suite.value() first.
      if (v1 > v2)
         return 1;

      // and if they then are same (same type) balance it by suite value.
      return s1.value() < s2.value() ? 1 : s1.value() > s2.value() ? -1 : 0;

   }
}
