/*
 * Returns 1 when our only card in the suit picked by length is its ten and the suit's ace has not
 * appeared in the card pool examined; otherwise it returns 0. The pool is just our hand while
 * reizen is set, and all known cards otherwise. Jacks count as trump-suit cards throughout.
 */
package de.teltavia.skat.ai.nn.sensor.all;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class IHaveBlanke10 extends SensorBase {

    private FarbLaenge farbe;
	/**
	 * When set, reizen limits the ace check to our own hand.
	 */
	private boolean reizen;
    
    public IHaveBlanke10(FarbLaenge farbe, boolean reizen) {
        this.farbe = farbe;
        this.reizen = reizen;
    }

    @Override
    public float fire(DeckProperties data) {
        Suite trump = data.trump();
        List<Integer> ourCards = data.ourCards();
        List<Integer> allCards = data.knownCards();
        List<Integer> knownCards;
        if (reizen) knownCards = ourCards; else knownCards = allCards;
        
        // The suit is always chosen with considerAllCards false.
        Suite color = data.suiteOfLength(farbe, false);
        // Grand, Ramsch, or any length other than MITTLERE_FARBE_2 is evaluated; MITTLERE_FARBE_2
        // in any other game gives 0.
        if (trump == Suite.Grand || trump == Suite.Ramsch || farbe != FarbLaenge.MITTLERE_FARBE_2) {        	
            boolean hasAce = false;
            int jacks = 0; 
            for (Integer card : knownCards) {
                Suite suite = CardUtil.cardSuite(card);
                CardType type = CardUtil.cardType(card);                
                if (type == CardType.Jack) {
                    suite = trump;
                }

                if (suite == color) {
                    if (type == CardType.Ace) {
                        hasAce = true;                   
                    }
                    // Jacks reach this branch only when color is the trump suit, because they were
                    // remapped to trump above.
                    if (type == CardType.Jack) {
                    	++jacks;
                    }
                }
            }
            // For the trump suit the sensor is cleared only when the ace and all four jacks are in
            // the pool; for any other suit the ace alone clears it.
            if (color == trump) {
            	if (hasAce && jacks == 4) return 0;
            } else {
                if (hasAce) return 0;            	
            }

            boolean hasTen = false;
            int cnt = 0;
            for (Integer card : ourCards) {
                Suite suite = CardUtil.cardSuite(card);
                CardType type = CardUtil.cardType(card);             
                if (type == CardType.Jack) {
                    suite = trump;
                }
                if (suite == color) {
                    ++cnt;
                    if (type == CardType.Ten) {
                        hasTen = true;                      
                    }
                }
            }
            // Example: our hand holds the ten of the suit and no other card of it, and the ace is
            // unseen. That gives cnt 1, hasTen and result 1; a second card of the suit would give
            // 0.
            if (hasTen && cnt == 1) return 1;
        }
        return 0;
    }


    public String name() {
        return super.name() + " [" + farbe + "]";
    }


}
