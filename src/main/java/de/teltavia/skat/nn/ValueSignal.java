/*
 * Holds a card index with two scores and a possibility flag, plus a comparator that orders entries
 * from highest score to lowest.
 */
package de.teltavia.skat.nn;

import de.teltavia.skat.basics.cards.CardUtil;

import java.util.Comparator;
import java.util.Locale;

public class ValueSignal {

    /**
     * Null entries sort before all others. Otherwise a larger signal comes first, for example 0.8
     * before 0.3, and equal signals compare as 0.
     */
    public static Comparator<ValueSignal> descendingSignalComparator = new Comparator<ValueSignal>() {
        @Override
        public int compare(ValueSignal vs1, ValueSignal vs2) {
            if (vs1 == null && vs2 == null) return 0;
            if (vs1 == null) return -1;
            if (vs2 == null) return 1;
            // descending
            return (vs1.signal<vs2.signal ? 1 : vs1.signal>vs2.signal ? -1 : 0);
        }
    };

    public int card;
    public double signal;
    public double signal2;
    public boolean possible;

    public ValueSignal(int card, boolean possible) {
        this.card = card;
        // Both scores start at -10 until a caller assigns them.
        this.signal = -10.0;
        this.signal2 = -10;
        this.possible = possible;
    }

    @Override
    public String toString() {
        return String.format(Locale.US,"idx=%d signal=%.3f/%.3f %s [%s]", card, signal, signal2, (possible ? "OK" : "NO"), CardUtil.cardName(card));
    }
}
