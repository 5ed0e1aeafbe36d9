/*
 * When HO's card would not beat the table, this shifts each suite's strongest signal onto the
 * lowest non-beating card of that suite and zeroes the other non-beating cards of that suite. It
 * runs only in H and, when not alone, only while the lone player holds the trick. Jack counts,
 * whether the trump ace is unknown, and the lowest non-beating trump decide whether to leave the
 * signals alone.
 */
package de.teltavia.skat.ai.nn.correctors.bias;

import de.teltavia.skat.ai.base.CorrectorBase;
import de.teltavia.skat.ai.base.CorrectorData;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * When HO does not beat the table, prefer throwing the lowest card of a suite
 * over the higher ones, unless we hold enough high trumps and jacks.
 */
public class CorrectLowThrowHAO extends CorrectorBase
{
    @Override
    public void correct(String id, double[] computes, CorrectorData data, Random rnd) {
        DeckProperties dp = data.dp;
        int vmh = dp.data.vmh;
        boolean alone = dp.data.isAlleinSpieler;
        int vmhOfAlone = dp.data.vmh_of_AlleinSpieler;
        
        // Spielart nur HO
        if (vmh != 2) {
            return;
        }

        // if not alone, only when our partner does not hold the trick
        Suite trump = dp.data.trump;
        Suite suiteOfTable = dp.suiteOfTable();
        // Partner holds the trick here: lone V overtaken by M, or lone M not beating V.
        if (!alone && ((vmhOfAlone == 0 && data.tableMBeatsV) || (vmhOfAlone == 1 && !data.tableMBeatsV))) {
            return;
        }
        List<Integer> ourCards = data.ourCards;
        List<Integer> unknownCards = data.unknownCards;
        int ourJacks = 0;
        int otherJacks = 0;
        boolean trumpAceUnknown = false;

        for (int card : ourCards) {
            CardType ct = CardUtil.cardType(card);
            if (ct == CardType.Jack) {
                ourJacks++;
            }
        }
        for (int card : unknownCards) {
            CardType ct = CardUtil.cardType(card);
            Suite cs = CardUtil.cardSuite(card);
            if (ct == CardType.Jack) {
                otherJacks++;
            }
            if (ct == CardType.Ace && cs == trump) {
                trumpAceUnknown = true;
            }
        }
        // Jacks already on the table count as jacks against us, together with unknown jacks.
        if (CardUtil.cardType(data.tableM) == CardType.Jack) {
            otherJacks++;
        }
        if (CardUtil.cardType(data.tableV) == CardType.Jack) {
            otherJacks++;
        }

        int[] lowestCard = new int[Suite.size()];
        int[] lowestValue = new int[Suite.size()];
        double[] highestSignal = new double[Suite.size()];
        int[] highestCard = new int[Suite.size()];
        // Indexed by card number; it marks legal cards that do not beat the table, and only these
        // are changed in the second pass.
        boolean[] doCard = new boolean[32];

        // The start value of 100 stays for a suite with no non-beating card, so with no such trump
        // the early return below depends only on the jack counts.
        Arrays.fill(lowestValue, 100);
        Arrays.fill(lowestCard, -1);
        Arrays.fill(highestCard, -1);
        Arrays.fill(highestSignal, -100);

        for (int i = 0; i < computes.length; i++) {
            int tmpCard = data.actedCards[i];
            if (tmpCard < 0 || data.fullPossible[tmpCard] == false) {
                // invalid card
                continue;
            }
            boolean beat = data.ourCardsBeatsTable.get(tmpCard);
            if (beat) {
                // not for beating cards
                continue;
            }
            doCard[tmpCard] = true;
            // what suite
            Suite s = CardUtil.cardSuite(tmpCard);
            int sval = s.value();
            CardType ct = CardUtil.cardType(tmpCard);
            int value = CardUtil.getCardValue(ct);
            // Adding 20 minus the suite value lifts a jack far above plain card values, so it is
            // not picked as lowest before plain cards sharing its suite value.
            if (ct == CardType.Jack) {
                value += 20 - sval;
            }
            if (value < lowestValue[sval]) {
                lowestValue[sval] = value;
                lowestCard[sval] = tmpCard;
            }
            if (computes[i] > highestSignal[sval]) {
                highestSignal[sval] = computes[i];
                highestCard[sval] = tmpCard;
            }
        }

        // nothing to correct if our lowest trump is high and we hold enough jacks
        if ((lowestValue[trump.value()] >= 11 && ourJacks >= otherJacks)
                || (lowestValue[trump.value()] >= 10 && ourJacks >= otherJacks && !trumpAceUnknown)) {
            // Example: with 3 jacks against 2 others, a lowest trump worth 10 returns only if the
            // trump ace is not among the unknown cards; a lowest trump worth 11 returns either
            // way.
            return;
        }

        for (int i = 0; i < computes.length; i++) {
            int tmpCard = data.actedCards[i];
            if (tmpCard < 0 || doCard[tmpCard] == false || data.fullPossible[tmpCard] == false) {
                // invalid card
                continue;
            }

            Suite s = CardUtil.cardSuite(tmpCard);
            int sval = s.value();
            if (tmpCard == lowestCard[sval]) {
                // The lowest card takes the highest signal seen in its suite, so throwing it
                // becomes at least as attractive as the suite's best card was.
                computes[i] = rangeSet(highestSignal[sval], computes[i]);
            } else if (lowestCard[sval] >= 0) {
                // higher cards of the suite lose their signal
                computes[i] = rangeSet(0D, computes[i]);
            }
        }
    }
}
