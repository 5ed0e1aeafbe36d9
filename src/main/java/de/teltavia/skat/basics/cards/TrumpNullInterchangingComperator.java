/*
 * Orders integer-coded cards for a null game, which has no trump and treats jacks as ordinary
 * cards. compare maps each card to 50 + 10 * suit rank + type rank, compares those numbers and
 * puts nulls last.
 */
package de.teltavia.skat.basics.cards;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class TrumpNullInterchangingComperator implements Comparator<Integer>{

   private static final Map<CardType, Integer> typeValueMap;


   /**
    * Uses a fixed suit order of Club 0, Heart 1, Spade 2 and Diamond 3. A suit that matches none
    * of these also gets 0.
    */
   private int colorValue (Suite color) {
      int result = 0;
      if (color == Suite.Club)
         result = 0;
      else if (color == Suite.Heart)
         result = 1;
      else if (color == Suite.Spade)
         result = 2;
      else if (color == Suite.Diamond)
         result = 3;
      return result;
   }


   public TrumpNullInterchangingComperator () {
   }

   @Override
   public int compare(Integer o1, Integer o2) {
      int result;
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
         // Example: the Jack of Heart gives 50 + 10 + 3 = 63 and the Ten of Club gives 50 + 0 + 4
         // = 54, so the Ten sorts first.
         int value1;
         int value2;

         // 50 to 87
         value1 = 5 * 10 + 10 * colorValue(s1) + typeValueMap.get(ct1);

         // 50 to 87
         value2 = 5 * 10 + 10 * colorValue(s2) + typeValueMap.get(ct2);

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
      map.put(CardType.King, 1);
      map.put(CardType.Queen, 2);
      map.put(CardType.Jack, 3);
      map.put(CardType.Ten, 4);
      map.put(CardType.Nine, 5);
      map.put(CardType.Eight, 6);
      map.put(CardType.Seven, 7);
      // Here the Ten ranks between Jack and Nine, which gives the order Ace, King, Queen, Jack,
      // Ten, Nine, Eight, Seven.
      typeValueMap = Collections.unmodifiableMap(map);
   }

}
