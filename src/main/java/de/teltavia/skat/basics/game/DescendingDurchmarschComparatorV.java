package de.teltavia.skat.basics.game;

import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;

import java.util.Comparator;

/**
 * Compares two cards according to the rules of the Durchmarsch.<br>
 * <br>
 * Order of cards:
 * <ul>
 * <li>Jacks first, ordered by suite value, then the other cards by
 * descending type value and then by suite value.</li>
 * </ul>
 */
public class DescendingDurchmarschComparatorV implements Comparator<Integer> {

   public DescendingDurchmarschComparatorV () {
   }

   /**
    * Same order as DescendingDurchmarschComparatorOpp without the suite preference: jacks by
    * ascending Suite.value(), then descending colorHash, then ascending Suite.value().
    */
   @Override
   public int compare(Integer card1, Integer card2) {
      CardType ct1 = CardUtil.cardType(card1);
      CardType ct2 = CardUtil.cardType(card2);
      Suite s1 = CardUtil.cardSuite(card1);
      Suite s2 = CardUtil.cardSuite(card2);

      if (ct1 == CardType.Jack || ct2 == CardType.Jack) {

         if (ct1 == CardType.Jack && ct2 == CardType.Jack) {
            // both are jack return -1 if card1 has lesser suit type
            return s1.value() < s2.value() ? -1 : s1.value() > s2.value() ? 1 : 0;
         } else if (ct1 == CardType.Jack) {
            // card1 is jack -> less or equal
            return -1;
         }
         // card2 is jack -> greater or equal
         return 1;
      }

      // negated so that higher values come first
      int v1 = -DeckProperties.colorHash.get(ct1);
      // Negating reverses the colorHash order, so the greater hash sorts first.
      int v2 = -DeckProperties.colorHash.get(ct2);

      // if they have different type/value balance it by those
      if (v1 < v2)
         return -1;
      if (v1 > v2)
         return 1;

      // and if they then are same (same type) balance it by suite value.
      return s1.value() < s2.value() ? -1 : s1.value() > s2.value() ? 1 : 0;

   }
}
