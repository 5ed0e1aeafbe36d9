package de.teltavia.skat.ai.nn.strategy.v;

import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.LinkedList;
import java.util.List;

/**
 * Leads an Ace, or failing that a Ten, of the chosen suite when no unknown card can beat it.
 */
public class HoheKarteAusspielenGrandOpp extends StrategyBase {

    private static final CardType priorites[] = { CardType.Ace, CardType.Ten };

    private FarbLaenge farbe = null;
    private boolean considerAllCards = false;

    public HoheKarteAusspielenGrandOpp(FarbLaenge farbe, boolean considerAllCards ) {
        this.farbe = farbe;
        this.considerAllCards = considerAllCards;
    }

    // act gets the current state and returns an action ( meaning the code of the card)
    // returns -1 if there is no meaningful action
    @Override
    public int act(DeckProperties data) {
        // Acts only when data.vmh() is 0.
        if( data.vmh()!=0 ) {
            return -1;
        }

        Suite trump = data.trump();
        // In a suit game this strategy acts only when farbe is not MITTLERE_FARBE_2. Grand and
        // Ramsch accept every farbe.
        if( !(trump==Suite.Grand || trump==Suite.Ramsch || farbe!= FarbLaenge.MITTLERE_FARBE_2) ) {
            return -1;
        }

        List<Integer> ourCards = data.ourCards();
        Suite suite = data.suiteOfLength(farbe,considerAllCards);

        List<Integer> possibleCards = new LinkedList<Integer>();
        for( int ourCard: ourCards ) {
            CardType ct = CardUtil.cardType(ourCard);
            Suite s = CardUtil.cardSuite(ourCard);
            if( s==suite ) {
                if( ct==CardType.Jack  ) {
                    // never play jacks for that
                } else {
                    // A single unknown card that can beat this one is enough to drop it.
                    int beatCnt = beatCnt(data, ourCard);
                    if (beatCnt == 0) {
                        possibleCards.add(ourCard);
                    }
                }
            }
        }

        if( possibleCards.size()==0 ) {
            return -1;  // no card of this suite to play
        }

        // A safe Ace is returned before a safe Ten. Kings, Queens and lower cards are never led
        // even when nothing beats them.
        for( CardType p: priorites ) {
            for( int card: possibleCards ) {
                CardType pct = CardUtil.cardType(card );
                Suite s = CardUtil.cardSuite(card );
                if( p==pct ) {
                    return card;
                }
            }
        }
        return -1;
    }

    // beatCnt calculates how many of the cards that we don't have can beat this one
    private int beatCnt(DeckProperties data, int card) {
        Suite suite = data.suiteOfLength(farbe, considerAllCards);
        Suite trump = data.trump();

        List<Integer> unkownCards = data.unknownCards();
        int beatCnt = 0;
        for( int ucard: unkownCards ) {
            CardType uct = CardUtil.cardType(ucard);
            Suite us = CardUtil.cardSuite(ucard);
            // When the chosen suite is the trump suite, every unknown card is compared. Otherwise
            // Jacks and trump-suite cards are skipped, so only other cards can raise the count.
            if( suite==trump ) {
                // all cards are trumps
                boolean beat = CardUtil.beatsFirstCard(card, ucard, data.trump() );
                if( beat ) {
                    beatCnt++;
                }
            } else {
                // not all are trumps
                // jacks are trumps
                if( uct==CardType.Jack ) {
                    continue;
                }
                // trumps are trumps
                if( us==trump ) {
                    continue;
                }
                // only a card with the same suite could be stronger
                boolean beat = CardUtil.beatsFirstCard(card, ucard, data.trump() );
                if( beat ) {
                    beatCnt++;
                }
            }
        }
        return beatCnt;
    }

    // providesCard gets the current state and the code for the card to check
    // the function returns a grade between 0 and 1 - how strong the current strategy needs this card to fulfill the strategy
    @Override
    public float providesCard(DeckProperties data, int card) {
        float res = 0.0f;

        Suite suite = data.suiteOfLength(farbe, considerAllCards);
        CardType ct = CardUtil.cardType(card);
        Suite s = CardUtil.cardSuite(card );

        if( s==suite ) {
            int beatCnt = beatCnt(data,card);
            // Any possible beater gives a grade of 0.
            if( beatCnt<=0 ) {
                boolean found = false;
                for (CardType pct : priorites) {
                    if (ct == pct) {
                        found = true;
                    }
                }
                // Only Ace (1.0) and Ten (0.95) pass the priorities check. Every other card scores
                // 0.
                if (found) {
                    if (ct == CardType.Ace) {
                        return 1.0f;
                    }
                    if (ct == CardType.Ten ) {
                        return 0.95f;
                    }
                    if( ct == CardType.King ) {
                        return 0.3f;
                    }
                    if( ct == CardType.Queen ) {
                        return 0.2f;
                    }
                }
                return res;
            }
        }
        return res;
    }

    @Override
    public float probabiltyToWinTrick(DeckProperties data) {
        return probabiltyToWinTrickAsV(data, farbe, considerAllCards);
    }

    @Override
    public String name() {
        String s;
        Suite suite = null;
        try {
            s = super.name() + "[" + farbe + "=" + suite + " TODO]";
        }
        catch(NullPointerException e) {
            s = super.name() + "[" + farbe + "]";
        }
        return s;
    }

}
