/*
 * Picks a low card (Nine, Eight or Seven) of one suite to lead, but only when data.vmh() is zero.
 * The suite comes from DeckProperties.suiteOfLength using farbe and considerAllCards. act keeps
 * our cards of that suite, then compares each candidate with the unknown cards of the same suite,
 * and the lowest flag decides which outcome qualifies. providesCard, probabiltyToWinTrick and
 * name(DeckProperties) resolve the suite the same way.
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

public class FarbeNiedrigAusspielenRamschV  extends StrategyBase {

    /**
     * Order matters: act returns the first match, so a Nine is tried before an Eight and an Eight
     * before a Seven.
     */
    private static final CardType priorites[] = { CardType.Nine, CardType.Eight, CardType.Seven };

    private FarbLaenge farbe = null;
    private boolean considerAllCards = false;
    private boolean lowest = false;

    public FarbeNiedrigAusspielenRamschV(FarbLaenge farbe, boolean considerAllCards, boolean lowest) {
        this.farbe = farbe;
        this.considerAllCards = considerAllCards;
        this.lowest = lowest;
    }

    // act gets the current state and returns an action ( meaning the code of the card)
    // returns -1 if there is no meaningful action
    @Override
    public int act(DeckProperties data) {
        // Any nonzero vmh() yields no action.
        if (data.vmh() != 0) {
            return -1;
        }

        Suite trump = data.trump();
        // Declines only when the game is a suit game (neither Grand nor Ramsch) and farbe is
        // MITTLERE_FARBE_2; every other combination passes.
        if (!(trump == Suite.Grand || trump == Suite.Ramsch || farbe != FarbLaenge.MITTLERE_FARBE_2)) {
            return -1;
        }

        List<Integer> ourCards = data.ourCards();
        List<Integer> unknownCards = data.unknownCards();

        Suite suite = data.suiteOfLength(farbe, considerAllCards);

        List<Integer> possibleCards = new LinkedList<Integer>();
        for (int ourCard : ourCards) {
            CardType ct = CardUtil.cardType(ourCard);
            Suite s = CardUtil.cardSuite(ourCard);
            if (s == suite) {
                possibleCards.add(ourCard);
            }
        }

        // With no card of the resolved suite in hand, act returns -1 before the priority scan.
        if( possibleCards.size()==0 ) {
            return -1;  // no card of this suite to play
        }

        for (CardType p : priorites()) {
            for (int card : possibleCards) {
                CardType pct = CardUtil.cardType(card);
                if (p == pct) {
                    // Set when any unknown card of the same suite has a larger value() than this
                    // candidate.
                    boolean hasLower = false;
                    for( int uc: unknownCards ) {
                        Suite ust = CardUtil.cardSuite(uc);
                        if( ust==suite ) {
                            CardType uct = CardUtil.cardType(uc);
                            if( uct.value()>pct.value() ) {
                                hasLower = true;
                            }
                        }
                    }
                    // Example with lowest true: holding Nine and Seven, if an unknown card of the
                    // suite out-values the Nine, the Nine is skipped and the Seven is returned
                    // when nothing unknown out-values it; if no candidate fits either branch, act
                    // ends with -1.
                    if( lowest && !hasLower ) {  // this has to be the lowest
                        return card;
                    }
                    if( !lowest && hasLower ) {  // can not be the lowest
                        return card;
                    }
                }
            }
        }
        return -1;
    }

    private CardType[] priorites() {
        return priorites;
    }

    // providesCard gets the current state and the code for the card to check
    // the function returns a grade between 0 and 1 - how strong the current strategy needs this card to fulfill the strategy
    @Override
    public float providesCard(DeckProperties data, int card) {
        // Returns 1.0 for a card of the resolved suite whose type is in priorites and 0.0
        // otherwise; lowest and the unknown cards play no part here.
        float res = 0.0f;

        Suite suite = data.suiteOfLength(farbe, considerAllCards);
        CardType ct = CardUtil.cardType(card);
        Suite s = CardUtil.cardSuite(card);
        Suite trump = data.trump();
        if (s == suite) {
            boolean found = false;
            for (CardType pct : priorites()) {
                if (ct == pct) {
                    found = true;
                }
            }
            if (found) {
                res = 1.0f;
            }
            return res;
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
        // suite is always null here, so the label shows farbe=null followed by the lowest flag.
        Suite suite = null;

        try {
            s = super.name() + "[" + farbe + "=" + suite + " " + lowest + " ]";
        }
        catch(NullPointerException e) {
            s = super.name() + "[" + farbe + "]";
        }
        return s;
    }

    @Override
    public String name(DeckProperties data) {
        String s;
        try {
            // Resolves the suite from the given state, so unlike name() the label shows the actual
            // suite.
            Suite suite = data.suiteOfLength(farbe, considerAllCards);
            s = super.name() + "[" + farbe + "=" + suite + " " + lowest + " ]";
        }
        catch(NullPointerException e) {
            s = super.name() + "[" + farbe + "]";
        }
        return s;
    }

}
