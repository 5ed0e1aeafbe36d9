/*
 * Leads the spade jack, the only entry in possibles, when it is in our hand. act checks the
 * held-jack table built by jacks. providesCard scores the spade jack 1.0 and every other card 0,
 * so act returns either that jack's index or -1.
 */
package de.teltavia.skat.ai.nn.strategy.v;

import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class BubeMitteAusspielen extends StrategyBase {

    /**
     * With a single entry the 0.15 priority step is never applied to a matching card.
     */
    private static final Suite[] possibles = new Suite[]{Suite.Spade};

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

            // With one candidate, this keeps the spade jack whenever it is held and scores above
            // 0.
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
            // Reached only for a non-spade jack; the loop then ends and 0 is returned.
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
