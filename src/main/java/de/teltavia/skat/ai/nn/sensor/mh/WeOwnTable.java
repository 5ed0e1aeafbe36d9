/*
 * Returns 1.0 unless the cards on the table, checked through cardStatus and beatsFirstCard, show a
 * status-7 card holding the trick, or, with one card, a status other than 6. vmh picks the case: 0
 * returns 1 at once, 1 and 2 check one or two cards, and any other value gives 0.
 */
package de.teltavia.skat.ai.nn.sensor.mh;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

public class WeOwnTable extends SensorBase {

	public float fire(DeckProperties data) {
		/*
		 * 0.0 Opponent sticht; 1.0, niemand sticht oder wir
		 * also wenn wir nicht drin sind, sind wir Gegner.
		 */
		float f = 1.0f;
		int vmh = data.vmh();
		if (vmh == 0)
			return f;
		Suite trump = data.trump();
		int onTable0 = data.cardOnTable(0);
		int status0 = data.cardStatus(onTable0);
		if (vmh == 1) {
			if (status0 != 6)
				f = 0.0f;
		} else if (vmh == 2) {
			int onTable1 = data.cardOnTable(1);
			int status1 = data.cardStatus(onTable1);
			if (status0 == 7 && status1 == 7)
				f = 0.0f;
			else {
				// Example: status0 7 with a second card that does not beat it gives 0, and status1
				// 7 beating the first card also gives 0.
				boolean secondBeats = CardUtil.beatsFirstCard(onTable0,
						onTable1, trump);
				if (status0 == 7 && !secondBeats)
					f = 0.0f;
				else if (status1 == 7 && secondBeats)
					f = 0.0f;
			}
		} else f = 0.0f;
		return f;
	}
}
