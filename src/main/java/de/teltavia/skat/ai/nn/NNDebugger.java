/*
 * Holds one network run's outputs, computesPre values paired by index with strategyCards, and
 * renders them as text for debugging.
 */
package de.teltavia.skat.ai.nn;

import de.teltavia.common.util.StringUtil;
import de.teltavia.skat.basics.cards.CardUtil;

/**
 * Helper to store and retrive debugging data from some NN.
 *
 */
public class NNDebugger {
    /**
     * Card for each output position; a negative value marks an output that stands for no card and
     * is left out of the text.
     */
    public int []    strategyCards;
    public double [] computesPre;
    public double [] computesPost;

    public NNDebugger() {}

    @Override
    public String toString() {
        if (computesPre == null || strategyCards == null)
            return "DEBUGGER:NA";

        double max = -1;
        int pos = -1;
        for (int i=0; i<computesPre.length; i++) {
            if (strategyCards[i] >= 0)
                continue; // Only entries without a card
            if ((computesPre[i] > max || pos<0)) {
                max = computesPre[i];
                pos = i;
            }
        }

        // Each card output becomes its value with three decimals followed by the card name,
        // formatted with StringUtil.locale so the decimal separator is fixed.
        String s = "";
        for (int i=0; i<computesPre.length; i++) {
            if (strategyCards[i] < 0) continue; // Skip output value
            s += String.format(StringUtil.locale, "%.3f:%s  ", computesPre[i], CardUtil.cardToString(strategyCards[i], false) );
        }

        return s;
    }
}
