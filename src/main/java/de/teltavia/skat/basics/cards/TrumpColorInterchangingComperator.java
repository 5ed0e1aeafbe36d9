/*
 * Orders integer-coded cards for a suit game with a given trump, so that sorting a hand ascending
 * groups it by rank. compare decodes each card through CardUtil into suit and type and maps it to
 * one integer: jacks are keyed by their suit's value, trump cards get 10 to 17, and cards of the
 * other three suits get 60 to 87 in a suit order fixed by the trump. It then compares those
 * integers and puts nulls after every card. The trump is fixed for each instance, and every
 * instance reads the same shared typeValueMap.
 */
package de.teltavia.skat.basics.cards;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class TrumpColorInterchangingComperator implements Comparator<Integer>{

   private static final Map<CardType, Integer> typeValueMap;
   private Suite trump;

   /**
    * Ranks a suit relative to the trump: the trump itself gets 0 and the other three suits get 1
    * to 3, in an order that depends on the trump. A color that matches no branch keeps 0, and any
    * trump other than Spade, Heart or Diamond takes the Club branch.
    */
   private int colorValue (Suite trump, Suite color) {
      int result = 0;
      if (trump == Suite.Spade) {
         if (color == Suite.Spade)
            result = 0;
         else if (color == Suite.Heart)
            result = 1;
         else if (color == Suite.Club)
            result = 2;
         else if (color == Suite.Diamond)
            result = 3;
      }
      else if (trump == Suite.Heart) {
         if (color == Suite.Heart)
            result = 0;
         else if (color == Suite.Club)
            result = 1;
         else if (color == Suite.Diamond)
            result = 2;
         else if (color == Suite.Spade)
            result = 3;
      }
      else if (trump == Suite.Diamond) {
         if (color == Suite.Diamond)
            result = 0;
         else if (color == Suite.Club)
            result = 1;
         else if (color == Suite.Heart)
            result = 2;
         else if (color == Suite.Spade)
            result = 3;
      }
      else { // trump == Suite.Club
         if (color == Suite.Club)
            result = 0;
         else if (color == Suite.Heart)
            result = 1;
         else if (color == Suite.Spade)
            result = 2;
         else if (color == Suite.Diamond)
            result = 3;
      }

      return result;
   }


   public TrumpColorInterchangingComperator (Suite trump) {
      this.trump = trump;
   }

   @Override
   public int compare(Integer o1, Integer o2) {
      int result;
      // A null compares greater than any card, so nulls end up last in an ascending sort.
      if (o1 == null && o2 == null)
         result = 0;
      else if (o1 == null)
         result = 1;
      else if (o2 == null)
         result = -1;
      else if (o1 == o2)
         result = 0;
      else {
         Suite s1 = CardUtil.cardSuite(o1);
         Suite s2 = CardUtil.cardSuite(o2);
         CardType ct1 = CardUtil.cardType(o1);
         CardType ct2 = CardUtil.cardType(o2);
         int value1;
         int value2;

         // Jacks bypass typeValueMap, so its Jack entry 4 is never read in this class. Example
         // with trump Heart: the Seven of Spade gives 50 + 10*3 + 7 = 87 and the Ace of Heart
         // gives 0 + 10 = 10.
         if (ct1 == CardType.Jack)
            value1 = s1.value();
         else
            if (s1 == trump)
               // 10 to 17
               value1 = typeValueMap.get(ct1) + 10;
            else // belongs to the colors of trump by interchanging
               // 60 to 87
               value1 = 5 * 10 + 10 * colorValue(trump, s1)
                     + typeValueMap.get(ct1);

         if (ct2 == CardType.Jack)
            value2 = s2.value();
         else
            if (s2 == trump)
               // 10 to 17
               value2 = typeValueMap.get(ct2) + 10;
            else // belongs to the colors of trump by interchanging
               // 60 to 87
               value2 = 5 * 10 + 10 * colorValue(trump, s2)
                     + typeValueMap.get(ct2);

         if (value1 < value2)
            result = -1;
         else
            if (value1 > value2)
               result = 1;
            else
               result = 0;
      }
      return result;
   }

   static {
      Map<CardType, Integer> map; // Type - value
      map = new HashMap<CardType, Integer>();
      map.put(CardType.Ace, 0);
      map.put(CardType.Ten, 1);
      map.put(CardType.King, 2);
      map.put(CardType.Queen, 3);
      map.put(CardType.Jack, 4);
      map.put(CardType.Nine, 5);
      map.put(CardType.Eight, 6);
      map.put(CardType.Seven, 7);
      // A lower value means a higher rank, so an ascending sort puts Ace before Ten before King
      // within a suit. The map is wrapped read-only because all instances share it.
      typeValueMap = Collections.unmodifiableMap(map);
   }

}
