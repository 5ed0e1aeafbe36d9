package de.teltavia.skat.ai.nn.correctors.bias;

import de.teltavia.skat.ai.base.CorrectorBase;
import de.teltavia.skat.ai.base.CorrectorData;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;
import java.util.Random;

/**
 * Pushes HO to take a trick worth at least 10 points from the lone player with
 * a beating card, if we hold a beating trump and need not follow a side suite.
 */
public class CorrectTakeOverHighTableHO extends CorrectorBase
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
        CardType tm = CardUtil.cardType(data.tableM);

        // only if the lone player holds the trick
        if ((vmhOfAlone == 0 && data.tableMBeatsV) || (vmhOfAlone == 1 && !data.tableMBeatsV)) {
            return;
        }

        // value of both table cards
        int value = CardUtil.getCardValue(tv) + CardUtil.getCardValue(tm);

        if (value < 10) {
            return;
        }

        List<Integer> ourCards = data.ourCards;
        boolean bedienenUs = data.bedienenUs;

        // nothing to do if we must follow a side suite
        if (bedienenUs && suiteOfTable != trump) {
            return;
        }

        boolean hasBeatingTrump = false;

        for (int tmpCard : ourCards) {
            Suite sp = CardUtil.cardSuite(tmpCard);
            CardType cp = CardUtil.cardType(tmpCard);
            boolean beat = data.ourCardsBeatsTable.get(tmpCard);
            // A beating non-trump card does not count here.
            if ((sp != trump && cp != CardType.Jack) || beat == false) {
                // only beating trump cards of course
                continue;
            }
            hasBeatingTrump = true;
        }

        // no beating trump: nothing to do
        if (hasBeatingTrump == false) {
            return;
        }

        for (int i = 0; i < computes.length; i++) {
            int tmpCard = data.actedCards[i];
            if (tmpCard < 0 || data.fullPossible[tmpCard] == false) {
                // invalid card
                continue;
            }

            boolean beat = data.ourCardsBeatsTable.get(tmpCard);

            // raise every beating card
            if (beat == true) {
                // Every beating card is raised by 0.45 through rangeAdd with limit 1.0, not only
                // the trump ones.
                computes[i] = rangeAdd(computes[i],0.45,1.0);
            }
        }
    }
}
