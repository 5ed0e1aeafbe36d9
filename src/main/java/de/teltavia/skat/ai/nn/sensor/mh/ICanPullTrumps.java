/*
 * Decides whether our side holds enough trumps to lead them, returning 0 whenever the opponents'
 * computed trump count exceeds ours. In Grand, holding the same number or one more requires us to
 * hold a Jack of one of alleFarben's suites that has not been played; a larger lead returns 1. In
 * suit games we need strictly more than one and a half times the opponents' trumps.
 */
package de.teltavia.skat.ai.nn.sensor.mh;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class ICanPullTrumps extends SensorBase { 

	@Override
	public float fire(DeckProperties data) {
		Suite trump = data.trump();
		int ourTrumps = data.suiteLength(FarbLaenge.TRUMPF, false);
		int allTrumps = data.suiteLength(FarbLaenge.TRUMPF, true);
		int i = allTrumps-ourTrumps;
		List<Integer> ourCards = data.ourCards();
		List<Integer> playedCards = data.playedCards();
		List<Suite> allSuites = data.alleFarben();
		if (trump==Suite.Grand){
			// Example: allTrumps 2 gives enemyTrumps 2. Holding 3 then needs an unplayed Jack in
			// our hand, while holding 4 returns 1.
			int enemyTrumps = 4-allTrumps;
			if (enemyTrumps>ourTrumps) return 0;
			if (enemyTrumps+1>=ourTrumps)
			{
				for (Suite suite : allSuites)
				{
					boolean played=false;
					// A suite whose Jack is already among the played cards is skipped before our
					// hand is checked.
					for (Integer card : playedCards)
					{
						Suite suite2 = CardUtil.cardSuite(card);
						CardType type = CardUtil.cardType(card);
						if (suite2==suite && type==CardType.Jack)
						{
							played=true;
							break;
						}
					}
					if (!played)
					{
						boolean wehavejack=false;
						for (Integer card : ourCards)
						{
							Suite suite2 = CardUtil.cardSuite(card);
							CardType type = CardUtil.cardType(card);
							if (suite2==suite && type==CardType.Jack)
							{
								wehavejack=true;
								break;
							}
						}
						if (wehavejack) return 1.f;
					}
				}
				return 0.f;
			}
			return 1.f;
		}
		else
		{
			int enemyTrumps = 11-allTrumps;
			if (enemyTrumps>ourTrumps) return 0;
			// Example: 4 enemy trumps need more than 6 of ours, so 7 returns 1 and 6 returns 0.
			if (ourTrumps*1f>enemyTrumps*1.5f) return 1.f;
			return 0;		
		}
	}
}
