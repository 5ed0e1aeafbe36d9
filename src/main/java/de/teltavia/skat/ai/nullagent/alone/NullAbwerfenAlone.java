/*
 * Picks a discard for the AlleinSpieler when it plays second or third in the trick and holds no
 * card of the led suit. Each suit we still hold is scored from its NullUtil risk figures plus a
 * little random noise. The first card of the top-scoring suit, in descendingNullComparator order,
 * is returned. -1 means the strategy does not apply.
 */
package de.teltavia.skat.ai.nullagent.alone;

import de.teltavia.common.util.Rnd;
import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.basics.zero.NullRiskResult;
import de.teltavia.skat.basics.zero.NullUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class NullAbwerfenAlone extends StrategyBase {
    @Override public String name() {  return super.name();  }
    /**
     * Neither a card preference nor a trick-win probability is reported; both methods return 0.
     */
    @Override public float providesCard(DeckProperties data, int card) { return 0; }
    @Override public float probabiltyToWinTrick(DeckProperties data) { return 0; }


    @Override
    public int act(DeckProperties data) {
        if(data.vmh()!=2 && data.vmh()!=1) return -1;
        if(!data.isAlleinSpieler()) return -1;

        Suite suiteTable = data.suiteOfTable();
        if(suiteTable==null) return -1;

        List<Integer> ourCards = data.ourCards();
        List<Integer> possibleCards = new LinkedList<>();
        for(int card : ourCards) {
            Suite suite = CardUtil.cardSuite(card);

            // Holding any card of the led suit means we must follow, so a discard does not apply.
            if(suite == suiteTable) return -1;
            possibleCards.add(card);
        }
        if(possibleCards.size()==0) return -1;
        // Sorting first means the final loop returns the first card of the chosen suit in
        // descending null order.
        Collections.sort(possibleCards, DeckProperties.descendingNullComparator);


        NullRiskResult risk[] = {
                NullUtil.howManyCardsAreEndangeredinNull(data, Suite.Club, -1),
                NullUtil.howManyCardsAreEndangeredinNull(data, Suite.Spade, -1),
                NullUtil.howManyCardsAreEndangeredinNull(data, Suite.Heart, -1),
                NullUtil.howManyCardsAreEndangeredinNull(data, Suite.Diamond, -1) };

        Random rnd = Rnd.instance().rnd();
        float riskValue = -1;
        int riskiestSuite = -1;

        for(int i=0; i<risk.length; i++) {
            if(risk[i].ourSuiteCnt==0) continue;
            float r;

            if(risk[i].unsafeCards==0) {
                r = 0.0f;
            } else {
                // A lone card in a suit with any unsafe card scores 5, above every other branch,
                // so such a suit is discarded from first.
                if(risk[i].ourSuiteCnt==1) r = 5.0f;
                else if(risk[i].unsafeCards==1 && risk[i].amountSaved<=1) {
                    // Example: three cards with one unsafe and none saved give 2 - 0.75 = 1.25;
                    // four cards give 2 - 1 - 0.25 = 0.75.
                    r = 2.0f - risk[i].ourSuiteCnt*0.25f;
                    if(risk[i].ourSuiteCnt>=4) r-= 0.25;
                }
                else if(risk[i].unsafeCards==1 && risk[i].amountSaved>1) {
                    r = 1.0f - 0.25f*risk[i].amountSaved;
                }
                else {
                    // Example: unsafe 2, saved 0, opponents 4, ours 2 gives 0.25 + 3*0.25 - 0.4 -
                    // 0 + 0.2 = 0.8; results under 0.1 are raised to 0.1.
                    r = 0.25f + (5.0f-(risk[i].unsafeCards-risk[i].amountSaved))*0.25f - risk[i].oppSuiteCnt*0.1f - risk[i].amountSaved*0.1f;
                    if(risk[i].ourSuiteCnt<=2) r+= 0.2f;
                    if(risk[i].ourSuiteCnt==3) r+= 0.0f;
                    if(risk[i].ourSuiteCnt>=4) r-= 0.2f;
                    if(r<0.1f) r=0.1f;
                    if(r>1.5f) r=1.75f;
                }
            }

            // Noise in [0.0011, 0.0111) breaks ties between suits with equal base scores at
            // random.
            r+= ( 0.0011f + rnd.nextFloat()*0.01f);
            // A suit the opponents hold none of drops below 0.001, under every other held suit, so
            // it is chosen only when nothing else is held.
            if(risk[i].oppSuiteCnt==0) r=rnd.nextFloat()*0.001f;

            // An equal value replaces the current best, and the initial -1 ensures the first held
            // suit is always taken.
            if(r<riskValue) continue;
            riskValue=r;
            riskiestSuite=i;
        }

        Suite riskSuite = risk[riskiestSuite].suite;

        for(int card : possibleCards) {
            Suite suite = CardUtil.cardSuite(card);
            if(suite==riskSuite) return card;
        }

        return -1;
    }
}
