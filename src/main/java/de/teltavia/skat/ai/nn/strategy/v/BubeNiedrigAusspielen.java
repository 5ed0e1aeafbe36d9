/*
 * Leads the lowest jack we hold among heart, spade and club. act scans possibles, skips jacks not
 * marked by jacks, and keeps the highest providesCard score. That score drops 0.15 per position:
 * heart 1.0, spade 0.85, club 0.70. The diamond jack never scores, so it is never led, and a hand
 * holding only it yields -1.
 */
package de.teltavia.skat.ai.nn.strategy.v;

import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class BubeNiedrigAusspielen extends StrategyBase {

    /**
     * Position in this array sets the score; move a suit earlier to prefer leading it.
     */
    private static final Suite[] possibles = new Suite[]{Suite.Heart, Suite.Spade, Suite.Club};

    @Override
    public int act(DeckProperties data) {
        int[] jack = jacks(data);

        float maxValue = -1;
        int maxCard = -1;
        for (Suite s : possibles) {
            if (jack[s.value()] != 1)
                continue;

            int card = CardUtil.cardIndex(s, CardType.Jack);
            float value = providesCard(data, card);

            if (value <= 0)
                continue;

            // Example: holding the spade and club jacks, spade scores 0.85 and club 0.70, so the
            // spade jack is returned.
            if (maxCard < 0 || value > maxValue) {
                maxCard = card;
                maxValue = value;
            }
        }

        return maxCard;
    }

    /**
     * Marks which jacks are in our hand, indexed by suite value (1 = held).
     */
    private int[] jacks(DeckProperties data) {
        int[] jack = new int[4];

        List<Integer> ourCards = data.ourCards();

        CardType type = CardType.Jack;
        for (int card : ourCards) {

            CardType ct = CardUtil.cardType(card);
            Suite s = CardUtil.cardSuite(card);

            if (ct==type)
                jack[s.value()] = 1;
        }

        return jack;
    }

    @Override
    public float providesCard(DeckProperties data, int card) {
        CardType ct = CardUtil.cardType(card);
        Suite s = CardUtil.cardSuite(card);

        if (ct != CardType.Jack)
            return 0;

        float prio = 1.0f;
        for (Suite ps : possibles) {
            if (s == ps) {
                return prio;
            }
            prio -= 0.15f;
        }

        return 0;
    }

    @Override
    public float probabiltyToWinTrick(DeckProperties data) {
        return probabiltyToWinJackAsV(data);
    }

    @Override
    public String name() {
        return super.name();
    }
}
