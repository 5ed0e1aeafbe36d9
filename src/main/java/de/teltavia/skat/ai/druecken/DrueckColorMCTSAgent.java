/*
 * Picks two cards to put in the skat with the same rule list as the grand agent: a virgin block
 * that needs both slots empty, then two copies of a non-virgin block. Rules run in order against
 * one shared two-slot array until both slots are set, and DropRuleRemainder fills the rest. The
 * difference is that the ignore list given to the constructor goes to every rule and to the
 * remainder step, so those cards are never chosen. The result comes back in ascending order.
 */
package de.teltavia.skat.ai.druecken;

import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.LinkedList;
import java.util.List;

public class DrueckColorMCTSAgent extends DrueckAgent {
    /**
     * Cards that no rule may pick; passed by reference to each rule.
     */
    private List<Integer> ignores;

	public DrueckColorMCTSAgent(List<Integer> ignores) {
		this.ignores = ignores;
	}

    public int[] calculate(
		    DeckProperties p) {
	    List<DropRulePatternMatch> list = new LinkedList<DropRulePatternMatch>();

	    // Puts away a Ten standing alone in its color suit, only while both slots are empty.
	    list.add(new DropRulePatternMatch(true, CardType.Ten));
	    list.add(new DropRulePatternMatch(true, CardType.Ten, CardType.Queen, CardType.Ten));
	    list.add(new DropRulePatternMatch(true, CardType.Ten, null, CardType.Ten));

	    // Both cards of a Ten-King suit; the two-argument constructor is always virgin.
	    list.add(new DropRulePatternMatch(CardType.Ten, CardType.King));
	    list.add(new DropRulePatternMatch(true, CardType.King));
	    list.add(new DropRulePatternMatch(true, CardType.Queen));

	    list.add(new DropRulePatternMatch(CardType.King, CardType.Queen));
		list.add(new DropRulePatternMatch(CardType.King, null));
	    list.add(new DropRulePatternMatch(CardType.Queen, null));

	    // A null type matches any card for which CardUtil.isLusche holds.
	    list.add(new DropRulePatternMatch(true, null));
	    list.add(new DropRulePatternMatch(null, null));

	    list.add(new DropRulePatternMatch(true, CardType.Ace, CardType.King, CardType.King));
	    list.add(new DropRulePatternMatch(true, CardType.Ace, CardType.Queen, CardType.Queen));

	    // The null drop puts away the isLusche card that sits next to the Ace.
	    list.add(new DropRulePatternMatch(true, null, CardType.Ace, null));


	    // Non-virgin rules each fill one slot, so they can complete a half-filled array.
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


	    // Repeated block. A card already in skat[0] lowers its suit's count, so earlier rules can
	    // now match.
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
		    // Must be set before evaluate, because evaluate reads the list on every call.
		    c.setIgnoreCards(this.ignores);
		    c.evaluate(p, d);
		    if(d[0] >= 0 && d[1] >= 0) {
			    break;
		    }
	    }

	    DropRuleRemainder drc = new DropRuleRemainder();
	    // The remainder step honours the same ignore list.
	    drc.setIgnoreCards(this.ignores);
	    drc.evaluate(p, d);
	    super.correctSequence(d);
	    return d;
    }
}
