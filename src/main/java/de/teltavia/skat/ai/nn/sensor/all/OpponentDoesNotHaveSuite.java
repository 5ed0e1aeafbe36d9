/*
 * Returns 1 if an opponent's history entry reports hasFehlfarbe for the suit chosen by farbe, else
 * 0. MITTLERE_FARBE_2 is examined only in Grand; unlike OneDoesNotHaveSuite, Ramsch is not exempt.
 * Positions 0 to 2 other than vmh() are scanned, and each index is translated with shiftVmh2Player
 * when arraysAreVMH is false.
 */
package de.teltavia.skat.ai.nn.sensor.all;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.basics.game.PlayerUtil;

public class OpponentDoesNotHaveSuite extends SensorBase {
	private FarbLaenge farbe;
	private boolean considerAllCards;

	public OpponentDoesNotHaveSuite(FarbLaenge farbe, boolean considerAllCards) {
		this.farbe = farbe;
		this.considerAllCards = considerAllCards;
	}

	@Override
	public float fire(DeckProperties data) {
		float result = 0;
		Suite trump = data.trump();
		if (trump == Suite.Grand) {

		} else {
			if (farbe == FarbLaenge.MITTLERE_FARBE_2) {
				return result;
			}
		}

		Suite suite = data.suiteOfLength(farbe, considerAllCards);

		for (int vmh = 0; vmh < 3; vmh++) {
			if (vmh != data.vmh()) {
				boolean isOpponent = false;
				// As AlleinSpieler, every other position counts as an opponent. Otherwise only the
				// AlleinSpieler's own position does, so a missing suit at the partner's position
				// never fires.
				if (data.isAlleinSpieler()) {
					isOpponent = true;
				}

				if (data.vmh_of_AlleinSpieler() == vmh) {
					isOpponent = true;
				}

				int vmhIdx = vmh;
				if (!data.history.arraysAreVMH) {
					vmhIdx = PlayerUtil.shiftVmh2Player(data.history.playerPos, data.vmh(), vmhIdx);
				}

				boolean fehlfarbe = data.history.hasFehlfarbe(vmhIdx, suite);
				// hasFehlfarbe is asked for every scanned position, but only an opponent's true
				// answer returns 1.
				if (isOpponent && fehlfarbe) {
					result = 1f;
					return result;
				}
			}
		}
		return result;
	}

	@Override
	public String name() {
		return super.name() + "[" + this.farbe + "]";
	}
}
