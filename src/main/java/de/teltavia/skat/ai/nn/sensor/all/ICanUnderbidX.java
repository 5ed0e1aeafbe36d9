/*
 * Returns 1 when at least amount of our cards in the suit picked by length cannot be beaten by any
 * unknown card of that suit, as judged by CardUtil.beatsFirstCard; otherwise it returns 0. Jacks
 * count as trump-suit cards. When MITTLERE_FARBE_2 is asked for in a game other than Grand or
 * Ramsch, the sensor is 0.
 */
package de.teltavia.skat.ai.nn.sensor.all;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class ICanUnderbidX extends SensorBase {

    /**
     * amount is the threshold the count of unbeaten cards must reach; an amount of 0 makes every
     * game that passes the gate return 1.
     */
    private int amount;
    private FarbLaenge farbe;
    private boolean considerAllCards = false;
    
    public ICanUnderbidX(FarbLaenge farbe, int amount, boolean considerAllCards) {
        this.farbe = farbe;
        this.amount = amount;
        this.considerAllCards = considerAllCards;
    }

    @Override
    public float fire(DeckProperties data) {
        Suite trump = data.trump();
        List<Integer> ourCards = data.ourCards();
        List<Integer> unknownCards = data.unknownCards();
        Suite color = data.suiteOfLength(farbe, considerAllCards);
        if (trump == Suite.Grand || trump == Suite.Ramsch || farbe != FarbLaenge.MITTLERE_FARBE_2) {
            // cntUC counts our own cards of the suit that no unknown card of the suit beats.
            int cntUC = 0;
                for (Integer card : ourCards) {
                    boolean fail = false;
                    Suite suite = CardUtil.cardSuite(card);
                    CardType type = CardUtil.cardType(card);                
                    if (type == CardType.Jack) {
                        suite = trump;
                    }
    
                    if (suite == color) {
                        // check if card can be beaten
                        for (Integer ucard : unknownCards) {
                            Suite usuite = CardUtil.cardSuite(ucard);
                            CardType utype = CardUtil.cardType(ucard);                
                            if (utype == CardType.Jack) {
                                usuite = trump;
                            }
                            // Unknown cards of other suits are skipped, so for a non-trump suit
                            // unknown trumps are not compared.
                            if (usuite != color) {
                                continue;
                            }
                            
                            // The unknown card is passed first and ours second. A single true
                            // result marks our card as beatable and stops the inner scan.
                            boolean beat0 = CardUtil.beatsFirstCard( ucard, card, data.trump() );
                            if (beat0) {
                                fail = true;
                                break;
                            }
                        }
                        if (!fail) {
                            ++cntUC;
                        }
                    }
                }
            // Example: with amount 2 and three of our cards in the suit, one of them beatable,
            // cntUC is 2 and the result is 1.
            return cntUC >= this.amount ? 1 : 0;
        }
               
        return 0;
    }


    public String name() {
        return super.name() + " [" + farbe + "]";
    }


}
