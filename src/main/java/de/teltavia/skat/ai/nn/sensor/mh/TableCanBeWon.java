package de.teltavia.skat.ai.nn.sensor.mh;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class TableCanBeWon extends SensorBase {

	/**
	 * Wenn man noch nicht bedient ist muss/darf man stechen, entscheidet man zu einem Stich === 1,
	 * zu einem "Rueckzieher" === 0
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

				if (uct == CardType.Jack) us = trump;
				if (us == tableSuite) suitecnt++;
				if (us == trump) trumpcnt++;
				boolean canBeat = CardUtil.beatsFirstCard(onTable0, ucard, trump);
				if (canBeat) beatcnt++;
				// Counts unknown cards that beat the first card without being trump.
				if (us != trump && canBeat) {
					beatcntsuite++;
				}
			}
			
			// Status 6 gives 1 when nothing unknown beats it, or when no trump and no suit beater
			// remain. It gives 0.3 with no trump and exactly one suit beater, otherwise 0. Other
			// statuses give 1 only with more than three suit beaters.
			return (status0 == 6) // mh sticht
				? (beatcnt == 0) ? 1.0f : // wir haben Kontrolle -> Stich
						(trumpcnt == 0 && beatcntsuite == 0) ? 1f : //  Schmieren
							(trumpcnt == 0) ? (beatcntsuite > 1) // we have suite couter
								? 0.0f // krieg/schmieren lieber nicht
								: 0.3f // relativ: schmieren
								: 0.0f // schmieren besser nicht
				: (beatcnt == 0) 
					? 0.0f // schmieren wirds nix
					: (trumpcnt == 0 && beatcntsuite == 0)
					? 0.0f // ???  schmieren 
					: (beatcntsuite > 3)
					? 1f // sollte man wohl drin bleiben und eine Karte schmieren
					: 0.0f; // lieber nicht
			
		} else return 0;
	}
}
