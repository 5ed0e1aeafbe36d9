package de.teltavia.skat.ai.nn.strategy.v;

import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.LinkedList;
import java.util.List;

// leads a high card of the chosen suite that none of the unknown cards can beat
public class HoheKarteAusspielen extends StrategyBase {

    /**
     * Order in which candidates are led. A card type outside this list is never returned, even if
     * nothing can beat it.
     */
    private static final CardType priorites[] = { CardType.Ace, CardType.Ten, CardType.King, CardType.Queen };

    private FarbLaenge farbe = null;
    private boolean considerAllCards = false;

    public HoheKarteAusspielen(FarbLaenge farbe, boolean considerAllCards ) {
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
                if( ct==CardType.Jack ) {  // never play jacks for that
                    continue;
                }
                // A single unknown card that can beat this one is enough to drop it as a
                // candidate.
                int beatCnt = beatCnt(data, ourCard);
                if (beatCnt == 0) {
                    possibleCards.add(ourCard);
                }
            }
        }

        if(possibleCards.size()==0) {
            return -1;  // no card of this suite to play
        }

        // Type priority decides, not hand order. With a safe Ten and a safe King in the suite, the
        // Ten is returned.
        for( CardType p: priorites ) {
            for( int card: possibleCards ) {
                CardType pct = CardUtil.cardType(card);
                Suite s = CardUtil.cardSuite(card);
                if( p==pct ) {
                    return card;
                }
            }
        }
        return -1;
    }

    /**
     * Counts the unknown cards that beat card under data.trump(). When the chosen suite is the
     * trump suite, every unknown card is compared. Otherwise Jacks and trump-suite cards are
     * skipped, so only other cards reach beatsFirstCard.
     */
    private int beatCnt(DeckProperties data, int card) {
        Suite suite = data.suiteOfLength(farbe, considerAllCards);
        Suite trump = data.trump();

        List<Integer> unkownCards = data.unknownCards();
        int beatCnt = 0;
        for( int ucard: unkownCards ) {
            CardType uct = CardUtil.cardType(ucard);
            Suite us = CardUtil.cardSuite(ucard);
            if( suite==trump ) {
                // all cards are trumps
                boolean beat = CardUtil.beatsFirstCard(card, ucard, data.trump());
                if (beat) {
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
                boolean beat = CardUtil.beatsFirstCard(card, ucard, data.trump());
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
        Suite s = CardUtil.cardSuite(card);

        if( s==suite ) {
            int beatCnt = beatCnt(data,card);
            // The grade falls with card type: Ace 1.0, Ten 0.95, King 0.3, Queen 0.2. Any other
            // type, a card some unknown card beats, or a card of another suite gets 0.
            if( beatCnt<=0 ) {
                boolean found = false;
                for (CardType pct : priorites) {
                    if (ct == pct) {
                        found = true;
                    }
                }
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
