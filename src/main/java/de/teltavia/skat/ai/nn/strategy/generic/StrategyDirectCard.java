/*
 * Strategy bound to one fixed card given at construction: act always returns it, providesCard
 * scores that card 1.0 and every other card 0, the trick-win estimate is always 0, and both name
 * variants append CardUtil's name for the card.
 */
package de.teltavia.skat.ai.nn.strategy.generic;

import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.game.DeckProperties;

public class StrategyDirectCard extends StrategyBase
{
    private int card = -1;

    public StrategyDirectCard(int card)
    {
        this.card = card;
    }

    @Override
    public int act(DeckProperties data)
    {
        return card;
    }

    @Override
    public float providesCard(DeckProperties data, int card)
    {
        if (card == this.card) return 1.0f;

        return 0;
    }

    @Override
    public float probabiltyToWinTrick(DeckProperties data)
    {
        return 0;
    }

    @Override
    public String name()
    {
        return super.name() + "[" + CardUtil.cardName(card) + "]";
    }

    @Override
    public String name(DeckProperties dp)
    {
        return super.name(dp) + "[" + CardUtil.cardName(card) + "]";
    }
}
