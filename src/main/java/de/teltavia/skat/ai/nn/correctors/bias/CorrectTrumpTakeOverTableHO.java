package de.teltavia.skat.ai.nn.correctors.bias;

import de.teltavia.skat.ai.base.CorrectorBase;
import de.teltavia.skat.ai.base.CorrectorData;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * If HO has several beating trumps, prefer the most valuable non-jack one and
 * lower the other strong signals.
 */
public class CorrectTrumpTakeOverTableHO extends CorrectorBase
{
    @Override
    public void correct(String id, double[] computes, CorrectorData data, Random rnd) {
        DeckProperties dp = data.dp;
        int vmh = dp.data.vmh;
        boolean alone = dp.data.isAlleinSpieler;
        int vmhOfAlone = dp.data.vmh_of_AlleinSpieler;
        // Spielart nur HO and nicht Alleine
        if (vmh != 2 || alone == true) {
            return;
        }

        Suite trump = dp.data.trump;
        Suite suiteOfTable = dp.suiteOfTable();
        CardType tv = CardUtil.cardType(data.tableV);

        // only if the lone player holds the trick
        if ((vmhOfAlone == 0 && data.tableMBeatsV) || (vmhOfAlone == 1 && !data.tableMBeatsV)) {
            return;
        }

        List<Integer> ourCards = data.ourCards;
        boolean bedienenUs = data.bedienenUs;

        // nothing to do if we must follow a side suite
        if (bedienenUs && suiteOfTable != trump) {
            return;
        }

        // The set keeps each card once even if it appears twice in ourCards.
        Set<Integer> beatingCards = new HashSet<>();

        for (int tmpCard : ourCards) {
            Suite sp = CardUtil.cardSuite(tmpCard);
            CardType cp = CardUtil.cardType(tmpCard);
            boolean beat = data.ourCardsBeatsTable.get(tmpCard);
            if ((sp != trump && cp != CardType.Jack) || beat == false) {
                // only beating trump cards of course
                continue;
            }
            beatingCards.add(tmpCard);
        }

        // fewer than two beating trumps: nothing to choose
        if (beatingCards.size() <= 1) {
            return;
        }

        int highestCardValue = -1;
        int highestCard = -1;
        // maxSignal starts at 0, so if all beating signals are negative the threshold
        // maxSignal-0.1 below is -0.1.
        double highestSignal = 0;
        double maxSignal = 0;

        for (int i = 0; i < computes.length; i++) {
            int tmpCard = data.actedCards[i];
            if (tmpCard < 0 || beatingCards.contains(tmpCard) == false) {
                // only beatingCards cards relevant
                continue;
            }
            Suite s = CardUtil.cardSuite(tmpCard);
            CardType ct = CardUtil.cardType(tmpCard);
            // V's card adds the same amount to every candidate, so the ranking depends only on our
            // card's value.
            int cardValue = CardUtil.getCardValue(tv) + CardUtil.getCardValue(ct);
            // Jacks are never chosen, and on equal value the first slot wins. If every beating
            // card is a jack, highestCard stays -1 and nothing is raised.
            if (ct != CardType.Jack && cardValue > highestCardValue) {
                highestCardValue = cardValue;
                highestCard = tmpCard;
                highestSignal = computes[i];
            }
            if (computes[i] > maxSignal) {
                maxSignal = computes[i];
            }
        }

        for (int i = 0; i < computes.length; i++) {
            int tmpCard = data.actedCards[i];
            if (tmpCard < 0 || data.fullPossible[tmpCard] == false) {
                // invalid card
                continue;
            }

            // lower strong signals of other cards, raise the most valuable beating trump
            if (tmpCard != highestCard) {
                // This applies to any valid card within 0.1 of maxSignal, not only beating ones.
                if (computes[i] >= maxSignal-0.1) {
                    computes[i] = rangeSubtract(computes[i], -0.15);
                }
            } else {
                // Raises the chosen card by the gap to maxSignal plus 0.15. Example: max 0.70 and
                // own 0.50 add 0.35, for 0.85 at most 1.0.
                computes[i] = rangeAdd(computes[i], maxSignal-highestSignal + 0.15, 1.0);
            }
        }
    }
}
