/*
 * Returns 1 when vmh is nonzero, a played card is the ten of the table suite, and our hand holds
 * that suite's ace, both outside trump; otherwise it returns 0.
 */
package de.teltavia.skat.ai.nn.sensor.mh;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class IHaveAceForEndangered10InGame extends SensorBase {

	/**
	 * Die 10 der Tischfarbe (nicht Trumpf) liegt im Spiel und man hat das Ass
	 */
	public float fire(DeckProperties data) {
		float f = 0;
		Suite table = data.suiteOfTable();
		Suite trump = data.trump();
		List<Integer> playedCards = data.playedCards();
		List<Integer> ourCards = data.ourCards();
		boolean ten = false;
		boolean ace = false;
		// When vmh is 0 neither list is scanned and 0 is returned.
		if (data.vmh() != 0) {
			for (Integer card : playedCards) {

				Suite suite = CardUtil.cardSuite(card);
				CardType type = CardUtil.cardType(card);
				// Moving jacks to trump means a jack of the table suite never matches, because the
				// test also needs suite != trump.
				if (type == CardType.Jack) suite = trump;
				if (suite == table && suite != trump && type == CardType.Ten)
					ten = true;
			}
			for (Integer card : ourCards) {
				Suite suite = CardUtil.cardSuite(card);
				CardType type = CardUtil.cardType(card);
				if (type == CardType.Jack) suite = trump;
				if (suite == table && suite != trump && type == CardType.Ace)
					ace = true;
			}
			// Both scans must succeed; a played ten without our ace, or our ace without a played
			// ten, leaves 0.
			if (ten && ace)
				f = 1;
			return f;
		} else return f;
	}
}
