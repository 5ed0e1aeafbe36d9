package de.teltavia.skat.ai.nn.sensor.mh;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class TableCanBeLost extends SensorBase {

	/**
	 * Wenn man bereits dran ist, muss man zwischen "knall" und "Rückzieher"
	 * (parade) entscheiden. Man entscheidet zum "knall" === 1, 
	 */
	public float fire(DeckProperties data) {
		// Only vmh 1 is evaluated; every other value returns 0.
		if (data.vmh() == 1) {
			Suite trump = data.trump();
			Suite tableSuite = data.suiteOfTable();
			int onTable0 = data.cardOnTable(0);
			int status0 = data.cardStatus(onTable0);
			List<Integer> unknown = data.unknownCards();
			int beatcnt = 0;
			int beatcntsuite = 0;
			int suitecnt = 0;
			int trumpcnt = 0;
			for (Integer integer : unknown) {
				int ucard = integer;
				CardType uct = CardUtil.cardType(ucard);
				Suite us = CardUtil.cardSuite(ucard);
				// Jacks count as trump for every count below.
				if (uct == CardType.Jack) us = trump;
				if (us == tableSuite) suitecnt++;
				if (us == trump) trumpcnt++;
				boolean canBeat = CardUtil.beatsFirstCard(onTable0, ucard, trump);
				if (canBeat) beatcnt++;
				// Counts unknown cards that beat the first card without being trump.
				if (us != trump && canBeat) {
					beatcntsuite++; // Tischfarbe/SelekteFarbe
				}
			}
			// Status 6 gives 0 if nothing unknown beats it, or if no trump and no suit beater
			// remain, otherwise 1. Other statuses give 1, except 0.5 with more than three suit
			// beaters.
			return (status0 == 6) // Mittelhand sticht
			? (beatcnt == 0) ? 0.0f : // - verloren
					(trumpcnt == 0 && beatcntsuite == 0) ? 0.0f : // ???  Schmieren ?
						1.0f // - verloren
					: (beatcnt == 0) 
					? 1.0f // wir haben Kontrolle
					: (trumpcnt == 0 && beatcntsuite == 0)
					? 1.0f // wir haben Kontrolle
					: (beatcntsuite > 3)
					? 0.5f // sollte man wohl drin bleiben und eine Karte schmieren
					: 1.0f; // Vorhand sticht
		} else return 0;
	}
}
