package de.teltavia.skat.ai.base;

import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public abstract class SensorBase {

	public boolean debug=false;
	
	public String name() {
		return getClass().getSimpleName();
	}
	
	/// Check if we know that at position posUs a suite fehlt - also if Alone
	protected static boolean fehlfarbeUs(Suite suite, int posUs, List<Integer> ourCards,DeckProperties data) {
		boolean fehlfarbeAlone=data.history.hasFehlfarbe(posUs, suite); 
		if (!fehlfarbeAlone) {
			for (int card:ourCards) {
				Suite s=CardUtil.cardSuite(card);
				if (s==suite) return false;
			}
			return true;
		} else {
			return fehlfarbeAlone;
		}
	}
	
	/// Check if a suite fehlt at the positions other than posUs
	protected static boolean fehlfarbeOther(int posUs, Suite suite, List<Integer> unknownCards,DeckProperties data,boolean both) {
		// pos1 and pos2 are the two positions other than posUs; stay -1 if posUs is not 0 to 2.
		int pos1=-1;
		int pos2=-1;
		if (posUs==0) {pos1=1; pos2=2;}
		if (posUs==1) {pos1=0; pos2=2;}
		if (posUs==2) {pos1=0; pos2=1;}

		boolean fehlfarbePartner1=data.history.hasFehlfarbe(pos1, suite);
		boolean fehlfarbePartner2;
		// Without both, one known missing position is enough.
		if (fehlfarbePartner1 && !both) return true;
		
		fehlfarbePartner2=data.history.hasFehlfarbe(pos2, suite);
		if (fehlfarbePartner2 && !both) return true;
		
		// Otherwise fall back to the unknown cards: missing only if none of them is of that suite.
		if (fehlfarbePartner1 && fehlfarbePartner2) return true;
		for (int card:unknownCards) {
			Suite s=CardUtil.cardSuite(card);
			if (s==suite) return false;
		}
		return true;
	}
	
	/// Fire probability between 0 and 1 (or do not fire i.e. probability is <0)
	public abstract float fire(DeckProperties data);
	
}
