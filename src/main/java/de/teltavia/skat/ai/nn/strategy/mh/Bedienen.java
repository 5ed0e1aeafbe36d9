/*
 * Chooses a card of the led suit that does not take the trick, drawn from one rank group set by
 * the constructor's type: low cards, Queen/King, Ten/Ace, or Jacks ordered by suit. act first
 * filters the hand to such cards, then picks by the group's order and by whether a higher card may
 * be given. providesCard scores a single card along the same group order. Both give -1 or 0 when
 * vmh() is 0 or no table suit exists.
 */
package de.teltavia.skat.ai.nn.strategy.mh;

import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.LinkedList;
import java.util.List;

public class Bedienen extends StrategyBase {
    /**
     * Values for type. Any other value falls back to the low-card order in priorities() and makes
     * name() return null.
     */
    public static final int TYPE_LUSCHE = 0;
    public static final int TYPE_MITTE = 1;
    public static final int TYPE_HOCH = 2;
    public static final int TYPE_BUBE = 3;
    public Bedienen(int type) {
        this.type = type;
    }

    private int type;

    private final static CardType[] prioritesLusche={CardType.Seven,CardType.Eight,CardType.Nine};
    private final static CardType[] prioritesMitte={CardType.Queen,CardType.King};
    private final static CardType[] prioritesHoch={CardType.Ten,CardType.Ace};
    private final static Suite[] prioritesBube={Suite.Diamond,Suite.Heart,Suite.Spade,Suite.Club};
    @Override
    public int act(DeckProperties data) {
        if (data.vmh()==0) return -1;
        Suite suite = data.suiteOfTable();
        Suite trump = data.trump();

        if(suite==null) return -1;

        List<Integer> possibleCards=new LinkedList<Integer>();

        List<Integer> ourCards = data.ourCards();
        for(int card : ourCards){
            CardType ct = CardUtil.cardType(card);
            Suite s = CardUtil.cardSuite(card);
            // Jacks are counted as the trump suit, so they qualify only when trump was led.
            if(ct==CardType.Jack) s=trump;
            if(s!=suite)continue;

            // Only cards that stay below the card now winning are kept. At vmh() 1 that is table
            // card 0; at vmh() 2 it is card 1 if card 1 beats card 0, else card 0.
            boolean beat0=CardUtil.beatsFirstCard(data.cardOnTable(0),card,data.trump());
            boolean beat1=CardUtil.beatsFirstCard(data.cardOnTable(1),card,data.trump());
            boolean beat1_beats_0=CardUtil.beatsFirstCard(data.cardOnTable(0),data.cardOnTable(1),data.trump());

            if(data.vmh()==1 && !beat0) possibleCards.add(card);
            else if(data.vmh()==2 && beat1_beats_0 && !beat1) possibleCards.add(card);
            else if(data.vmh()==2 && !beat1_beats_0 && !beat0) possibleCards.add(card);
        }

        if(possibleCards.size()==0)return -1;

        // TYPE_BUBE returns the qualifying Jack in Diamond, Heart, Spade, Club order, or -1 when
        // no candidate is a Jack.
        if(type==TYPE_BUBE){
            for(Suite st:prioritiesSuite()){
                for(int card : possibleCards){
                    CardType pct = CardUtil.cardType(card);
                    if(pct==CardType.Jack){
                        Suite pst = CardUtil.cardSuite(card);
                        if(pst==st) return card;
                    }
                }
            }
            return -1;
        }

        CardType[] priorities = priorities();
        // useHigherOne stays true only at vmh() 2 when this hand is not the AlleinSpieler and the
        // winning table card is not at position vmh_of_AlleinSpieler(). Otherwise the first
        // matching rank in the order is played.
        boolean useHigherOne=true;
        if(data.vmh()==1) useHigherOne=false;
        else if(data.vmh()==2 && data.isAlleinSpieler()) useHigherOne=false;
        else if(data.vmh()==2){
            int onTable0=data.cardOnTable(0);
            int onTable1=data.cardOnTable(1);
            boolean secondBeats= CardUtil.beatsFirstCard(onTable0,onTable1,trump);
            if( secondBeats && data.vmh_of_AlleinSpieler()==1)useHigherOne=false;
            if(!secondBeats && data.vmh_of_AlleinSpieler()==0)useHigherOne=false;
        }

        int found=-1;

        // With useHigherOne, the walk climbs through consecutive held ranks and stops at the first
        // gap. Example for TYPE_LUSCHE holding Seven and Nine: Seven sets found, Eight is missing,
        // so the Seven is returned. Holding Seven, Eight and Nine returns the Nine.
        for(CardType ct:priorities){
            int search=-1;
            for(int card : possibleCards){
                CardType pct = CardUtil.cardType(card);

                if(pct==ct) {
                    search=card;
                    found = search;
                    if(!useHigherOne)return found;
                }
            }
            if(search==-1 && found>=0)return found;
        }

        // Still -1 when no candidate has a listed rank. Otherwise it holds the top of a run that
        // reached the end of the order.
        return found;
    }

    private Suite[] prioritiesSuite() {
        return prioritesBube;
    }

    private CardType[] priorities() {
        if(type==TYPE_HOCH) return prioritesHoch;
        if(type==TYPE_MITTE) return prioritesMitte;
        return prioritesLusche;
    }

    @Override
    public float providesCard(DeckProperties data, int card) {
        if(data.vmh()==0) return 0.0f;
        Suite suite = data.suiteOfTable();

        if(suite==null) return 0.0f;

        CardType ct = CardUtil.cardType(card);
        Suite s = CardUtil.cardSuite(card);

        boolean beat0=CardUtil.beatsFirstCard(data.cardOnTable(0),card,data.trump());
        boolean beat1=CardUtil.beatsFirstCard(data.cardOnTable(1),card,data.trump());
        boolean beat1_beats_0=CardUtil.beatsFirstCard(data.cardOnTable(0),data.cardOnTable(1),data.trump());

        if(data.vmh()==1 && beat0) return 0.0f;
        else if(data.vmh()==2 && beat1_beats_0 && beat1) return 0.0f;
        else if(data.vmh()==2 && !beat1_beats_0 && beat0) return 0.0f;

        // TYPE_BUBE scores Jacks 1.0, 0.9, 0.81 and 0.729 for Diamond through Club. Other types
        // score table-suit cards by rank position, e.g. TYPE_LUSCHE gives Seven 1.0, Eight 0.75
        // and Nine 0.5625. Here the Jack suit is not remapped to trump, and useHigherOne plays no
        // part.
        float prio=1.0f;
        if(type==TYPE_BUBE) {
            if(ct==CardType.Jack) {
                for (Suite ps: prioritiesSuite()) {
                    if (s == ps) return prio;
                    prio *= 0.9f;
                }
            }
            return 0.0f;
        }else{
            if(s==suite) {
                for (CardType pct: priorities()) {
                    if (ct == pct) return prio;
                    prio *= 0.75f;
                }
            }
            return 0.0f;
        }
    }

    @Override
    public float probabiltyToWinTrick(DeckProperties data) {
        return 0;
    }

    @Override
    public String name() {
        if(type==TYPE_LUSCHE)
            return super.name()+"[type=TYPE_LUSCHE]";
        else if(type==TYPE_BUBE)
            return super.name()+"[type=TYPE_BUBE]";
        else if(type==TYPE_HOCH)
            return super.name()+"[type=TYPE_HOCH]";
        else if(type==TYPE_MITTE)
            return super.name()+"[type=TYPE_MITTE]";
        else
            return null;
    }
}
