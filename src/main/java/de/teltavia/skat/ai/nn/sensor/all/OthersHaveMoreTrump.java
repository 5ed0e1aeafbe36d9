/*
 * Scores how far the trump count left to the other side exceeds ours: 0 when they hold no more,
 * rising toward 1 as the gap widens. Grand counts 4 trumps and other suits count 11.
 */
package de.teltavia.skat.ai.nn.sensor.all;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

public class OthersHaveMoreTrump extends SensorBase
{

	@Override
	public float fire(DeckProperties data)
	{
		float f=0;
		Suite trump = data.trump();
		int ourTrumps = data.suiteLength(FarbLaenge.TRUMPF, false);
		int knownTrumps = data.suiteLength(FarbLaenge.TRUMPF, true);
		
		if (trump==Suite.Grand) 
		{
			// Example: 1 known trump leaves 3 for the other side, so holding 1 ourselves gives a
			// gap of 2 and f=1.
			int enemytrump = 4-knownTrumps;
			if (ourTrumps<enemytrump)
			{
				if (enemytrump>=ourTrumps+2) f=1.0f;
				else if (enemytrump>=ourTrumps+1) f=0.80f;
			}
		}
		else 
		{
			int enemytrump = 11-knownTrumps;
			if (ourTrumps<enemytrump)
			{
				if (enemytrump>=ourTrumps+3) f=1.0f;
				else if (enemytrump>=ourTrumps+2) f=0.85f;
				else if (enemytrump>=ourTrumps+1) f=0.75f;
			}
		}

		return f;
	}

}
