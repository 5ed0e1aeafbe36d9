/*
 * Binary sensor that returns 1 when the inherited fehlfarbeOther check reports true for the suit
 * picked by length, and 0 otherwise.
 */
package de.teltavia.skat.ai.nn.sensor.all;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class BothDoNotHaveSuite extends SensorBase {

    /**
     * farbe chooses which suit, ranked by length, is examined; considerAllCards is passed on to
     * suiteOfLength.
     */
    private FarbLaenge farbe;
    private boolean considerAllCards;
    
    public BothDoNotHaveSuite(FarbLaenge farbe, boolean considerAllCards) {
        this.farbe = farbe;
        this.considerAllCards = considerAllCards;
    }

    @Override
    public float fire(DeckProperties data) {
        
        
        float f = 0;
        
        Suite trump = data.trump();
        // In any game other than Grand or Ramsch, the MITTLERE_FARBE_2 length is not evaluated and
        // gives 0.
        if (trump != Suite.Grand && trump != Suite.Ramsch && farbe == FarbLaenge.MITTLERE_FARBE_2) return f;

        
        
        Suite color = data.suiteOfLength(farbe, considerAllCards);
        
        List<Integer> unknownCards = data.unknownCards();

        boolean fehlO = fehlfarbeOther(data.history.playerPos, color, unknownCards, data, true);
        
        if (fehlO) f = 1;
        
        return f;
    }


    /**
     * Appending farbe gives instances built with different lengths distinct names.
     */
    public String name() {
        return super.name() + "[" + farbe + "]";
    }


}
