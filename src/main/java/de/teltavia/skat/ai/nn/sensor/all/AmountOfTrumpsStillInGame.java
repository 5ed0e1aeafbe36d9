/*
 * Measures the share of all trumps still in play. It counts the jacks and trump-suit cards among
 * the cards returned by cardsOfTypes, subtracts that count from the trump total and divides by the
 * same total.
 */
package de.teltavia.skat.ai.nn.sensor.all;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class AmountOfTrumpsStillInGame extends SensorBase {

    @Override
    public float fire(DeckProperties data) {

        Suite trump = data.trump();
        
        List<Integer> playedCards;
        // The soloist asks for card-type codes 5, 7, 6 and 4; every other player asks only for 5,
        // 7 and 6.
        if (data.isAlleinSpieler()) playedCards = data.cardsOfTypes(5, 7, 6, 4);
        else playedCards = data.cardsOfTypes(5, 7, 6);

        int played = 0;
        
        for (Integer card : playedCards) {
            Suite suite = CardUtil.cardSuite(card);
            CardType type = CardUtil.cardType(card);
            
            if (type == CardType.Jack) {
                ++played;
                // The continue stops a jack from being counted a second time when its suit equals
                // the trump suit.
                continue;
            }
            if (suite == trump) {
                ++played;
            }
        }
        
        float f;
        // In a Grand only the four jacks are trumps; a suit game adds the seven trump-suit cards,
        // for 11. Example: 3 jacks and 2 trump cards counted give (11 - 5) / 11 ≈ 0.545.
        if (trump == Suite.Grand) {
            int inGame = 4 - played;
            f = inGame / (float) 4;
        } else {
            int inGame = 11 - played;
            f = inGame / (float) 11;
        }
        return f;
    }

}
