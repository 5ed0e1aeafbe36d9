/*
 * Chooses how the AlleinSpieler follows the led suit when playing second or third. Cards of that
 * suit are split into those that stay under the current best table card and those that beat it.
 * The highest card that stays under is preferred; otherwise the lowest card that beats is used.
 * act records which case applied, and probabiltyToWinTrick reports it.
 */
package de.teltavia.skat.ai.nullagent.alone;

import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class NullBedienenAlone extends StrategyBase {
    @Override public String name() {  return super.name();  }
    @Override public float providesCard(DeckProperties data, int card) { return 0; }

    /**
     * Set by act only when it returns a card: 0 when the card stays under, 1 when it beats.
     */
    private float probability;

    @Override
    public float probabiltyToWinTrick(DeckProperties data) {
        // Runs act for its side effect on probability; a -1 result yields 0, so a value left from
        // an earlier call is not reported.
        int card = act(data);
        return (card<0) ? 0.0f : probability;


    }

    @Override
    public int act(DeckProperties data) {
        if(data.vmh()!=2 && data.vmh()!=1) return -1;
        if(!data.isAlleinSpieler()) return -1;

        Suite suiteOfTable = data.suiteOfTable();
        if(suiteOfTable==null) return -1;


        List<Integer> possibleBadCards = new LinkedList<>();
        List<Integer> possibleGoodCards = new LinkedList<>();

        List<Integer> ourCards = data.ourCards();
        for(int card : ourCards) {
            Suite s = CardUtil.cardSuite(card);

            if(s==suiteOfTable) {
                boolean beat0 = CardUtil.beatsFirstCard(data.cardOnTable(0), card, data.trump());
                boolean beat1 = CardUtil.beatsFirstCard(data.cardOnTable(1), card, data.trump());
                boolean beat_1_beats_0 = CardUtil.beatsFirstCard(data.cardOnTable(0), data.cardOnTable(1), data.trump());

                // Playing second, the card only needs to stay under card 0. Playing third, it must
                // stay under whichever table card leads: card 1 if it beats card 0, otherwise card
                // 0.
                if(data.vmh()==1 && !beat0) possibleGoodCards.add(card);
                else if(data.vmh()==2 && beat_1_beats_0 && !beat1) possibleGoodCards.add(card);
                else if(data.vmh()==2 && !beat_1_beats_0 && !beat0) possibleGoodCards.add(card);
                else possibleBadCards.add(card);
            }
        }

        // Cards that beat are sorted ascending so the lowest is used; cards that stay under are
        // sorted descending so the highest is shed.
        Collections.sort(possibleBadCards, DeckProperties.ascendingNullComparator);
        Collections.sort(possibleGoodCards, DeckProperties.descendingNullComparator);


        // No card of the led suit means following does not apply.
        if(possibleBadCards.size()==0 && possibleGoodCards.size()==0) return -1;
        if(possibleGoodCards.size()>0) {
            int result = possibleGoodCards.get(0);
            probability=0.0f;
            return result;
        }

        if(possibleBadCards.size()>0) {
            int result = possibleBadCards.get(0);
            probability=1.0f;
            return result;
        }

        return -1;
    }
}
