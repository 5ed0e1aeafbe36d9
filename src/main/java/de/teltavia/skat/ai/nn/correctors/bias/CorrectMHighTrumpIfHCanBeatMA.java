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
 * Correct playout if MA tries to grab trick and a teammate could beat him. Do
 * this more strongly if we also have other trumps.
 */
public class CorrectMHighTrumpIfHCanBeatMA extends CorrectorBase
{
    static public int printcnt = 0;

    @Override
    public void correct(String id, double[] computes, CorrectorData data, Random rnd) {
        DeckProperties dp = data.dp;
        int vmh = dp.data.vmh;
        boolean alone = dp.data.isAlleinSpieler;
        int vmhOfAlone = dp.data.vmh_of_AlleinSpieler;
        
        // Spielart nur MO
        if (vmh != 1 || (alone == false && vmhOfAlone == 0)) { // only if MO and not V Alone
            return;
        }
        
        Suite trump = dp.data.trump;
        Suite suiteOfTable = dp.suiteOfTable();
        
        // only for suit games, not for Grand/Null, and only if the table suite is not trump
        if (suiteOfTable == trump || trump == Suite.Grand || trump == Suite.Null) {
            // nothing to say here
            return;
        }

        List<Integer> ourCards = data.ourCards;
        List<Integer> unknownCards = data.unknownCards;

        int tableSuiteCnt = 0;
        int jackCnt = 0;
        int trumpAce = 0;

        for (int card : unknownCards) {
            Suite s = CardUtil.cardSuite(card);
            CardType ct = CardUtil.cardType(card);
            if (ct == CardType.Jack) {
                jackCnt++;
            }
            // Of the plain trumps, only an unknown trump Ace counts as able to beat us. Unknown
            // jacks are added to it in canbeatCnt below.
            if (ct == CardType.Ace && s == trump) {
                trumpAce++;
            } else if (s == suiteOfTable && ct != CardType.Jack) {
                tableSuiteCnt++;
            }
        }

        int canbeatCnt = trumpAce + jackCnt;
        int otherTrumpCnt = 0;
        // Counts our trumps below Ace and Ten. Jacks are never Ace or Ten, so all of our jacks are
        // counted.
        for (int card : ourCards) {
            Suite s = CardUtil.cardSuite(card);
            CardType ct = CardUtil.cardType(card);
            if (ct == CardType.Jack || s == trump) {
                if (ct != CardType.Ace && ct != CardType.Ten) {
                    otherTrumpCnt += 1;
                }
            }
        }

        for (int i = 0; i < computes.length; i++) {
            int tmpCard = data.actedCards[i];
            if (tmpCard < 0 || data.fullPossible[tmpCard] == false) {
                // invalid card
                continue;
            }

            Suite s = CardUtil.cardSuite(tmpCard);
            CardType ct = CardUtil.cardType(tmpCard);
            if (s != trump && ct != CardType.Jack) {
                // only trumpf
                continue;
            }
            // Jacks pass the trump filter above but are skipped here, so only the trump Ace and
            // Ten are lowered.
            if (ct != CardType.Ace && ct != CardType.Ten) {
                // too low to gain anything
                continue;
            }
            
            if (canbeatCnt == 0) {
                continue;
            }

            // strongest correction when few cards of the table suite remain
            if (tableSuiteCnt <= 2) {
                if (otherTrumpCnt > 0) {
                    computes[i] = rangeSubtract(computes[i], -0.85);
                } else {
                    computes[i] = rangeSubtract(computes[i], -0.40);
                }
            } else if (tableSuiteCnt <= 4) {
                if (otherTrumpCnt > 0) {
                    computes[i] = rangeSubtract(computes[i], -0.40);
                } else {
                    computes[i] = rangeSubtract(computes[i], -0.10);
                }
            } else {
                if (otherTrumpCnt > 0) {
                    computes[i] = rangeSubtract(computes[i], -0.20);
                }
            }
        }
    }
}
