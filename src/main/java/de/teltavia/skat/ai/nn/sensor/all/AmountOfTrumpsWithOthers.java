/*
 * Estimates the share of trumps held by the other players. It counts trumps among the cardsOfTypes
 * cards, as the still-in-game sensor does, then subtracts both that count and our own trump count
 * from the trump total.
 */
package de.teltavia.skat.ai.nn.sensor.all;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class AmountOfTrumpsWithOthers extends SensorBase {

    @Override
    public float fire(DeckProperties data) {
        Suite trump = data.trump();
        
        // suiteLength with TRUMPF and false gives our trump count, the same value the with-us
        // sensor uses.
        int ourTrumps = data.suiteLength(FarbLaenge.TRUMPF, false);
        
        List<Integer> playedCards;
        if (data.isAlleinSpieler()) playedCards = data.cardsOfTypes(5, 7, 6, 4);
        else playedCards = data.cardsOfTypes(5, 7, 6);

        int played = 0;
        
        for (Integer card : playedCards) {
            Suite suite = CardUtil.cardSuite(card);
            CardType type = CardUtil.cardType(card);
            
            if (type == CardType.Jack) {
                ++played;
                continue;
            }
            if (suite == trump) {
                ++played;
            }
        }
        
        
        // Example for a suit game: 4 counted and 5 of ours give (11 - 4 - 5) / 11 ≈ 0.18. In a
        // Grand the total is 4.
        return trump == Suite.Grand ?
               (4 - played - ourTrumps) / 4f :
               (11 - played - ourTrumps) / 11f;
    }

}
