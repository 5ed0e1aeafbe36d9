/*
 * Chooses the card to lead when the AlleinSpieler opens the trick. For each suit, a baseline
 * NullUtil risk is compared with the risk computed with a candidate card passed in. Each card's
 * score starts at its nullValue. It is then adjusted by how many unknown cards of its suit rank
 * lower, by the change in unsafe and saved counts, and by how many cards we hold in that suit. The
 * highest score wins.
 */
package de.teltavia.skat.ai.nullagent.alone;

import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.basics.zero.NullRiskResult;
import de.teltavia.skat.basics.zero.NullUtil;

import java.util.List;

public class NullAusspielenAlone extends StrategyBase {
    @Override public String name() {  return super.name();  }
    @Override public float providesCard(DeckProperties data, int card) { return 0; }
    @Override public float probabiltyToWinTrick(DeckProperties data) { return 0; }

    @Override
    public int act(DeckProperties data) {
        if(data.vmh()!=0) return -1;
        if(!data.isAlleinSpieler()) return -1;

        List<Integer> ourCards = data.ourCards();
        List<Integer> unkownCards = data.unknownCards();
        // Indexed by Suite.value(), which every lookup below relies on.
        NullRiskResult[] risk = new NullRiskResult[4];

        risk[Suite.Club.value()] = NullUtil.howManyCardsAreEndangeredinNull(data, Suite.Club, -1);
        risk[Suite.Spade.value()] = NullUtil.howManyCardsAreEndangeredinNull(data, Suite.Spade, -1);
        risk[Suite.Heart.value()] = NullUtil.howManyCardsAreEndangeredinNull(data, Suite.Heart, -1);
        risk[Suite.Diamond.value()] = NullUtil.howManyCardsAreEndangeredinNull(data, Suite.Diamond, -1);

        int bestCard = -1;
        int bestScore = 0;

        for(int card : ourCards) {
            CardType ct = CardUtil.cardType(card);
            Suite s = CardUtil.cardSuite(card);

            NullRiskResult riskSuite = NullUtil.howManyCardsAreEndangeredinNull(data, s, card);

            // canunderbid counts unknown cards of this suit with a lower nullValue; oppsuitecnt
            // counts all unknown cards of this suit.
            int canunderbid = 0;
            int oppsuitecnt = 0;
            int overbid = 0;
            for(int ucard : unkownCards) {
                CardType uct = CardUtil.cardType(ucard);
                Suite us = CardUtil.cardSuite(ucard);

                if(s==us) {
                    if(DeckProperties.nullValue(uct)< DeckProperties.nullValue(ct)) canunderbid++;
                    else overbid++;

                    oppsuitecnt++;
                }
            }

            // These are differences between the risk computed with this card and the suit's
            // baseline; each extra unsafe card costs 1000 and each lost saved card 500.
            int deltaUnsafe = riskSuite.unsafeCards - risk[s.value()].unsafeCards;
            int deltaSaved = riskSuite.amountSaved - risk[s.value()].amountSaved;
            int amountCards = risk[s.value()].ourSuiteCnt;

            int score = DeckProperties.nullValue(ct);

            // Example: three lower unknown cards cost (3-1)*1200 = 2400; exactly one lower card
            // costs 500, but only when fewer than three unknown cards of the suit remain.
            if(canunderbid>=2) score-=(canunderbid-1)*1200;
            if(canunderbid==1 && oppsuitecnt<3) score-=500;
            if(deltaUnsafe>0) score-=deltaUnsafe*1000;
            if(deltaSaved<0) score-=(-deltaSaved)*500;
            // Short suits are favoured: one card +500, two +250, three or four +100, five or more
            // -500.
            if(amountCards==1) score+=500;
            if(amountCards==2) score+=250;
            if(amountCards>=3 && amountCards<5) score+=100;
            if(amountCards>=5) score-=500;

            // The first card is always accepted and later ties replace it; an empty hand returns
            // -1.
            if(bestCard>=0 && score<bestScore) continue;
            bestCard = card;
            bestScore = score;
        }

        return bestCard;
    }
}
