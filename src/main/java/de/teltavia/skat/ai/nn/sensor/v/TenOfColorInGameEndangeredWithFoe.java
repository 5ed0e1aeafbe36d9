package de.teltavia.skat.ai.nn.sensor.v;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.basics.game.PlayerUtil;

import java.util.List;

/**
 * Returns 1 when no opponent is known to be void in the suit, its ten is not in knownCards, and
 * few cards of it remain; otherwise 0.
 */
public class TenOfColorInGameEndangeredWithFoe extends SensorBase {

	private FarbLaenge farbe;
	private boolean considerAll;

	public TenOfColorInGameEndangeredWithFoe(FarbLaenge f, boolean considerAll) {
		farbe = f;
		this.considerAll = considerAll;
	}

	@Override
	public float fire(DeckProperties data) {
		Suite t = data.trump();
		List<Integer> cardsIHave = data.knownCards();
		Suite farbeSuite = data.suiteOfLength(farbe, considerAll);
		// check whether one of the foe has mist of that color:
		boolean fehlfarbe = false;
		boolean friendFehlfarbe = false;
		// Visits the three seat positions 0 to 2 and skips our own.
		for (int vmh = 0; vmh < 3; ++vmh) {
			// exclude device itself since device knows what to do
			if (vmh != data.vmh()) {
				boolean isOpponent = false;
				// As declarer, every other seat is an opponent; otherwise only the declarer's seat
				// is.
				if (data.isAlleinSpieler())
					isOpponent = true;
				if (data.vmh_of_AlleinSpieler() == vmh)
					isOpponent = true;
				// if vmh arrays are in use, the passed vmh is the
				// desired result, otherwise vmh is player based
				// and needs to be converted accordingly
				int vmhIdx = vmh;
				// When history is indexed by player rather than by seat, the seat is converted
				// before the lookup.
				if (data.history.arraysAreVMH == false) {
					vmhIdx = PlayerUtil.shiftVmh2Player(data.history.playerPos,
							data.vmh(), vmhIdx);
				}
				// Once set to true, each flag is not looked up again for later seats.
				if (!fehlfarbe && isOpponent) {
					fehlfarbe = data.history.hasFehlfarbe(vmhIdx, farbeSuite);
				}
				if (!friendFehlfarbe && !isOpponent) {
					friendFehlfarbe = data.history.hasFehlfarbe(vmhIdx,
							farbeSuite);
				}
			}
		}
		if (!fehlfarbe) {
			boolean foundTen = false;
			int cnt = 0;
			for (Integer card : cardsIHave) {
				Suite s = CardUtil.cardSuite(card);
				CardType ct = CardUtil.cardType(card);
				if (ct == CardType.Jack) {
					s = t;
				}
				if (s == farbeSuite) {
					cnt++;
					if (ct == CardType.Ten) {
						foundTen = true;
					}
				}
			}
			if (foundTen) {
				// A known ten ends the check with 0, whatever the remaining count.
				return 0;
			}
			// Each plain suit has 7 cards. For example, 4 known cards of the suit leave 3, which
			// still returns 1.
			int remainCnt = 7 - cnt;
			if (friendFehlfarbe) {
				// check if the remaining cards are 2
				if (remainCnt <= 2) {
					// then friend probably gives ten in end
					return 1.0f;
				} else if (remainCnt <= 3) {
					// otherwise there is still a chance
					return 1.0f;
				}
			} else {
				if (remainCnt <= 3) {
					// possibly future ten, otherwise beat with trump
					return 1.0f;
				}
			}
		}
		// Reached when an opponent is void in the suit or more than 3 cards remain.
		return 0.0f;
	}

	@Override
	public String name() {
		return super.name() + " [" + farbe + "]";
	}

}
