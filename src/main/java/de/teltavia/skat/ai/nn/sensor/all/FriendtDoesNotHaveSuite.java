/*
 * Returns 1 when our partner is known to lack the suit picked by length (hasFehlfarbe), and 0
 * otherwise. Of the two other seats, the one equal to vmh_of_AlleinSpieler is the opponent, so
 * only the remaining seat can set the result.
 */
package de.teltavia.skat.ai.nn.sensor.all;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.basics.game.PlayerUtil;

public class FriendtDoesNotHaveSuite extends SensorBase {

    private FarbLaenge farbe;
    private boolean considerAllCards;
    
    public FriendtDoesNotHaveSuite(FarbLaenge farbe, boolean considerAllCards) {
        this.farbe = farbe;
        this.considerAllCards = considerAllCards;
    }

    @Override
    public float fire(DeckProperties data) {
        float f = 0;
        
        // The soloist has no partner, so for the soloist the sensor is always 0.
        if (data.isAlleinSpieler()) {
            return f;
        }
        
        Suite trump = data.trump();
        // Unlike the both-players sensors, a Ramsch with MITTLERE_FARBE_2 also returns 0 here;
        // only a Grand evaluates that length.
        if (trump != Suite.Grand && farbe == FarbLaenge.MITTLERE_FARBE_2) return f;
        
        Suite suite = data.suiteOfLength(farbe, considerAllCards);
        
        for (int vmh = 0; vmh < 3; ++vmh) {
            if (vmh == data.vmh()) {
                continue;
            }
            boolean isOpponent = false;
            if (data.vmh_of_AlleinSpieler() == vmh) {
                isOpponent = true;
            }

            int vmhIdx = vmh;
            // Converts the seat into a player index when the history arrays are not indexed by
            // vmh.
            if (!data.history.arraysAreVMH) {
                vmhIdx = PlayerUtil.shiftVmh2Player( data.history.playerPos,
                                                         data.vmh(), vmhIdx );
            }
            // With no suit of the requested length the result is 0, before any history lookup.
            if (suite == null) return f;
            boolean fehlfarbe = data.history.hasFehlfarbe(vmhIdx, suite);
            
            if (!isOpponent && fehlfarbe) {
                return 1f;
            }
        }

        return f;
    }


    public String name() {
        return super.name() + "[" + farbe + "]";
    }


}
