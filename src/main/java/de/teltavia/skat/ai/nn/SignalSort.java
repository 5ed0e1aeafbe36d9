/*
 * Sorts a signal vector from highest to lowest while remembering where each value came from. The
 * constructor wraps each value with its index, and sort() reorders the wrappers in place.
 * indices() and data() copy the current order into new arrays, so they reflect the sort only when
 * called after it.
 */
package de.teltavia.skat.ai.nn;

import java.util.Arrays;
import java.util.Comparator;

public class SignalSort {
    private Data[] data;

    public SignalSort(double[] signal) {
        data = new Data[signal.length];
        for (int i=0; i<signal.length; i++)
            data[i] = new Data(i,signal[i]);
    }

    /**
     * Example: for the signal {0.2, 0.9, 0.5}, calling this after sort() returns {1, 2, 0}.
     */
    public int[] indices() {
        int[] idx = new int[data.length];
        for (int i=0; i<idx.length; i++)
            idx[i]=data[i].idx;
        return idx;
    }

    public double[] data() {
        double [] d = new double[data.length];
        for (int i=0; i<d.length; i++)
            d[i]=data[i].signal;
        return d;
    }

    public void sort() {
        // Anonymous sort
        Comparator<Data> c = new Comparator<Data>() {
            @Override
            public int compare(Data o1, Data o2) {
                int i=0;
                if(o1 == null && o2 == null)
                    i = 0;
                else if (o1 == null)
                    i = 1;
                else if (o2 == null)
                    i = -1;
                else if (o1 == o2)
                    i = 0;
                else if (o1.signal < o2.signal)
                    i = 1;
                else if (o1.signal > o2.signal)
                    i = -1;

                return i;
            }
        };
        // Now sort
        Arrays.sort(data, c);
    }

    private class Data {
        int idx;
        double signal;
        public Data(int idx, double signal) {
            this.idx = idx;
            this.signal = signal;
        }
    }
}
