/*
 * Returns 1 when an opponent has hasAbgeworfen true for the suit chosen by farbe, else 0. It walks
 * positions 0 to 2 other than vmh(). A position counts as an opponent when we are the
 * AlleinSpieler or when it is the AlleinSpieler's position. It is translated with shiftVmh2Player
 * when arraysAreVMH is false.
 */
package de.teltavia.skat.ai.nn.sensor.all;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.basics.game.PlayerUtil;

public class OpponentThrowsSuite extends SensorBase {
	private FarbLaenge farbe;
	private boolean considerAllCards;

	public OpponentThrowsSuite(FarbLaenge farbe, boolean considerAllCards) {
		this.farbe = farbe;
		this.considerAllCards = considerAllCards;
	}

	@Override
	public float fire(DeckProperties data) {
		float result = 0;
		Suite trump = data.trump();
		// As in OpponentDoesNotHaveSuite, only Grand lets MITTLERE_FARBE_2 through; Ramsch returns
		// 0 for it.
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
				// hasAbgeworfen is queried for every other position, but only an opponent's true
				// answer can fire, and the first such match returns 1.
				boolean abgeworfen = data.history.hasAbgeworfen(vmhIdx, suite);
				if (isOpponent && abgeworfen) {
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
