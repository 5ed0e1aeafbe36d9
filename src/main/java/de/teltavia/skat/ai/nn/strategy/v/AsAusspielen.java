/*
 * Picks the ace of one chosen suit to lead. act asks data.suiteOfLength for the suit matching the
 * configured FarbLaenge and keeps the cards of our hand in that suit. It scores each of them with
 * providesCard, which gives 1 only to the ace of that suit. The result is that ace's card index,
 * or -1 when the ace is not held, when data.vmh() is not 0, or when a trump game other than Grand
 * or Ramsch asks for MITTLERE_FARBE_2. probabiltyToWinTrick passes the same two settings to the
 * base helper.
 */
package de.teltavia.skat.ai.nn.strategy.v;

import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.LinkedList;
import java.util.List;

public class AsAusspielen extends StrategyBase {

    private FarbLaenge farbe = null;
    private boolean considerAllCards = false;

    public AsAusspielen(FarbLaenge farbe, boolean considerAllCards) {
        this.farbe = farbe;
        this.considerAllCards = considerAllCards;
    }

    @Override
    public int act(DeckProperties data) {
        // -1 is the "no card" result for every exit of act.
        int maxCard = -1;
        if (data.vmh() == 0) {
            Suite trump = data.trump();
            // Only suit games are excluded here; with Grand or Ramsch the MITTLERE_FARBE_2 choice
            // still goes ahead.
            if (trump != Suite.Grand && trump != Suite.Ramsch && farbe == FarbLaenge.MITTLERE_FARBE_2)
                return maxCard;

            List<Integer> ourCards = data.ourCards();
            Suite suite = data.suiteOfLength(farbe, considerAllCards);

            List<Integer> possibleCards = new LinkedList<>();
            for (int card : ourCards) {
                CardType ct = CardUtil.cardType(card);
                Suite s = CardUtil.cardSuite(card);

                if (s == suite)
                    possibleCards.add(card);
            }
            if (possibleCards.size() == 0)
                return maxCard;

            float maxValue = 0;
            for (int card : possibleCards) {
                float value = providesCard(data, card);

                if (value <= 0)
                    continue;

                // maxCard < 0 lets the first positive score win even though maxValue starts at 0;
                // scores are only 0 or 1, so at most the ace is chosen.
                if (value > maxValue || maxCard < 0) {
                    maxCard = card;
                    maxValue = value;
                }
            }
        }

        return maxCard;
    }

    @Override
    public float providesCard(DeckProperties data, int card) {
        Suite suite = data.suiteOfLength(farbe, considerAllCards);
        CardType ct = CardUtil.cardType(card);
        Suite s = CardUtil.cardSuite(card);

        return s==suite && ct==CardType.Ace ? 1 : 0;
    }

    @Override
    public float probabiltyToWinTrick(DeckProperties data) {
        return probabiltyToWinTrickAsV(data, farbe, considerAllCards);
    }

    @Override
    public String name() {
        Suite s = null;
        return super.name() + "[" + farbe + "=" + s + " SUITE TODO]";
    }
}
