/*
 * Discards a high card, an Ace or a Ten, from the suite that DeckProperties.suiteOfLength selects
 * for the configured FarbLaenge. This happens only when vmh() is not 0 and
 * CardUtil.mustFollowSuite is false. act filters the hand and returns the best-ranked candidate or
 * -1. providesCard runs nearly the same gates on one card and returns a fixed score by type rank.
 * The reverse flag swaps Ace and Ten in the order.
 */
package de.teltavia.skat.ai.nn.strategy.mh;

import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.LinkedList;
import java.util.List;

public class AbwerfenHoch extends StrategyBase
{
    /**
     * Only Ace and Ten are eligible; other non-Jack types pass act's first filter but are dropped
     * at the priority match.
     */
    private static final CardType prioritesNormal[] = { CardType.Ace, CardType.Ten };

    private static final CardType prioritesReverse[] = { CardType.Ten, CardType.Ace };

    private FarbLaenge farbe = null;
    private boolean considerAllCards;
    private boolean reverse;

    public AbwerfenHoch(FarbLaenge farbe, boolean considerAllCards, boolean reverse)
    {
        this.farbe = farbe;
        this.considerAllCards = considerAllCards;
        this.reverse = reverse;
    }

    private CardType[] priorites()
    {
        return reverse ? prioritesReverse : prioritesNormal;
    }

    @Override
    public int act(DeckProperties data)
    {
        if (data.vmh() == 0) return -1;

        Suite trump = data.trump();
        // In games other than Grand and Ramsch, MITTLERE_FARBE_2 turns act off; providesCard has
        // no such check.
        if (trump == Suite.Grand || trump == Suite.Ramsch) // Ab und zu Trumpfstrategie
        {
        }
        else
        {
            if (farbe == FarbLaenge.MITTLERE_FARBE_2) return -1;
        }

        Suite ourSuite = data.suiteOfLength(farbe, considerAllCards);

        List<Integer> ourCards = data.ourCards();
        Suite suiteOnTable = data.suiteOfTable();

        boolean forced = CardUtil.mustFollowSuite(ourCards, suiteOnTable, data.trump());

        // A forced follow of the table suite leaves nothing for this strategy, so it yields -1.
        if (forced) return -1;

        // Decides which table card the vmh() == 2 rules compare candidates against.
        boolean vmh_would_take_first_card = CardUtil.beatsFirstCard(data.cardOnTable(0), data.cardOnTable(1), data.trump());

        List<Integer> possibleCards = new LinkedList<Integer>();

        for (int card : ourCards)
        {
            CardType type = CardUtil.cardType(card);
            Suite suite = CardUtil.cardSuite(card);

            if (suite != ourSuite) continue;
            if (type == CardType.Jack) continue;

            boolean ourCardWouldTakeFirst = CardUtil.beatsFirstCard(data.cardOnTable(0), card, data.trump());
            boolean ourCardWouldTakeSecond = CardUtil.beatsFirstCard(data.cardOnTable(1), card, data.trump());

            if (data.vmh() == 1 && ourCardWouldTakeFirst)// Hinter VMH
                                                            // .. keine
                                                            // Stechgefahr
                continue;

            // With vmh() 2 the candidate is tested against table card 1 if that card beats card 0,
            // else against card 0; a candidate that beats the tested card is skipped.
            if (data.vmh() == 2 && vmh_would_take_first_card && ourCardWouldTakeSecond)
                continue;

            if (data.vmh() == 2 && !vmh_would_take_first_card && ourCardWouldTakeFirst)
                continue;

            // Keeps Ace and Ten only; each type appears once in the array, so a card is added at
            // most once.
            for (CardType allowedType : priorites())
            {
                if (allowedType == type)
                    possibleCards.add(card);
            }
        }

        // With candidates Ten and Ace, the Ace is returned when reverse is false and the Ten when
        // it is true.
        for (CardType allowedType : priorites())
        {
            for (int card : possibleCards)
            {
                CardType type = CardUtil.cardType(card);
                Suite suite = CardUtil.cardSuite(card);

                if (allowedType == type) return card;
            }
        }

        return -1;
    }

    @Override
    public float providesCard(DeckProperties data, int card)
    {
        if (data.vmh() == 0) return 0;

        Suite ourSuite = data.suiteOfLength(farbe, considerAllCards);
        Suite suiteOnTable = data.suiteOfTable();
        Suite trump = data.trump();

        // Unlike act, a null table suite scores 0 here.
        if (suiteOnTable == null)
            return 0.0f; // Nur wo bedient werden kann

        List<Integer> ourCards = data.ourCards();
        boolean forced = CardUtil.mustFollowSuite(ourCards, suiteOnTable, data.trump());

        if (forced)
            return 0.0f;

        CardType type = CardUtil.cardType(card);
        Suite suite = CardUtil.cardSuite(card);

        if (type == CardType.Jack)
            return 0.0f;

        if (suite != ourSuite)
            return 0.0f; // Only kill strategy suite

        boolean vmh_would_take_first_card = CardUtil.beatsFirstCard(data.cardOnTable(0), data.cardOnTable(1), data.trump());

        boolean ourCardWouldTakeFirst = CardUtil.beatsFirstCard(data.cardOnTable(0), card, data.trump());
        boolean ourCardWouldTakeSecond = CardUtil.beatsFirstCard(data.cardOnTable(1), card, data.trump());

        if (data.vmh() == 1 && ourCardWouldTakeFirst) // Hinter VMH .. keine
                                                            // Stechgefahr
            return 0.0f;

        if (data.vmh() == 2 && vmh_would_take_first_card && ourCardWouldTakeSecond)
            return 0.0f;

        if (data.vmh() == 2 && !vmh_would_take_first_card && ourCardWouldTakeFirst)
            return 0.0f;

        // The score depends only on the type's rank and not on the rest of the hand: the first
        // type gets 0.75 and the second 0.675 (0.75 × 0.9). With reverse false, an Ace scores 0.75
        // and a Ten 0.675.
        float prio = 0.75f;
        for (CardType allowedType : priorites())
        {
            if (allowedType == type)
                return prio;

            prio *= 0.9f;
        }

        // Any type other than Ace or Ten, for example a Queen, ends here with 0.
        return 0.0f;
    }

    @Override
    public float probabiltyToWinTrick(DeckProperties data)
    {
        return 0;
    }

    @Override
    public String name()
    {
        // The name shows FarbLaenge and reverse, but not considerAllCards.
        return super.name() + "[" + farbe + ":" + reverse + "]";
    }
}
