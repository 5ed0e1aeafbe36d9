/*
 * When leading (data.vmh() is 0), plays a king or queen from the suit that data.suiteOfLength
 * reports for the configured FarbLaenge. act keeps the cards of our hand in that suit and walks
 * the priority list: king before queen normally, queen before king when reverse is set. It returns
 * the first match or -1. providesCard ignores reverse and scores queen 1.0, king 0.85 and anything
 * else 0. name(data) also reports the resolved suit.
 */
package de.teltavia.skat.ai.nn.strategy.v;

import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.LinkedList;
import java.util.List;

public class FarbeMittelAusspielen extends StrategyBase {

    /**
     * Only king and queen are listed, so act never returns any other card of the suit.
     */
    private static final CardType prioritesNormal[] = new CardType[] {CardType.King, CardType.Queen};
    private static final CardType prioritesReverse[] = new CardType[] {CardType.Queen, CardType.King};

    private FarbLaenge farbe = null;
    private boolean considerAllCards = false;
    private boolean reverse = false;

    public FarbeMittelAusspielen(FarbLaenge farbe, boolean considerAllCards, boolean reverse) {
        this.farbe = farbe;
        this.considerAllCards = considerAllCards;
        this.reverse = reverse;
    }

    private CardType [] priorites() {
        return reverse ? prioritesReverse : prioritesNormal;
    }

    @Override
    public int act(DeckProperties data) {
        if (data.vmh() != 0)
            return -1;

        Suite trump = data.trump();
        // Grand and Ramsch still allow MITTLERE_FARBE_2; any other trump value rejects it.
        if (trump != Suite.Grand && trump != Suite.Ramsch && farbe == FarbLaenge.MITTLERE_FARBE_2)
            return -1;

        List<Integer> ourCards = data.ourCards();
        Suite suite = data.suiteOfLength(farbe, considerAllCards);

        List<Integer> possibleCards = new LinkedList<>();
        for (int card : ourCards) {
            CardType ct = CardUtil.cardType(card);
            Suite s = CardUtil.cardSuite(card);

            if (s == suite)
                possibleCards.add(card);
        }
        if (possibleCards.size() == 0)
            return -1;

        // The outer loop runs over priorities and the inner one over cards, so priority order
        // beats hand order: holding queen and king with reverse false returns the king.
        for (CardType p : priorites()) {
            for (int card : possibleCards) {
                CardType pct = CardUtil.cardType(card);
                Suite ps = CardUtil.cardSuite(card);

                if (p == pct)
                    return card;
            }
        }

        return -1;
    }

    @Override
    public float providesCard(DeckProperties data, int card) {
        Suite suite = data.suiteOfLength(farbe, considerAllCards);
        CardType ct = CardUtil.cardType(card);
        Suite s = CardUtil.cardSuite(card);

        float f = 0;
        if (s == suite) {
            if (ct == CardType.Queen) {
                f = 1.0f;
            } else if (ct == CardType.King) {
                f = 0.85f;
            }
        }

        return f;
    }

    @Override
    public float probabiltyToWinTrick(DeckProperties data) {
        return probabiltyToWinTrickAsV(data, farbe, considerAllCards);
    }

    @Override
    public String name() {
        try {
            return super.name() + "[" + farbe + ","+reverse+"]";
        } catch (NullPointerException e) {
            return super.name() + "[" + farbe + ","+reverse+"]";
        }
    }

    @Override
    public String name(DeckProperties data) {
        try {
            // If resolving the suit throws NullPointerException, the label leaves the suit out
            // instead of failing.
            Suite s = data.suiteOfLength(farbe, considerAllCards);
            return super.name() + "[" + farbe + "=" + s + " ]";
        } catch (NullPointerException e) {
            return super.name() + "[" + farbe + "]";
        }
    }
}
