/*
 * Returns 1 when a ten or ace of the suit picked by length is among the unknown cards and could
 * fall to us. That needs us to hold at least one card of the suit, with at most one other unknown
 * card of it remaining. Jacks are treated as trump-suit cards throughout. The sensor is 0 when
 * fehlfarbeOther reports true, or when MITTLERE_FARBE_2 is asked for in a game other than Grand or
 * Ramsch.
 */
package de.teltavia.skat.ai.nn.sensor.all;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class HighCardInGameEndangeredWithOthers extends SensorBase {

    private FarbLaenge farbe;
    private boolean considerAllCards = false;
    
    public HighCardInGameEndangeredWithOthers(FarbLaenge farbe, boolean considerAllCards) {
        this.farbe = farbe;
        this.considerAllCards = considerAllCards;
    }

    @Override
    public float fire(DeckProperties data) {
        Suite trump = data.trump();
        List<Integer> ourCards = data.ourCards();
        List<Integer> unknownCards = data.unknownCards();
        Suite color = data.suiteOfLength(farbe, considerAllCards);
        if (trump == Suite.Grand || trump == Suite.Ramsch || farbe != FarbLaenge.MITTLERE_FARBE_2) {
            
            // A true fehlfarbeOther result ends the check with 0 before any counting.
            boolean fehlO = fehlfarbeOther(data.history.playerPos, color, unknownCards, data, true);
            if (fehlO) return 0;
            
            int cntUC = 0;
            boolean hasTen = false;
            boolean hasAce = false;
            for (Integer card : unknownCards) {
                Suite suite = CardUtil.cardSuite(card);
                CardType type = CardUtil.cardType(card);                
                // Jacks belong to the trump suit, so they count toward color only when color is
                // the trump suit.
                if (type == CardType.Jack) {
                    suite = trump;
                }

                if (suite == color) {
                    if (type == CardType.Ten) {
                        hasTen = true;
                    } else if (type == CardType.Ace) {
                        hasAce = true;
                    } else {
                    	// cntUC counts the unknown cards of the suit other than its ten and ace.
                    	++cntUC;
                    }
                }
            }

            int cntO = 0;
            for (Integer card : ourCards) {
                Suite suite = CardUtil.cardSuite(card);
                CardType type = CardUtil.cardType(card);                
                if (type == CardType.Jack) {
                    suite = trump;
                }
                if (suite == color) {
                    // cntO counts all our cards of the suit, tens and aces included.
                    ++cntO;
                }            
            }
            // Example: the unknown cards hold the ten and one king of the suit, and we hold two
            // cards of it. That gives cntUC 1, cntO 2 and result 1; two further unknown low cards
            // would make it 0.
            if (hasTen || hasAce) {
                if (cntO > 0 && cntUC <= 1)
                    return 1;
            }
        }
               
        return 0;
    }


    public String name() {
        return super.name() + " [" + farbe + "]";
    }


}
