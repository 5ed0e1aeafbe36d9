/*
 * Picks two cards to put in the skat by running a fixed, ordered list of DropRulePatternMatch
 * rules against one shared two-slot array, then letting DropRuleRemainder fill any slot still
 * empty. Rules run in list order until both slots are set, so earlier rules win. The list holds a
 * virgin block, whose rules need both slots empty, followed by two copies of a non-virgin block in
 * which each rule fills a single slot. The result comes back in ascending order.
 */
package de.teltavia.skat.ai.druecken;

import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DrueckColorGrandAgent extends DrueckAgent {
    public DrueckColorGrandAgent() {
    	//NOP
	}

    public int[] calculate(
		    DeckProperties p) {
	    List<Integer> cardUs = new LinkedList<Integer>(p.cardsOfTypes(1, 4, 8));
	    Collections.sort(cardUs, p.ascendingColorComparator);
	    List<DropRulePatternMatch> list = new LinkedList<DropRulePatternMatch>();

	    // Puts away a Ten that is the only card of its color suit.
	    list.add(new DropRulePatternMatch(true, CardType.Ten));
	    // A suit of exactly Ten and Queen gives up only its Ten.
	    list.add(new DropRulePatternMatch(true, CardType.Ten, CardType.Queen, CardType.Ten));
	    // A Ten plus one isLusche card gives up the Ten.
	    list.add(new DropRulePatternMatch(true, CardType.Ten, null, CardType.Ten));

	    // Puts away both cards of a Ten-King suit.
	    list.add(new DropRulePatternMatch(CardType.Ten, CardType.King));
	    list.add(new DropRulePatternMatch(true, CardType.King));
	    list.add(new DropRulePatternMatch(true, CardType.Queen));

	    list.add(new DropRulePatternMatch(CardType.King, CardType.Queen));
		list.add(new DropRulePatternMatch(CardType.King, null));
	    list.add(new DropRulePatternMatch(CardType.Queen, null));

	    // A suit whose single card is an isLusche card.
	    list.add(new DropRulePatternMatch(true, null));
	    // Both cards of a suit made of two isLusche cards.
	    list.add(new DropRulePatternMatch(null, null));

	    // An Ace-King suit gives up the King and keeps the Ace.
	    list.add(new DropRulePatternMatch(true, CardType.Ace, CardType.King, CardType.King));
	    list.add(new DropRulePatternMatch(true, CardType.Ace, CardType.Queen, CardType.Queen));

	    // In an Ace plus one isLusche card suit, the null drop puts away the isLusche card.
	    list.add(new DropRulePatternMatch(true, null, CardType.Ace, null));


	    // Non-virgin rules can also fill the one slot that remains after a single-card drop.
	    list.add(new DropRulePatternMatch(false, CardType.Ten));
	    list.add(new DropRulePatternMatch(false, CardType.Ten, CardType.Queen, CardType.Ten));
	    list.add(new DropRulePatternMatch(false, CardType.Ten, null, CardType.Ten));

	    list.add(new DropRulePatternMatch(false, CardType.Ten, CardType.King, CardType.Ten));
	    list.add(new DropRulePatternMatch(false, CardType.King));
	    list.add(new DropRulePatternMatch(false, CardType.Queen));

	    list.add(new DropRulePatternMatch(false, null));
	    list.add(new DropRulePatternMatch(false, CardType.King, null, CardType.King));
	    list.add(new DropRulePatternMatch(false, CardType.Queen, null, CardType.Queen));

	    list.add(new DropRulePatternMatch(false, CardType.King, CardType.Queen, CardType.King));
	    list.add(new DropRulePatternMatch(false, null, null, null));

	    list.add(new DropRulePatternMatch(false, CardType.Ace, CardType.King, CardType.King));
	    list.add(new DropRulePatternMatch(false, CardType.Ace, CardType.Queen, CardType.Queen));

	    list.add(new DropRulePatternMatch(false, null, CardType.Ace, null));


	    // Second copy of the non-virgin block. After a card lands in skat[0], its suit counts one
	    // less, so rules listed before the one that fired get another try.
	    list.add(new DropRulePatternMatch(false, CardType.Ten));
	    list.add(new DropRulePatternMatch(false, CardType.Ten, CardType.Queen, CardType.Ten));
	    list.add(new DropRulePatternMatch(false, CardType.Ten, null, CardType.Ten));

	    list.add(new DropRulePatternMatch(false, CardType.Ten, CardType.King, CardType.Ten));
	    list.add(new DropRulePatternMatch(false, CardType.King));
	    list.add(new DropRulePatternMatch(false, CardType.Queen));

	    list.add(new DropRulePatternMatch(false, null));
	    list.add(new DropRulePatternMatch(false, CardType.King, null, CardType.King));
	    list.add(new DropRulePatternMatch(false, CardType.Queen, null, CardType.Queen));

	    list.add(new DropRulePatternMatch(false, CardType.King, CardType.Queen, CardType.King));
	    list.add(new DropRulePatternMatch(false, null, null, null));

	    list.add(new DropRulePatternMatch(false, CardType.Ace, CardType.King, CardType.King));
	    list.add(new DropRulePatternMatch(false, CardType.Ace, CardType.Queen, CardType.Queen));

	    list.add(new DropRulePatternMatch(false, null, CardType.Ace, null));

	    // -1 marks an empty slot.
	    int[] d = new int[]{-1, -1};

	    for(DropRulePatternMatch c : list) {
		    c.evaluate(p, d);
		    if(d[0] >= 0 && d[1] >= 0) {
			    break;
		    }
	    }

	    // Fills any slot the rules left empty.
	    DropRuleRemainder drc = new DropRuleRemainder();
	    drc.evaluate(p, d);
	    super.correctSequence(d);
	    return d;
    }
}
