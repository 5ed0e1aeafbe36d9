/*
 * Chooses a discard for an opponent of the AlleinSpieler who plays second or third and holds no
 * card of the led suit. Each suit we hold is scored from our mix of low, middle and high cards in
 * it. The score also reflects whether the AlleinSpieler or the partner is judged void in that
 * suit, and whether either has discarded it before. The first card of the top-scoring suit, in
 * descendingNullComparator order, is returned. In an ouvert game the partner and AlleinSpieler
 * card pools come from NullHelper; otherwise both use the unknown cards.
 */
package de.teltavia.skat.ai.nullagent.opponent;

import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.basics.game.PlayerUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class NullAbwerfenOpponent extends StrategyBase {

    @Override public String name() { return super.name(); }
    @Override public float providesCard(DeckProperties data, int card) { return 0; }

    @Override
    public float probabiltyToWinTrick(DeckProperties data) {
        return 1.0f;
    }

    @Override
    public int act(DeckProperties data) {
        if(data.vmh()!=2 && data.vmh()!=1) return -1;
        // Only the AlleinSpieler's opponents use this; the AlleinSpieler gets -1.
        if(data.isAlleinSpieler()) return -1;


        Suite suiteTable = data.suiteOfTable();
        if(suiteTable==null) return -1;

        int vmhAlone = data.vmh_of_AlleinSpieler();
        // Seats 0, 1 and 2 sum to 3, so the partner takes the remaining seat; e.g. we are 1 and
        // the AlleinSpieler is 2, so the partner is 0.
        int vmhPartner = 3  - vmhAlone - data.vmh();
        // Seats are converted to player positions for the history and NullHelper lookups.
        int posPartner = PlayerUtil.shiftVmh2Player(data.history.playerPos, data.vmh(), vmhPartner);
        int posAlone = PlayerUtil.shiftVmh2Player(data.history.playerPos, data.vmh(), vmhAlone);

        boolean ouvert = data.isOuvert;

        // Copied so that the sorts below reorder these copies and not the lists returned by data.
        List<Integer> unknownCards = new LinkedList<>(data.unknownCards());
        List<Integer> ourCards = new LinkedList<>(data.ourCards());
        List<Integer> aloneCards = NullHelper.cardsAloneOuvert(data);
        List<Integer> unknwonOuvertCards = NullHelper.cardsUnknownOuvert(data);

        Collections.sort(ourCards, DeckProperties.descendingNullComparator);
        Collections.sort(unknownCards, DeckProperties.descendingNullComparator);
        Collections.sort(unknwonOuvertCards, DeckProperties.descendingNullComparator);
        Collections.sort(aloneCards, DeckProperties.descendingNullComparator);

        List<Integer> possiblePartnerCards;
        if(ouvert) possiblePartnerCards = unknwonOuvertCards;
        else possiblePartnerCards = unknownCards;

        List<Integer> possibleAloneCards;
        if(ouvert) possibleAloneCards = aloneCards;
        else possibleAloneCards = unknownCards;

        // All five arrays are indexed by Suite.value() and start at zero.
        int suiteCnt[] = new int[4];
        int suiteLusche[] = new int[4];
        int suiteMitte[] = new int[4];
        int suiteHoch[] = new int[4];
        int suiteValue[] = new int[4];

        for(int card : ourCards) {
            CardType ct = CardUtil.cardType(card);
            Suite s = CardUtil.cardSuite(card);

            // A card of the led suit means we must follow, so no discard is chosen.
            if(s==suiteTable) return -1;

            if(ct==CardType.Seven || ct==CardType.Eight || ct==CardType.Nine) suiteLusche[s.value()]++;
            if(ct==CardType.Ten || ct==CardType.Jack) suiteMitte[s.value()]++;
            if(ct==CardType.King || ct==CardType.Queen || ct==CardType.Ace) suiteHoch[s.value()]++;
            suiteCnt[s.value()]++;
        }


        int maxValue=0;
        Suite maxSuite = null;
        for(Suite s : CardUtil.colorSuites) {
            if(suiteCnt[s.value()]==0) continue;
            int idx = s.value();

            boolean fehlfarbePartner = NullHelper.fehlfarbePartner(posPartner, s, possiblePartnerCards, data);
            boolean fehlfarbeAlone = NullHelper.fehlfarbeAlone(s, posAlone, possibleAloneCards, data);
            boolean abgeworfenAlone = data.history.hasAbgeworfen(posAlone, s);
            boolean abgeworfenPartner = data.history.hasAbgeworfen(posPartner, s);


            // Judged voids cost 200 for the AlleinSpieler and 100 for the partner; earlier
            // discards of the suit cost 75 and 50, but only if we hold a Seven, Eight or Nine in
            // it.
            if(fehlfarbeAlone) suiteValue[idx]-=200;
            if(fehlfarbePartner) suiteValue[idx]-=100;
            if(abgeworfenAlone && suiteLusche[idx]>0) suiteValue[idx]-=75;
            if(abgeworfenPartner && suiteLusche[idx]>0) suiteValue[idx]-=50;

            // Each Seven to Nine counts -25, each Ten or Jack +20, and each Queen, King or Ace
            // +50.
            suiteValue[idx]-=suiteLusche[idx]*25;
            suiteValue[idx]+=suiteMitte[idx]*20;
            suiteValue[idx]+=suiteHoch[idx]*50;

            // A singleton that is not Seven to Nine gets +200, and a doubleton with neither card
            // Seven to Nine gets +150. Example: a lone King scores 50 + 200 = 250, while a lone
            // Seven with no voids or discards scores -25.
            if(suiteCnt[idx]==1 && suiteLusche[idx]<suiteCnt[idx]) suiteValue[idx]+=200;
            if(suiteCnt[idx]==2 && suiteLusche[idx]<suiteCnt[idx]-1) suiteValue[idx]+=150;

            // The first held suit is always taken, and later ties replace it.
            if(maxSuite!=null && suiteValue[idx]<maxValue) continue;
            maxValue = suiteValue[idx];
            maxSuite = s;

        }

        if(maxSuite==null) return -1;

        // Returns the first card of the chosen suit in descending null order.
        for(int card : ourCards) {
            Suite s = CardUtil.cardSuite(card);
            if (s==maxSuite) return card;
        }

        return -1;
    }
}
