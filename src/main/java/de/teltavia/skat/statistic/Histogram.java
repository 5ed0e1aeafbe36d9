/*
 * Counts values into equally wide bins over a fixed range from..to, tracking the total count and
 * the largest bin count. add maps an item to a bin through item2idx, and idx2item maps a bin back
 * to its centre. getBin, getValue, mean and the print methods read counts back through that same
 * pair; getValue and mean divide by the total count. load and save write the whole object to and
 * from a JSON file via libGDX. Only the constructors taking a range allocate bins, so the
 * no-argument one, which load also uses, leaves bins null until JSON fills it.
 */
package de.teltavia.skat.statistic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

import de.teltavia.skat.Config;

import java.util.Arrays;
import java.util.Locale;

public class Histogram {
    public static Locale locale = Locale.getDefault();
    protected boolean ignoreBounds = true; // if true add() does not throw exceptions, but corrects if out of bounds

    protected String name;
    protected int[] bins;
    protected int cnt;
    protected double from;
    protected double to;
    protected int max; // maximum value in bins

    public Histogram() { }

    public Histogram(double from, double to, int bins) {
        this.name = null;
        this.bins = new int[bins];
        this.cnt = 0;
        this.from = from;
        this.to = to;
        this.max = 0;
    }

    public Histogram(Histogram h) {
        this.name = h.name;
        if (h.bins != null) {
            this.bins = Arrays.copyOf(h.bins, h.bins.length);
        }
        this.cnt = h.cnt;
        this. from = h.from;
        this. to = h.to;
        this. max = h.max;
    }

    public Histogram(double from, double to, int bins, String name) {
        this(from, to, bins);
        this.name = name;
    }

    public double from() { return this.from;  }
    public double to() { return this.to;  }
    public double width() { return this.to-this.from;  }
    public int maxBin() { return this.max; }
    /**
     * Divides by the element count, so the result is NaN before anything was added.
     */
    public double maxValue() { return ((double) this.max)/this.cnt; }

    public String meanString(int digits) {
        // digits sets both the minimum width and the decimals: 2 builds the pattern %2.2f.
        String s = String.format(locale, "%" + digits + "." + digits + "f", mean());
        return s;
    }

    /**
     * Weights each bin centre by its count, so the result is only as precise as the bin width. It
     * is NaN when no elements were added and 0.0 when bins is null.
     */
    public double mean() {
        double s = 0.0;
        if (bins != null) {
            for (int i = 0; i < bins.length; i++) { s += idx2item(i) * getBin(i); }
            return s/this.cnt;
        }
        return 0.0;
    }

    public String name() {
        return this.name;
    }

    public int size() {
        return bins.length;
    }

    public int elements() {
        return this.cnt;
    }

    public int getBin(int bin) throws IndexOutOfBoundsException {
        if (bin < 0 || bin >= bins.length) {
            throw new IndexOutOfBoundsException("Histogram item out of range "+bin+" [0.."+(bins.length-1));
        }
        return bins[bin];
    }

    public double getValue(int bin) {
        return (double) getBin(bin)/(double) this.cnt;
    }

    /**
     * Unlike add, this always throws for items outside [from, to], whatever ignoreBounds says.
     */
    public int getBin(double item) throws IndexOutOfBoundsException {
        if (item < this.from || item > this.to) {
            throw new IndexOutOfBoundsException("Histogram item out of range "+item+" ["+this.from+".."+this.to);
        }
        int idx = item2idx(item);
        return getBin(idx);
    }

    public double getValue(double item) {
        return (double) getBin(item)/(double) this.cnt;
    }

    public double binWidth() {
        return idx2item(1) - idx2item(0);
    }

    /**
     * With from 0, to 10 and 5 bins, item 3.9 gives k 1.95 and bin 1. Item 10 gives k 5, which the
     * clamp moves to bin 4 so the closed upper bound is counted. Items below from give negative
     * indexes, so callers check bounds first.
     */
    public int item2idx(double item) {
        double k = (item - this.from) / (this.to - this.from) * bins.length;
        int idx = (int) Math.floor(k);
        if (idx >= bins.length) { idx = bins.length-1; }
        return idx;
    }

    /**
     * Returns the bin centre: with from 0, to 10 and 5 bins, bin 0 maps to 1.0 and bin 1 to 3.0,
     * which makes binWidth 2.0.
     */
    public double idx2item(int idx) {
        return  ((this.to - this.from) * (idx+0.5) / bins.length) + this.from;
    }

    /**
     * With ignoreBounds set, an out-of-range item is clamped to from or to and counted in the
     * first or last bin. max is updated here, so maxBin needs no scan.
     */
    public void add(double item) throws IndexOutOfBoundsException {
        if (item < this.from || item > this.to) {
            if (!ignoreBounds) {
                throw new IndexOutOfBoundsException("Histogram item out of range "+item+" ["+this.from+".."+this.to);
            } else {
                if (item < this.from) { item = this.from; } else if (item > this.to) { item = this.to; }
            }
        }
        int idx = item2idx(item);
        bins[idx]++;
        if (bins[idx] > this.max) { this.max = bins[idx]; }
        this.cnt ++;
    }

    public void print(StringBuilder b) {
        b.append("Mean; " + mean() + "\n");
        if (bins != null) {
            for (int i=0 ; i < bins.length ; i++) {
                double item = idx2item(i);
                // Looks the count up again through the bin centre, which maps back to bin i.
                String s = String.format(locale, "%d; %f; %f; %d", i, item, getValue(item), getBin(item));
                b.append( s + "\n");
            }
        }
    }

    public void print() {
        System.out.println("Mean; " + mean());
        if (bins != null) {
            for (int i=0 ; i < bins.length ; i++) {
                double item = idx2item(i);
                String s = String.format(locale, "%d; %f; %f; %d", i, item, getValue(item), getBin(item));
                System.out.println(s);
            }
        }
    }

    public double value(int bin) {
        double item = idx2item(bin);
        return item;
    }

    public String valueString(int bin, int digits) {
        double item = value(bin);
        String s = String.format(locale, "%" + digits + "." + digits + "f", item);
        return s;
    }

    /**
     * The item is the bin centre. Even and odd bins put
     * their share in different columns.
     */
    public void printSpaced() {
        for (int i=0 ; i < bins.length ; i++) {
            double item = idx2item(i);
            String s;
            if (i%2 == 0) {
                s = String.format(locale, "%d; %f; %f; 0; %d", i, item, getValue(item), getBin(item));
            } else {
                s = String.format(locale, "%d; %f; 0; %f; %d", i, item, getValue(item), getBin(item));
            }
            System.out.println(s);
        }
    }


    /**
     * A missing file and unparsable JSON both yield an instance from the no-argument constructor,
     * whose bins is null.
     */
    public static Histogram load(String file) {
        FileHandle fh = Gdx.files.absolute(file);
        Histogram t;
        if (!fh.exists()) {
            Gdx.app.debug(Config.instance().TAG(),"Creating new game in load().");
            t = new Histogram();
        } else {
            String text = fh.readString();
            Gdx.app.debug(Config.instance().TAG(),"Loaded file "+fh.name());
            Json json = new Json();
            try {
                t = json.fromJson(Histogram.class, text);
            } catch (Exception e) {
                Gdx.app.error(Config.instance().TAG(), "Incompatible save state.");
                t = new Histogram();
            }
        }
        return t;
    }

    public void save(String file) {
        Json json = new Json();
        String text = json.prettyPrint(this);
        FileHandle fh = Gdx.files.absolute(file);
        // Passing false overwrites any existing file instead of appending.
        fh.writeString(text, false);
        Gdx.app.debug(Config.instance().TAG(),"Wrote file "+fh.name()+" sucess="+fh.exists());
    }
}
