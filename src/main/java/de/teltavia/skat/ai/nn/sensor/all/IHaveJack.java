/*
 * Returns 1 as soon as any card in our hand is a jack of any suit, else 0; trump plays no part.
 */
package de.teltavia.skat.ai.nn.sensor.all;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class IHaveJack extends SensorBase {

	public IHaveJack() {
	}

	@Override
	public float fire(DeckProperties data) {
		List<Integer> ourCards = data.ourCards();
		for (Integer card : ourCards) {
			CardType cardType = CardUtil.cardType(card);
			if (cardType == CardType.Jack) {
				return 1f;
			}
		}
		return 0f;
	}

	/**
	 * Keeps the inherited name, without the suit suffix that the suit-specific sensors append.
	 */
	@Override
	public String name() {
		return super.name();
	}
}
