package de.teltavia.skat.ai.nullagent.opponent;

import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.LinkedList;
import java.util.List;

public class NullHelper {

	/**
	 * Cards of the alone player as known from an ouvert game
	 */
	static List<Integer> cardsAloneOuvert(DeckProperties data) {
		int vmh = data.vmh();
		int alone = data.vmh_of_AlleinSpieler();
		List<Integer> aloneCards = (vmh == 0 && alone == 1) || (vmh == 1 && alone == 2)||(vmh==2&&alone==0)?
				new LinkedList(data.cardsOfTypes(2)) : new LinkedList(data.cardsOfTypes(3)); 
		return aloneCards;
	}

	/**
	 * This takes the other of types 2 and 3, together with type 4.
	 */
	static List<Integer> cardsUnknownOuvert(DeckProperties data) {
		int vmh = data.vmh();
		int alone = data.vmh_of_AlleinSpieler();
		List<Integer> ouvertCards = (vmh == 0 && alone == 1) || (vmh == 1 && alone == 2)||(vmh==2&&alone==0)?
				new LinkedList(data.cardsOfTypes( 3, 4)) : new LinkedList(data.cardsOfTypes( 2, 4));
		return ouvertCards; 
	}
	
	/**
	 * Returns true if the history records a fehlfarbe, or if aloneCards holds no card of the
	 * suite. An empty list therefore gives true.
	 */
	static boolean fehlfarbeAlone(Suite suite, int posAlone, List<Integer> aloneCards, DeckProperties data) {
		boolean fehlfarbeAlone = data.history.hasFehlfarbe(posAlone, suite);
		Suite s;
		if (! fehlfarbeAlone) {
			for (int card: aloneCards) {
				s = CardUtil.cardSuite(card);
				if (s == suite) {
					/**
					 * If alone still has cards of the suite
					 * he does not have a fehlfarbe
					 */
					return false;
				}
			}
			return true;
		}
		return fehlfarbeAlone;
	}
	
	/**
	 * Unlike fehlfarbeAlone, the position comes first and the suite second.
	 */
	static boolean fehlfarbePartner(int posPartner, Suite suite, List<Integer> partnerCards, DeckProperties data) {
		boolean fehlfarbePartner = data.history.hasFehlfarbe(posPartner, suite);
		Suite s;
		if (! fehlfarbePartner) {
			for (int card: partnerCards) {
				s = CardUtil.cardSuite(card);
				if (s == suite) {
					/**
					 * If the partner still has cards of the suite
					 * he does not have a fehlfarbe
					 */
					return false;
				}
			}
			return true;
		}
		return fehlfarbePartner;
	}

}
