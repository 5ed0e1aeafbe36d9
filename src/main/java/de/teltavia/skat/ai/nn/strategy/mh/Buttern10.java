/*
 * Discards the Ten of the suit picked by suiteOfLength when the hand cannot follow suit and is not
 * the AlleinSpieler. At vmh() 2 it also requires that the card at the AlleinSpieler's position is
 * not winning. act returns that Ten's card index or -1. providesCard gives 1.0 to a Ten of that
 * suit and 0 to every other card.
 */
package de.teltavia.skat.ai.nn.strategy.mh;

import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.ArrayList;
import java.util.List;

public class Buttern10 extends StrategyBase {

    private FarbLaenge farbe = null;
    private boolean considerAllCards;

    public Buttern10(FarbLaenge farbe, boolean considerAllCards) {
        this.farbe = farbe;
        this.considerAllCards = considerAllCards;
    }

    @Override
    public String name() {
        return super.name();
    }

    @Override
    public int act(DeckProperties data) {
        if (data.vmh()==0) return -1;
        // Only hands that are not the AlleinSpieler use this strategy.
        if(data.isAlleinSpieler())return -1;
        Suite trump = data.trump();
        Suite suiteOfStrategy = data.suiteOfLength(farbe,considerAllCards);
        // Suit-trump games (neither Grand nor Ramsch) switch off the MITTLERE_FARBE_2 variant.
        if(trump!=Suite.Grand  &&  trump!=Suite.Ramsch && farbe==FarbLaenge.MITTLERE_FARBE_2) return -1;
        List<Integer> ourCards = data.ourCards();

        Suite suiteOfTable = data.suiteOfTable();
        boolean bedienen = CardUtil.mustFollowSuite(ourCards, suiteOfTable,data.trump());

        if(bedienen) return -1;

        // At vmh() 2 it gives way when the winning table card sits at vmh_of_AlleinSpieler(). That
        // is position 0 when card 1 does not beat card 0, or position 1 when it does. At vmh() 1
        // no such check is made.
        if(data.vmh()==2 ) {
            boolean beat1_beats_0=CardUtil.beatsFirstCard(data.cardOnTable(0),data.cardOnTable(1),data.trump());
            if(data.vmh_of_AlleinSpieler()==0 && !beat1_beats_0)return -1;
            if(data.vmh_of_AlleinSpieler()==1 && beat1_beats_0)return -1;
        }

        // sCnt counts non-Jack cards per suit, indexed by Suite.value(), which must lie in 0..3.
        // hasTens lists the suits where a Ten is held.
        int[] sCnt=new int[4];
        List<Suite> hasTens=new ArrayList<Suite>();
        for(int card : ourCards){
            CardType ct = CardUtil.cardType(card);
            Suite s = CardUtil.cardSuite(card);
            if(ct==CardType.Jack) continue;

            sCnt[s.value()]++;
            if(ct==CardType.Ten) hasTens.add(s);
        }
        if(hasTens.size()==0)return -1;


        int result=-1;
        int best=100;
        // Only suiteOfStrategy passes, so the count comparison against the starting value of 100
        // just confirms that suit. The result is that suit's Ten from cardIndex, or -1 when no Ten
        // of that suit is held.
        for(Suite s:hasTens){
            if(s!=suiteOfStrategy)continue;
            if(sCnt[s.value()]<best){
                best=sCnt[s.value()];

                int card = CardUtil.cardIndex(s, CardType.Ten);
                result=card;
            }
        }
        return result;
    }

    @Override
    public float providesCard(DeckProperties data, int card) {
        if(data.vmh()==0) return 0.0f;
        if(data.isAlleinSpieler())return 0.0f;

        Suite suiteOfTable = data.suiteOfTable();
        Suite trump = data.trump();
        Suite suiteOfStrategy = data.suiteOfLength(farbe,considerAllCards);
        if(suiteOfTable==null)return 0.0f;

        CardType ct = CardUtil.cardType(card);
        Suite s = CardUtil.cardSuite(card);
        if(s!=suiteOfStrategy) return 0.0f;

        List<Integer> ourCards = data.ourCards();
        boolean bedienen = CardUtil.mustFollowSuite(ourCards, suiteOfTable,data.trump());

        if(bedienen) return 0.0f;


        if(data.vmh()==2 ) {
            boolean beat1_beats_0=CardUtil.beatsFirstCard(data.cardOnTable(0),data.cardOnTable(1),data.trump());
            if(data.vmh_of_AlleinSpieler()==0 && !beat1_beats_0)return 0.0f;
            if(data.vmh_of_AlleinSpieler()==1 && beat1_beats_0)return 0.0f;
        }

        // Only a Ten scores; every other card of the strategy suit gets 0.
        if(ct==CardType.Ten) return 1.0f;

        return 0.0f;
    }

    @Override
    public float probabiltyToWinTrick(DeckProperties data) {
        return 0;
    }
}
