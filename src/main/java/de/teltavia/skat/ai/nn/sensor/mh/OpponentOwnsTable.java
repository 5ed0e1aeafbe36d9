/*
 * Returns 1.0 or 0.0 from the cards on the table and their cardStatus values, with vmh choosing
 * how many cards are looked at.
 */
package de.teltavia.skat.ai.nn.sensor.mh;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

public class OpponentOwnsTable extends SensorBase {

	public float fire(DeckProperties data) {
		float f = 0.0f;
		/*
		 * 1.0 Opponent sticht; 0.0, niemand sticht oder wir
		 */
		int vmh = data.vmh();
		// With vmh 0 no card is read and 0 is returned.
		if (vmh == 0) return f;
		Suite trump = data.trump();
		int onTable0 = data.cardOnTable(0);
		int status0 = data.cardStatus(onTable0);
		if (vmh == 1) {
			// With one card, any status other than 6 gives 1.
			if (status0 != 6) f = 1.0f;
		} else {
			int onTable1 = data.cardOnTable(1);
			int status1 = data.cardStatus(onTable1);
			if (status0 == 7 && status1 == 7) f = 1.0f;
			else {
				// beatsFirstCard decides which of the two cards holds the trick; 1 results when
				// that card has status 7, for example status0 7 with a second card that does not
				// beat it.
				boolean secondBeats = CardUtil.beatsFirstCard(onTable0, onTable1, trump);
				if (status0 == 7 && ! secondBeats) f = 1.0f;
				else
				if (status1 == 7 && secondBeats) f = 1.0f;
			}
		}
		return f;
	}
}
