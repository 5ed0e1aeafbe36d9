/*
 * Picks a Queen or King to discard from one suit when the hand need not follow the suit on the
 * table and the card would not take the trick. The suit comes from suiteOfLength, driven by the
 * constructor's FarbLaenge and considerAllCards. act returns the chosen card index or -1.
 * providesCard scores a given card through similar filters, and reverse swaps which of Queen and
 * King is preferred.
 */
package de.teltavia.skat.ai.nn.strategy.mh;

import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.LinkedList;
import java.util.List;

public class AbwerfenMiddle extends StrategyBase {


    private FarbLaenge farbe = null;
    private boolean considerAllCards;
    private boolean reverse;

    public AbwerfenMiddle(FarbLaenge farbe, boolean considerAllCards, boolean reverse) {
        this.farbe = farbe;
        this.considerAllCards = considerAllCards;
        this.reverse = reverse;
    }

    /**
     * Discard rank order used by both act and providesCard. Only Queen and King are listed, so a
     * Seven, Eight or Nine that passes the filters in act is still never chosen.
     */
    private final static CardType[] prioritesNormal={CardType.Queen,CardType.King};
    private final static CardType[] prioritesReverse={CardType.King,CardType.Queen};
    private CardType[] priorites() {
        return reverse?prioritesReverse:prioritesNormal;
    }

    @Override
    public int act(DeckProperties data) {
        // A vmh() of 0 yields -1. The filters below read table card 0 when vmh() is 1, and cards 0
        // and 1 when it is 2.
        if (data.vmh()==0) return -1;
        Suite trump = data.trump();
        // In suit-trump games (neither Grand nor Ramsch) the MITTLERE_FARBE_2 variant is switched
        // off.
        if(trump!=Suite.Grand  &&  trump!=Suite.Ramsch && farbe==FarbLaenge.MITTLERE_FARBE_2) return -1;
        Suite suiteOfStrategy = data.suiteOfLength(farbe,considerAllCards);
        List<Integer> ourCards = data.ourCards();

        Suite suiteOfTable = data.suiteOfTable();
        boolean bedienen = CardUtil.mustFollowSuite(ourCards, suiteOfTable,data.trump());

        // When mustFollowSuite holds, the hand is not free to discard, so this strategy gives way.
        if(bedienen) return -1;

        boolean beat1_beats_0=CardUtil.beatsFirstCard(data.cardOnTable(0),data.cardOnTable(1),data.trump());

        List<Integer> possibleCards=new LinkedList<Integer>();
        for(int ourCard : ourCards){
            CardType ct = CardUtil.cardType(ourCard);
            Suite s = CardUtil.cardSuite(ourCard);
            if(s!=suiteOfStrategy)continue;
            if(ct==CardType.Jack) continue;
            if(ct==CardType.Ace) continue;
            if(ct==CardType.Ten) continue;

            // A card is dropped if it would take the trick. At vmh() 1 it is compared with table
            // card 0; at vmh() 2 it is compared with card 1 when card 1 already beats card 0, else
            // with card 0.
            boolean beat0=CardUtil.beatsFirstCard(data.cardOnTable(0),ourCard,data.trump());
            boolean beat1=CardUtil.beatsFirstCard(data.cardOnTable(1),ourCard,data.trump());

            if(data.vmh()==1 && beat0)continue;
            if(data.vmh()==2 && beat1_beats_0 && beat1)continue;
            if(data.vmh()==2 && !beat1_beats_0 && beat0)continue;


            for(CardType pct:priorites()){
                if(pct==ct)possibleCards.add(ourCard);
            }
        }

        // Returns the candidate whose rank comes first in priorites(). For example, holding Queen
        // and King of the suit, normal order returns the Queen and reverse returns the King.
        for(CardType pct:priorites()){
            for(int card : possibleCards){
                CardType ct = CardUtil.cardType(card);
                Suite s = CardUtil.cardSuite(card);

                if(pct==ct) return card;
            }
        }

        return -1;
    }

    @Override
    public float providesCard(DeckProperties data, int card) {
        // Scores 0 when leading, with no table suit, when the hand must follow, for a Jack, for a
        // card of another suit, or when the card would take the trick.
        if(data.vmh()==0) return 0.0f;
        Suite suiteOfStrategy = data.suiteOfLength(farbe,considerAllCards);
        Suite suiteOfTable = data.suiteOfTable();
        Suite trump = data.trump();
        CardType ct = CardUtil.cardType(card);
        Suite s = CardUtil.cardSuite(card);

        if(suiteOfTable==null) return 0.0f;

        List<Integer> ourCards = data.ourCards();
        boolean bedienen = CardUtil.mustFollowSuite(ourCards, suiteOfTable,data.trump());
        if(bedienen) return 0.0f;

        if(ct==CardType.Jack) return 0.0f;
        if(s!=suiteOfStrategy) return 0.0f;

        boolean beat1_beats_0=CardUtil.beatsFirstCard(data.cardOnTable(0),data.cardOnTable(1),data.trump());
        boolean beat0=CardUtil.beatsFirstCard(data.cardOnTable(0),card,data.trump());
        boolean beat1=CardUtil.beatsFirstCard(data.cardOnTable(1),card,data.trump());

        if(data.vmh()==1 && beat0)return 0.0f;
        if(data.vmh()==2 && beat1_beats_0 && beat1)return 0.0f;
        if(data.vmh()==2 && !beat1_beats_0 && beat0)return 0.0f;

        // prio drops by 0.9 for each held rank ahead of the card, and again after each priority
        // step. Example in normal order, scoring the King while also holding that suit's Queen:
        // the Queen step takes 1.0 to 0.9 to 0.81, then the King returns 0.81. Without the Queen
        // it returns 0.9. Aces and Tens match no step and end at 0.
        float prio=1.0f;
        for(CardType pct:priorites()){

            for(int c : ourCards){
                CardType ctc = CardUtil.cardType(c);
                Suite sc = CardUtil.cardSuite(c);

                if(ctc==CardType.Jack) continue;
                if(sc!=s) continue;

                if(ctc==pct){
                    if(pct==ct)return prio;
                    prio*=0.9f;
                }
            }
            prio*=0.9f;
        }
        return 0.0f;
    }

    @Override
    public float probabiltyToWinTrick(DeckProperties data) {
        return 0;
    }

    @Override
    public String name() {
        // Appends the FarbLaenge and the reverse flag so the variants differ by name.
        return super.name()+"["+farbe+":"+reverse+"]";
    }
}
