package de.teltavia.skat.ai.nn.correctors.bias;

import de.teltavia.skat.ai.base.CorrectorBase;
import de.teltavia.skat.ai.base.CorrectorData;
import de.teltavia.skat.ai.base.CorrectorType;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;
import java.util.Random;

/**
 * Things we prevent this bias from doing
 * - MO trumping in with a low trump or jack when no unknown card can beat the table
 */
public class CorrectLowMTrumpOnHighTableMO extends CorrectorBase
{
    static public int printcnt = 0;

    @Override
    public void correct(String id, double[] computes, CorrectorData data, Random rnd) {
        DeckProperties dp = data.dp;
        int vmh = dp.data.vmh;
        boolean alone = dp.data.isAlleinSpieler;
        int vmhOfAlone = dp.data.vmh_of_AlleinSpieler;
        Suite trump = dp.data.trump;

        // Spiel nur als MO und nicht als Alleinspieler
        if (vmh != 1 || alone == true) {
            return;
        }
        
        // Spielart nur H als Alleinspieler
        if ((vmhOfAlone != 2)) {
            return;
        }

        // kein Null
        if (trump == Suite.Null) {
            return;
        }
        List<Integer> unknownCards = data.unknownCards;

        // wie viele unbekannte Karten schlagen den Tisch?
        int unknownTrumpBeat = 0;
        int unknownCardBeat = 0;

        // Every unknown card that would beat the table is counted. Trumps and jacks go into one
        // counter and all other cards into the other.
        for (int card : unknownCards) {
            Suite suite = CardUtil.cardSuite(card);
            CardType ct = CardUtil.cardType(card);
            boolean beat = data.unknownCardsBeatsTable.get(card);
            if (beat == true && ( suite == trump || ct == CardType.Jack)) {
                unknownTrumpBeat++;
            } else if (beat == true) {
                unknownCardBeat++;
            }
        }

        // Any unknown card able to beat the table ends the correction. So the later test only ever
        // sees both counters at zero.
        if (unknownCardBeat > 0 || unknownTrumpBeat > 0) {
            return;
        }
        
        for (int i = 0; i < computes.length; i++) {
            // Only the single slot named by indexEinstechenMitTrumpf is ever considered.
            if (i != data.indexEinstechenMitTrumpf) {
                continue;
            }
            int tmpCard = data.actedCards[i];
            if (tmpCard < 0) {
                // invalid card
                continue;
            }
            // Signals already below zero are left unchanged.
            if (computes[i] < 0) {
                // keep-if: if already bad select skip
                continue;
            }
            if (data.fullPossible[tmpCard] == false) {
                continue;
            }

            // A and T are not touched
            CardType ct = CardUtil.cardType(tmpCard);
            if (ct == CardType.Ace || ct == CardType.Ten ) {
                continue;
            }

            // low trump or jack: lower its signal
            Suite suite = CardUtil.cardSuite(tmpCard);
            if (( suite == trump || ct == CardType.Jack) && unknownCardBeat == 0 && unknownTrumpBeat == 0) {
                // Trumping in is pointless here because H cannot overtake the table anyway.
                computes[i] = invalidate(computes[i],CorrectorType.MEDIUM);
                continue;
            }
            
        }
    }
}
