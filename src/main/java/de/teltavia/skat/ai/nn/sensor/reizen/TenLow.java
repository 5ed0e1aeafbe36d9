/*
 * Counts the Tens in our hand the same way as TenHigh, then rates a count near one via
 * FuzzyUtil.trapez.
 */
package de.teltavia.skat.ai.nn.sensor.reizen;

import de.teltavia.common.util.FuzzyUtil;
import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

/**
 * Anzahl der 10er auf unserer Hand ungefähr gleich 1
 */

public class TenLow extends SensorBase {

	@Override
	public float fire(DeckProperties data) {
		data.trump();
		List<Integer> ourCards = data.ourCards();
		int ten = 0;
		for (int card: ourCards) {
			CardType ct = CardUtil.cardType(card);
			if (ct == CardType.Ten) {
				ten++;
			}
		}
		// The corners 0, 1, 1, 2 centre the band on a single Ten. TenHigh's thresholds start at 2.
		float f = FuzzyUtil.trapez(ten, 0f, 1f, 1f, 2f);
		return f;
	}

	@Override
	public String name() {
		return super.name();
	}
}
