/*
 * Returns 1 when our hand holds the jack of the suit given at construction, else 0. The name
 * carries that suit, so instances for different suits report different names.
 */
package de.teltavia.skat.ai.nn.sensor.all;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class IHaveJackOfColor extends SensorBase {

	private Suite farbe;

	public IHaveJackOfColor(Suite farbe) {
		this.farbe = farbe;
	}

	@Override
	public float fire(DeckProperties data) {
		List<Integer> ourCards = data.ourCards();
		for (Integer card : ourCards) {
			// The raw card suite is compared, not one mapped to trump, so the jack of farbe counts
			// whatever the trump suite is.
			Suite cardSuite = CardUtil.cardSuite(card);
			CardType cardType = CardUtil.cardType(card);
			if (cardType == CardType.Jack && cardSuite == this.farbe) {
				return 1f;
			}
		}
		return 0f;
	}

	@Override
	public String name() {
		return super.name() + "[" + this.farbe + "]";
	}

}
