/*
 * When leading (data.vmh() is 0), chooses a ten or the trump ace to lead, provided some unknown
 * card could still beat it. act counts our non-jack cards per suite, collects our tens and notes
 * the trump ace. It prefers the ten from the suite where we hold the fewest cards, and only when
 * no ten qualifies does it fall back to the trump ace. beatCnt counts the unknown cards that beat
 * a given card. The AISettings flag can force the result to -1.
 */
package de.teltavia.skat.ai.nn.strategy.v;

import de.teltavia.skat.AISettings;
import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.ArrayList;
import java.util.List;

public class Endanger10OrTrumpAce extends StrategyBase {

    @Override
    public int act(DeckProperties data) {
        if (data.vmh()!=0)
            return -1;

        Suite trump = data.trump();

        List<Integer> ourCards = data.ourCards();

        // Jacks are skipped before counting, so each count covers only the plain cards of that
        // suite.
        int[] sCnt = new int[4];
        List<Suite> hasTens = new ArrayList<>();
        boolean hasTrumpAce = false;
        for (int card : ourCards) {

            CardType ct = CardUtil.cardType(card);
            Suite s = CardUtil.cardSuite(card);

            if (ct == CardType.Jack)
                continue;

            sCnt[s.value()]++;

            if (ct == CardType.Ace && s == trump)
                hasTrumpAce = true;

            if (ct == CardType.Ten)
                hasTens.add(s);
        }

        if (hasTens.size() == 0 && !hasTrumpAce)
            return -1;

        // 100 exceeds any possible suit count, so the first ten with a nonzero beat count is
        // always accepted.
        int best = 100;
        int bestCard = -1;
        for (Suite s : hasTens) {
            int card = CardUtil.cardIndex(s, CardType.Ten);

            int beatCnt = beatCnt(data, card);
            // A ten that no unknown card can beat is skipped; the choice is made only among tens
            // still at risk.
            if (beatCnt == 0)
                continue;

            // Strict < keeps the earlier ten on ties; with tens in suits holding 3 and 2 cards,
            // the 2-card suit is picked.
            if (sCnt[s.value()] < best) {
                best = sCnt[s.value()];
                bestCard = card;
            }
        }

        if (bestCard < 0 && hasTrumpAce) {
            int card = CardUtil.cardIndex(trump, CardType.Ace);
            int beatCnt = beatCnt(data, card);
            if (beatCnt > 0) {
                bestCard = card;
            }
        }

        if (AISettings.AISKAT_FAKE_10_TO_MINUS_1)
            bestCard = -1;

        return bestCard;
    }

    private int beatCnt(DeckProperties data, int card) {
        CardType ct = CardUtil.cardType(card);
        Suite s = CardUtil.cardSuite(card);
        Suite trump = data.trump();

        List<Integer> unkownCards = data.unknownCards();
        int beatCnt = 0;

        for (int ucard : unkownCards) {
            CardType uct = CardUtil.cardType(ucard);
            Suite us = CardUtil.cardSuite(ucard);

            if (s != trump) {
                // for a non-trump card only non-trump cards of the unknown ones are counted
                if (uct!=CardType.Jack && us!=trump) {
                    boolean beat = CardUtil.beatsFirstCard(card, ucard, data.trump());

                    if (beat)
                        beatCnt++;
                }
            } else {
                // For a trump card, every unknown card is passed to beatsFirstCard, including
                // jacks and trumps.
                boolean beat = CardUtil.beatsFirstCard(card, ucard, data.trump());

                if (beat)
                    beatCnt++;
            }
        }

        return beatCnt;
    }

    @Override
    public float providesCard(DeckProperties data, int card) {
        Suite trump = data.trump();
        CardType ct = CardUtil.cardType(card);
        Suite s = CardUtil.cardSuite(card);

        // Gives a fixed 0.25 to any ten in any suite or to the trump ace, and 0 to everything
        // else.
        return ct==CardType.Ten || (ct==CardType.Ace && s == trump) ? 0.25f : 0;
    }

    @Override
    public float probabiltyToWinTrick(DeckProperties data) {
        return 0;
    }

    @Override
    public String name() {
        return super.name();
    }
}
