/*
 * Leads the highest-ranked jack we hold among club, spade and heart, in that order. act marks held
 * jacks via jacks, turns each held candidate into a card index and keeps the best providesCard
 * score. That score falls by 0.15 per step along possibles: club 1.0, spade 0.85, heart 0.70. The
 * diamond jack is not in possibles, so a hand holding only that jack makes act return -1.
 */
package de.teltavia.skat.ai.nn.strategy.v;

import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class BubeHochAusspielen extends StrategyBase {

    /**
     * Order matters: earlier entries get a higher score in providesCard and so win in act.
     */
    private static final Suite[] possibles = new Suite[]{Suite.Club, Suite.Spade, Suite.Heart};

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

            // Scores fall strictly along possibles, so the first held jack is kept; with club
            // missing and spade held, spade (0.85) beats heart (0.70).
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
