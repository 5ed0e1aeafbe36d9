/*
 * Returns 1 if any position from 0 to 2 other than vmh() has hasAbgeworfen true for the suit
 * chosen by farbe, else 0. When the history arrays are not indexed by vmh, each position is first
 * converted with PlayerUtil.shiftVmh2Player, so hasAbgeworfen receives an index in the history's
 * own layout.
 */
package de.teltavia.skat.ai.nn.sensor.all;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.basics.game.PlayerUtil;

public class OneThrowsSuite extends SensorBase {
	private FarbLaenge farbe;
	private boolean considerAllCards;

	public OneThrowsSuite(FarbLaenge farbe, boolean considerAllCards) {
		this.farbe = farbe;
		this.considerAllCards = considerAllCards;
	}

	@Override
	public float fire(DeckProperties data) {
		float result = 0;
		Suite trump = data.trump();
		if (trump != Suite.Grand && trump != Suite.Ramsch && farbe == FarbLaenge.MITTLERE_FARBE_2) {
			return result;
		}
		data.suiteOfLength(farbe, considerAllCards);

		Suite color = data.suiteOfLength(farbe, considerAllCards);
		// The first matching position returns 1 at once. Since any match gives the same value, the
		// scan order does not change the result.
		for (int vmh = 0; vmh < 3; vmh++) {
			if (vmh != data.vmh()) {
				int vmhIdx = vmh;
				if (!data.history.arraysAreVMH) {
					vmhIdx = PlayerUtil.shiftVmh2Player(data.history.playerPos, data.vmh(), vmhIdx);
				}
				boolean abgeworfen = data.history.hasAbgeworfen(vmhIdx, color);
				if (abgeworfen) {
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
