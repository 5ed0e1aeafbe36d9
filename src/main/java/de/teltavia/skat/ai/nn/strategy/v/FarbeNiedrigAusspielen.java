/*
 * When leading (data.vmh() is 0), plays a seven, eight or nine from the suit that
 * data.suiteOfLength reports for the configured FarbLaenge. act returns the first card of that
 * suit found in priority order: nine, eight, seven normally, or seven, eight, nine when reverse is
 * set. It returns -1 if no card matches or if a suit game asks for MITTLERE_FARBE_2. providesCard
 * scores the same ranks, favouring the nine when the suit is trump and the seven otherwise.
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

public class FarbeNiedrigAusspielen extends StrategyBase {

    /**
     * The normal order starts with the highest of the low cards; with the nine and seven held, act
     * returns the nine.
     */
    private static final CardType prioritesXNormal[] = new CardType[] {CardType.Nine, CardType.Eight, CardType.Seven};
    private static final CardType priorites0Normal[] = new CardType[] {CardType.Seven, CardType.Eight, CardType.Nine};
    private static final CardType prioritesReverse[] = new CardType[] {CardType.Seven, CardType.Eight, CardType.Nine};

    private FarbLaenge farbe = null;
    private boolean considerAllCards = false;
    private boolean reverse = false;

    public FarbeNiedrigAusspielen(FarbLaenge farbe, boolean considerAllCards, boolean reverse) {
        this.farbe = farbe;
        this.considerAllCards = considerAllCards;
        this.reverse = reverse;
    }

    private CardType [] priorites() {
        return reverse ? prioritesReverse : prioritesXNormal;
    }

    @Override
    public int act(DeckProperties data) {
        if (data.vmh() != 0)
            return -1;

        Suite trump = data.trump();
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

        // Each rank is searched across all cards of the suit before the next rank is tried.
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
        Suite trump = data.trump();

        float f = 0;
        if (s == suite) {

            // found limits scoring to ranks in the active priority list, so kings, queens and
            // higher cards of the suit score 0 here.
            boolean found = false;
            for (CardType pct : priorites()) {
                if (ct == pct)
                    found = true;
            }

            if (found) {
                // In trump the nine scores 1, the eight 0.95 and the seven 0.9; in a plain suit
                // the order flips, so the seven scores 1.
                if (suite == trump) {
                    if (ct == CardType.Seven) {
                        return 0.9f;
                    }
                    if (ct == CardType.Eight) {
                        return 0.95f;
                    }
                    if (ct == CardType.Nine) {
                        return 1;
                    }

                } else {
                    if (ct == CardType.Nine) {
                        return 0.9f;
                    }
                    if (ct == CardType.Eight) {
                        return 0.95f;
                    }
                    if (ct == CardType.Seven) {
                        return 1;
                    }
                }

                if (ct == CardType.Queen) {
                    return 0.3f;
                }
                if (ct == CardType.King) {
                    return 0.2f;
                }
            }
        }

        // Cards outside the suit, or of ranks not in the list, fall through to 0.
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
            return super.name() + "[" + farbe + "]";
        }
    }
}
