/*
 * Returns 1 when both other players have discarded (hasAbgeworfen) the suit picked by length, and
 * 0 otherwise. It walks the three seat indices and skips our own. Each remaining index is mapped
 * into the index scheme of the history arrays before the history is queried.
 */
package de.teltavia.skat.ai.nn.sensor.all;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.basics.game.PlayerUtil;

public class BothThrowSuite extends SensorBase {

    private FarbLaenge farbe;
    private boolean considerAllCards;
    
    public BothThrowSuite(FarbLaenge farbe, boolean considerAllCards) {
        this.farbe = farbe;
        this.considerAllCards = considerAllCards;
    }

    @Override
    public float fire(DeckProperties data) {
        float f = 0;
        
        Suite trump = data.trump();
        // Same gate as the other suit sensors: MITTLERE_FARBE_2 in a game other than Grand or
        // Ramsch gives 0.
        if (trump != Suite.Grand && trump != Suite.Ramsch && farbe == FarbLaenge.MITTLERE_FARBE_2) return f;

        Suite color = data.suiteOfLength(farbe, considerAllCards);
      
        Suite suite = data.suiteOfLength(farbe, considerAllCards);
        int thrower = 0;
        for (int vmh = 0; vmh < 3; ++vmh) {
            if (vmh == data.vmh()) continue;
            
            int vmhIdx = vmh;
            // When the history arrays are indexed by player position rather than by vmh,
            // shiftVmh2Player converts the index; without this step the history of the wrong
            // player would be read.
            if (!data.history.arraysAreVMH) {
                vmhIdx = PlayerUtil.shiftVmh2Player( data.history.playerPos,
                                                         data.vmh(), vmhIdx );
            }

            boolean abgeworfen = data.history.hasAbgeworfen(vmhIdx, suite);
            if (abgeworfen) ++thrower;
        }
        
        // One thrower is not enough. Example: with our vmh 1, seats 0 and 2 must both have
        // discarded.
        if (thrower == 2) {
            f = 1;
        }

        return f;
    }


    /**
     * Appending farbe gives instances built with different lengths distinct names.
     */
    public String name() {
        return super.name() + "[" + farbe + "]";
    }


}
