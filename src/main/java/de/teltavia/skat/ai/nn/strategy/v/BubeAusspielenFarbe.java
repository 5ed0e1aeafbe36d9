/*
 * Leads the jack of one fixed suite when it is in our hand. act builds a held-jack table with
 * jacks and returns that jack's card index or -1. providesCard rates only that exact jack as 1,
 * and trick odds come from the base jack helper.
 */
package de.teltavia.skat.ai.nn.strategy.v;

import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class BubeAusspielenFarbe extends StrategyBase {

    private Suite suite;

    public BubeAusspielenFarbe(Suite suite) {
        this.suite = suite;
    }

    /**
     * Marks which jacks are in our hand, indexed by suite value (1 = held).
     */
    private int[] jacks(DeckProperties data) {
        // One slot per Suite.value(); slots for jacks not held stay 0, and a repeated jack just
        // writes 1 again.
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
    public int act(DeckProperties data) {
        int[] jack = jacks(data);

        // No position check is made here, so the jack is proposed whenever it is held.
        return jack[suite.value()]==1 ? CardUtil.cardIndex(suite, CardType.Jack) : -1;
    }

    @Override
    public float providesCard(DeckProperties data, int card) {
        CardType ct = CardUtil.cardType(card);
        Suite s = CardUtil.cardSuite(card);

        return ct==CardType.Jack && s==suite ? 1 : 0;
    }

    @Override
    public float probabiltyToWinTrick(DeckProperties data) {
        return probabiltyToWinJackAsV(data);
    }

    @Override
    public String name() {
        return super.name() + " ["+suite+"]";
    }

    @Override
    public String name(DeckProperties data) {
        return name();
    }
}
