/*
 * Picks the opening card for an opponent of the AlleinSpieler when the AlleinSpieler sits at seat
 * 2. act tries a fixed chain of tactics inherited from NullAusspielenOppBase and returns the first
 * non-negative card. Each hit is printed with a short tag to standard output. -1 means no tactic
 * produced a card.
 */
package de.teltavia.skat.ai.nullagent.opponent;

import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.game.DeckProperties;

public class NullAusspielenOppAloneH extends NullAusspielenOppBase {
    @Override public String name() {  return super.name();  }
    @Override public float providesCard(DeckProperties data, int card) { return 0; }
    /**
     * A constant 1 is reported as the trick-win probability, and providesCard always returns 0.
     */
    @Override public float probabiltyToWinTrick(DeckProperties data) { return 1; }

    @Override
    public int act(DeckProperties data) {
        if(data.vmh()!=0) return -1;
        if(data.isAlleinSpieler()) return -1;
        // Applies only when the AlleinSpieler is at seat 2, the seat that plays third in this
        // trick.
        if(data.vmh_of_AlleinSpieler()!=2) return -1;

        int card=-1;
        // Each later call runs only while card is still negative, so the earlier tactics take
        // precedence over the later ones.
        card = attackOneCard(data); if(card>=0) System.out.println("NULLx "  + getClass().getSimpleName() + " a: " + card + " " + CardUtil.cardToString(card));
        if(card<0) { card = attackSequence(data, false); if(card>=0) System.out.println("NULLx " + getClass().getSimpleName() + " b: " + card + " " + CardUtil.cardToString(card)); }
        if(card<0) { card = attackOuevert(data); if(card>=0) System.out.println("NULLx " + getClass().getSimpleName() + " bb: " + card + " " + CardUtil.cardToString(card)); }
        if(card<0) { card = allowFriendThrow(data); if(card>=0) System.out.println("NULLx " + getClass().getSimpleName() + " c: " + card + " " + CardUtil.cardToString(card)); }
        if(card<0) { card = aloneToMiddle(data); if(card>=0) System.out.println("NULLx " + getClass().getSimpleName() + " d: " + card + " " + CardUtil.cardToString(card)); }
        // attackSequence runs a second time, with true, only after its false pass and the three
        // tactics between found nothing.
        if(card<0) { card = attackSequence(data, true); if(card>=0) System.out.println("NULLx " + getClass().getSimpleName() + " x: " + card + " " + CardUtil.cardToString(card)); }
        // The randomCard fallbacks try the medium, high and low sequences in that order, first
        // with the last flag true and then again with it false.
        if(card<0) { card = randomCard(data, mediumSequence, "medium", true); if(card>=0) System.out.println("NULLx " + getClass().getSimpleName() + " fm: " + card + " " + CardUtil.cardToString(card)); }

        if(card<0) { card = randomCard(data, highSequence, "high", true); if(card>=0) System.out.println("NULLx " + getClass().getSimpleName() + " fh: " + card + " " + CardUtil.cardToString(card)); }
        if(card<0) { card = randomCard(data, lowSequence, "low", true); if(card>=0) System.out.println("NULLx " + getClass().getSimpleName() + " fl: " + card + " " + CardUtil.cardToString(card)); }

        if(card<0) { card = randomCard(data, mediumSequence, "medium", false); if(card>=0) System.out.println("NULLx " + getClass().getSimpleName() + " gm: " + card + " " + CardUtil.cardToString(card)); }
        if(card<0) { card = randomCard(data, highSequence, "high", false); if(card>=0) System.out.println("NULLx "  + getClass().getSimpleName() + " gh: " + card + " " + CardUtil.cardToString(card)); }
        if(card<0) { card = randomCard(data, lowSequence, "low", false); if(card>=0) System.out.println("NULLx "  + getClass().getSimpleName() + " gl: " + card + " " + CardUtil.cardToString(card)); }

        // Any negative result is returned as -1.
        if(card>=0) return card;
        return -1;
    }


}
