/*
 * Chooses a card of the led suit that does not take the trick, with each rank group ordered
 * highest first and Jacks ordered Club to Diamond. act keeps the hand's cards of the table suit,
 * with Jacks counting as trump, that stay below the winning table card. It then returns the first
 * match in the type's order, so the highest allowed card of the group is played. providesCard
 * scores a single card along the same order.
 */
package de.teltavia.skat.ai.nn.strategy.mh;

import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.LinkedList;
import java.util.List;

public class BedienenReverse extends StrategyBase {
    /**
     * Values for type. Any other value falls back to the low-card order and gives a null name().
     */
    public static final int TYPE_LUSCHE = 0;
    public static final int TYPE_MITTE = 1;
    public static final int TYPE_HOCH = 2;
    public static final int TYPE_BUBE = 3;
    public BedienenReverse(int type) {
        this.type = type;
    }

    private int type;

    /**
     * Highest-first orders; for example, TYPE_HOCH tries the Ace before the Ten.
     */
    private final static CardType[] prioritesLusche={CardType.Nine,CardType.Eight,CardType.Seven};
    private final static CardType[] prioritesMitte={CardType.King,CardType.Queen};
    private final static CardType[] prioritesHoch={CardType.Ace,CardType.Ten};
    private final static Suite[] prioritesBube={Suite.Club,Suite.Spade,Suite.Heart,Suite.Diamond};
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
            // Jacks count as trump, so they can follow only a trump lead.
            if(ct==CardType.Jack) s=trump;
            if(s!=suite)continue;

            // Only cards that do not beat the winning table card are kept. That is card 0 at vmh()
            // 1; at vmh() 2 it is card 1 if card 1 beats card 0, else card 0.
            boolean beat0=CardUtil.beatsFirstCard(data.cardOnTable(0),card,data.trump());
            boolean beat1=CardUtil.beatsFirstCard(data.cardOnTable(1),card,data.trump());
            boolean beat1_beats_0=CardUtil.beatsFirstCard(data.cardOnTable(0),data.cardOnTable(1),data.trump());

            if(data.vmh()==1 && !beat0) possibleCards.add(card);
            else if(data.vmh()==2 && beat1_beats_0 && !beat1) possibleCards.add(card);
            else if(data.vmh()==2 && !beat1_beats_0 && !beat0) possibleCards.add(card);
        }

        if(possibleCards.size()==0)return -1;

        // TYPE_BUBE returns the qualifying Jack starting from Club, or -1 when no candidate is a
        // Jack.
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

        // The first held rank in order is returned. For example, TYPE_LUSCHE holding Seven and
        // Nine returns the Nine. The result is -1 when no candidate has a listed rank.
        for(CardType ct:priorities()){
            for(int card : possibleCards){
                CardType pct = CardUtil.cardType(card);

                if(pct==ct) return card;
            }
        }

        return -1;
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

        // Scores fall along the order. Jacks get 1.0 for Club down to 0.729 for Diamond; other
        // groups fall by 0.75 per step, e.g. TYPE_MITTE gives King 1.0 and Queen 0.75. The card's
        // printed suit must equal the table suit, and non-Jacks under TYPE_BUBE score 0.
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
