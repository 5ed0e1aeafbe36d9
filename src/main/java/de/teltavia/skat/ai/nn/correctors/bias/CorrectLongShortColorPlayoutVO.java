package de.teltavia.skat.ai.nn.correctors.bias;

import de.teltavia.skat.ai.base.CorrectorBase;
import de.teltavia.skat.ai.base.CorrectorData;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;
import java.util.Random;

/**
 * Nudges V (not playing alone) towards playing out the long suite (lone player
 * in M) or the short suite (lone player in H), if a card of that suite has a
 * signal close to the best card.
 */
public class CorrectLongShortColorPlayoutVO extends CorrectorBase
{
    static public int printcnt = 0;

    /**
     * Only V of the defending side gets this nudge. The lone player sitting in M favours the long
     * suite, and in H the short suite.
     */
    @Override
    public void correct(String id, double[] computes, CorrectorData data, Random rnd) {
        DeckProperties dp = data.dp;
        int vmh = dp.data.vmh;
        boolean alone = dp.data.isAlleinSpieler;
        Suite trump = dp.data.trump;
        int vmhOfAlone = dp.vmh_of_AlleinSpieler();

        // Spiel nur als V und nicht als Alleinspieler
        if (vmh != 0 || alone == true) {
            return;
        }

        // kein Null, Ramsch
        if (trump == Suite.Null || trump == Suite.Ramsch) {
            return;
        }

        List<Integer> ourCards = data.ourCards;
        List<Integer> unknownCards = data.unknownCards;
        Suite suiteKurz = dp.suiteOfLength(FarbLaenge.KURZE_FARBE, false);
        Suite suiteLang = dp.suiteOfLength(FarbLaenge.LANGE_FARBE, false);
        // The maxIdx < 0 test takes the first valid card even if its signal is below -10. So -10
        // is only a placeholder and never a floor.
        double max = -10;
        int maxIdx = -1;
        int maxCard = -1;

        int i;
        int cnt = 0;
        for (i = 0; i < computes.length; i++) {
            int tmpCard = data.actedCards[i];
            if (tmpCard >= 0) {
                cnt++;
                if (maxIdx < 0 || computes[i] > max) {
                    max = computes[i];
                    maxCard = tmpCard;
                    maxIdx = i;
                }
            }
        }
        // Two guards: the best signal must be at least 0.01, and there must be at least two valid
        // cards to choose between.
        if (max < 0.01 || cnt < 2) {
            // pass_if: anything really strong?
            return;
        }

        CardType ct = CardUtil.cardType(maxCard);
        Suite maxS = CardUtil.cardSuite(maxCard);

        // Beste Karte ist schon in der gewünschten Farbe
        if ((vmhOfAlone == 1 && maxS == suiteLang) || (vmhOfAlone == 2 && maxS == suiteKurz)) {
            return;
        }

        Suite desiredSuite=null; // suite we want the AI to play out if sensible
        // Any vmhOfAlone other than 1 falls to the short suite.
        if (vmhOfAlone == 1) { // lone player sits in M
            desiredSuite = suiteLang;
        } else {
            desiredSuite = suiteKurz;
        }
        
        // not if the desired suite is trump
        if (desiredSuite == trump) {
            return;
        }
        
        int cntDesiredSuite = 0;
        boolean hasDesiredTen = false; // have Ten of desired suite?
        for (int card : ourCards) {
            ct = CardUtil.cardType(card);
            Suite s = CardUtil.cardSuite(card);
            if (s == desiredSuite) {
                cntDesiredSuite ++;
                if (ct == CardType.Ten) {
                    hasDesiredTen = true;
                }
            }
        }
        
        // We must hold at least one card of the desired suite to lead it.
        if (cntDesiredSuite < 1) {
            return;
        }
        
        boolean isAceUnknown = false;
        for (int card : unknownCards) {
            ct = CardUtil.cardType(card);
            Suite s = CardUtil.cardSuite(card);
            if (s == desiredSuite) {
                if (ct == CardType.Ace) {
                    isAceUnknown = true;
                }
            }
        }
        
        // With at most two cards of the suite, one of them our Ten, and its Ace still out, leading
        // the suite risks losing the Ten. The whole correction is dropped.
        if (cntDesiredSuite <= 2 && hasDesiredTen && isAceUnknown) {
            return;
        }


        for (i = 0; i < computes.length; i++) {
            int tmpCard = data.actedCards[i];
            if (tmpCard < 0 || data.fullPossible[tmpCard] == false) {
                // invalid card
                continue;
            }
            if (computes[i] < 0.05) {
                // keep-if: if already bad select skip
                continue;
            }

            // Example: max 0.80 and signal 0.70 give ratio 87.5 and diff 10. That passes the
            // normal limits (ratio >= 82, diff <= 13) but fails the Grand limit (ratio >= 90).
            double ratio = 100.0 * computes[i] / max;  // as value between 0..100
            double diff =  (max-computes[i]) * 100; // as value between 0..100
            ct = CardUtil.cardType(tmpCard);
            Suite s = CardUtil.cardSuite(tmpCard);
            // The best card itself is never raised, only other cards of the desired suite.
            if (s != desiredSuite || i == maxIdx) {
                continue;
            }
            
            // Die Karte muss der Maximalen Wertung nahe kommen,
            // im Grand noch näher als sonst
            if (trump == Suite.Grand) {
                if (ratio < 90) {
                    continue;
                }
                if (diff > 7) {
                    continue;
                }
            } else {
                if (ratio < 82) {
                    continue;
                }
                if (diff > 13) {
                    continue;
                }   
            }

            if (ct == CardType.Ten && isAceUnknown == true) {
                // a ten is not raised while the ace of its suite is still out
                continue;
            }

            if (trump == Suite.Grand) {
                // The limit passed is the best signal plus 0.10, at most 1.0. With max 0.95 the
                // limit is 1.0, and with max 0.60 it is 0.70.
                computes[i] = rangeAdd(computes[i],0.08,Math.min( 0.10+max,1.0));
            } else {
                computes[i] = rangeAdd(computes[i],0.15,Math.min( 0.10+max,1.0));
            }
        }
    }
}
