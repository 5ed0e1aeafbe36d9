/*
 * Reports our own trump count as a share of the trump total. That total is 4 in a Grand and 11
 * otherwise, so 6 trumps in a suit game give 6 / 11 ≈ 0.545.
 */
package de.teltavia.skat.ai.nn.sensor.all;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

public class AmountOfTrumpsWithUs extends SensorBase {

    @Override
    public float fire(DeckProperties data) {
        Suite trump = data.trump();
        int ourTrumps = data.suiteLength(FarbLaenge.TRUMPF, false);
                
        return trump == Suite.Grand ?
               ourTrumps / 4f :
               ourTrumps / 11f;
    }

}
