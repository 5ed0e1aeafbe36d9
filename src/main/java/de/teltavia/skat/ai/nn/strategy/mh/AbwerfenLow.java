/*
 * Discards a Seven, Eight or Nine from the suite that DeckProperties.suiteOfLength returns for the
 * configured FarbLaenge and considerAllCards flag. act returns the best-ranked card that survives
 * its filters, or -1. providesCard scores a single card from 0 to 1, and the score falls with the
 * card's rank and with the better-ranked cards still held in that suite. Both methods need a
 * non-zero vmh() and a false CardUtil.mustFollowSuite. Both also drop cards that beatsFirstCard
 * rates above the relevant table card.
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

public class AbwerfenLow extends StrategyBase
{
    /**
     * Queen and King pass act's first filter but appear in neither order, so they are never chosen
     * and providesCard scores them 0.
     */
    private static final CardType prioritesNormal[] = { CardType.Seven, CardType.Eight, CardType.Nine };

    private static final CardType prioritesReverse[] = { CardType.Nine, CardType.Eight, CardType.Seven };

    private FarbLaenge farbe = null;
    private boolean considerAllCards;
    private boolean reverse;

    public AbwerfenLow(FarbLaenge farbe, boolean considerAllCards, boolean reverse)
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
        // Grand and Ramsch accept every FarbLaenge; in other games MITTLERE_FARBE_2 makes act
        // return -1, a check providesCard does not make.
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

        // If the hand must follow the table suite, this strategy yields -1.
        if (forced) return -1;

        // Evaluated once; the vmh() == 2 rules use it to pick which table card each candidate is
        // tested against.
        boolean vmh_would_take_first_card = CardUtil.beatsFirstCard(data.cardOnTable(0), data.cardOnTable(1), data.trump());

        List<Integer> possibleCards = new LinkedList<Integer>();

        for (int card : ourCards)
        {
            CardType type = CardUtil.cardType(card);
            Suite suite = CardUtil.cardSuite(card);

            if (suite != ourSuite) continue;
            if (type == CardType.Jack || type == CardType.Ace || type == CardType.Ten) continue;

            boolean ourCardWouldTakeFirst = CardUtil.beatsFirstCard(data.cardOnTable(0), card, data.trump());
            boolean ourCardWouldTakeSecond = CardUtil.beatsFirstCard(data.cardOnTable(1), card, data.trump());

            if (data.vmh() == 1 && ourCardWouldTakeFirst)// Hinter VMH
                                                            // .. keine
                                                            // Stechgefahr
                continue;

            // With vmh() 2 the candidate is tested against table card 1 when that card beats card
            // 0, otherwise against card 0; beating the tested card skips the candidate.
            if (data.vmh() == 2 && vmh_would_take_first_card && ourCardWouldTakeSecond)
                continue;

            if (data.vmh() == 2 && !vmh_would_take_first_card && ourCardWouldTakeFirst)
                continue;

            // Each type occurs once in the array, so each kept card is added once.
            for (CardType allowedType : priorites())
            {
                if (allowedType == type)
                    possibleCards.add(card);
            }
        }

        // Type order decides, not hand order: with Nine and Seven as candidates, reverse false
        // returns the Seven and reverse true returns the Nine.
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

        CardType type = CardUtil.cardType(card);
        Suite suite = CardUtil.cardSuite(card);

        // Unlike act, a null table suite gives 0 here.
        if (suiteOnTable == null)
            return 0.0f; // Nur wo bedient werden kann

        List<Integer> ourCards = data.ourCards();
        boolean forced = CardUtil.mustFollowSuite(ourCards, suiteOnTable, data.trump());

        if (forced)
            return 0.0f;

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

        // The score loses a factor 0.9 for each better-ranked non-Jack card of ourSuite in hand,
        // and another 0.9 for each type passed. With reverse true and Nine and Seven held, scoring
        // the Seven gives 0.81 after Nine, 0.729 after Eight, and returns 0.729 at Seven.
        float prio = 1.0f;
        for (CardType allowedType : priorites())
        {
            for (int testCard : ourCards)
            {
                CardType testType = CardUtil.cardType(testCard);
                Suite testSuite = CardUtil.cardSuite(testCard);

                if (testType != CardType.Jack && testSuite == ourSuite && testType == allowedType)
                {
                    if (allowedType != type) prio *= 0.9f;
                    else
                        return prio;
                }
            }
            prio *= 0.9f;
        }

        // Reached for Queen, King, Ace and Ten, or when no non-Jack hand card of ourSuite has the
        // card's type.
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
        // The name shows FarbLaenge and reverse; considerAllCards is left out.
        return super.name() + "[" + farbe + ":" + reverse + "]";
    }
}
