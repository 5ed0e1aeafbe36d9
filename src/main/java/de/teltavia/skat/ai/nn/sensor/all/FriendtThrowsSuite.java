/*
 * Returns 1 when our partner has discarded (hasAbgeworfen) the suit picked by length, and 0
 * otherwise; the soloist always gets 0. It scans the two other seats and marks the one matching
 * vmh_of_AlleinSpieler as the opponent. It returns as soon as it finds a discard by the other
 * seat.
 */
package de.teltavia.skat.ai.nn.sensor.all;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.basics.game.PlayerUtil;

public class FriendtThrowsSuite extends SensorBase {

    private FarbLaenge farbe;
    private boolean considerAllCards;
    
    public FriendtThrowsSuite(FarbLaenge farbe, boolean considerAllCards) {
        this.farbe = farbe;
        this.considerAllCards = considerAllCards;
    }

    @Override
    public float fire(DeckProperties data) {
        float f = 0;
                
        if (data.isAlleinSpieler()) {
            return f;
        }

        Suite trump = data.trump();
        // A Ramsch with MITTLERE_FARBE_2 also returns 0 here; only a Grand evaluates that length.
        if (trump != Suite.Grand && farbe == FarbLaenge.MITTLERE_FARBE_2) return f;

        
        Suite suite = data.suiteOfLength(farbe, considerAllCards);

        for (int vmh = 0; vmh < 3; ++vmh) {
            if (vmh == data.vmh()) continue;
            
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

            boolean abgeworfen = data.history.hasAbgeworfen(vmhIdx, suite);
            
            // Discards by the opponent are ignored. Example: if we are vmh 0 and the soloist is
            // vmh 2, only seat 1 can give 1.
            if (!isOpponent && abgeworfen) {
                return 1f;
            }
        }

        return f;
    }


    public String name() {
        return super.name() + "[" + farbe + "]";
    }


}
