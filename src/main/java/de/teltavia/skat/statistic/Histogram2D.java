/*
 * Counts value pairs on a square grid whose two axes share one from..to range and bin count,
 * stored row by row in a single flat int array. add clamps or rejects each coordinate like the
 * one-dimensional Histogram does. item2idx turns the pair into a flat index, and idx2itemX and
 * idx2itemY recover each axis's bin centre from that index. load and save use the same libGDX JSON
 * handling as Histogram.
 */
package de.teltavia.skat.statistic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

import de.teltavia.skat.Config;

import java.util.Arrays;
import java.util.Locale;

public class Histogram2D {
    public static Locale locale = Locale.getDefault();
    protected boolean ignoreBounds = true; // if true add() does not throw exceptions, but corrects if out of bounds

    protected String name;
    protected int[] bins;
    /**
     * Bins per axis: bins has rowIdx times rowIdx slots, and row y starts at index rowIdx*y.
     */
    protected int rowIdx;
    protected int cnt;
    protected double from;
    protected double to;
    protected int max; // maximum value in bins

    public Histogram2D() { }

    public Histogram2D(double from, double to, int bins) {
        this.name = null;
        this.bins = new int[bins*bins];
        this.rowIdx = bins;
        this.cnt = 0;
        this.from = from;
        this.to = to;
        this.max = 0;
    }

    /**
     * rowIdx is copied too, because every index conversion divides by it.
     */
    public Histogram2D(Histogram2D h) {
        this.name = h.name;
        if (h.bins != null) {
            this.bins = Arrays.copyOf(h.bins, h.bins.length);
        }
        this.cnt = h.cnt;
        this. from = h.from;
        this. to = h.to;
        this. max = h.max;
        this.rowIdx = h.rowIdx;
    }

    public Histogram2D(double from, double to, int bins, String name) {
        this(from, to, bins);
        this.name = name;
    }

    public double from() { return this.from;  }
    public double to() { return this.to;  }
    public double width() { return this.to-this.from;  }
    public int maxBin() { return this.max; }
    public double maxValue() { return ((double) this.max)/this.cnt; }

    public String name() { return this.name; }

    public int size() { return bins.length; }
    public int sizeX() { return rowIdx; }
    public int sizeY() { return rowIdx; }

    public int elements() {
        return this.cnt;
    }


    public double binWidthX() {
        return idx2itemX(1) - idx2itemX(0);
    }

    /**
     * Index rowIdx is the first cell of row 1, so this subtracts row 0's centre from row 1's,
     * giving one row's height.
     */
    public double binWidthY() {
        return idx2itemY(rowIdx) - idx2itemY(0);
    }

    /**
     * With from 0, to 10 and 5 bins per axis, (3.9, 7.2) gives column 1 and row 3, so flat index 1
     * + 5*3 = 16. A coordinate equal to to is clamped into the last column or row.
     */
    public int item2idx(double itemX, double itemY) {
        double kx = (itemX - this.from) / (this.to - this.from) * rowIdx;
        double ky = (itemY - this.from) / (this.to - this.from) * rowIdx;
        int idxX = (int) Math.floor(kx);
        int idxY = (int) Math.floor(ky);
        if (idxX >= rowIdx) { idxX = rowIdx-1; }
        if (idxY >= rowIdx) { idxY = rowIdx-1; }
        int idx = idxX + rowIdx*idxY;
        return idx;
    }

    public int getBin(int idx) { return bins[idx]; }

    /**
     * In that grid, index 16 has column 16 % 5 = 1 with centre 3.0; idx2itemY finds row 16 / 5 = 3
     * with centre 7.0.
     */
    public double idx2itemX(int idx) {
        int idxX = idx%rowIdx;
        return  ((this.to - this.from) * (idxX+0.5) / rowIdx) + this.from;
    }

    public double idx2itemY(int idx) {
        int idxY = idx/rowIdx;
        return  ((this.to - this.from) * (idxY+0.5) / rowIdx) + this.from;
    }

    /**
     * Each axis is checked and clamped on its own, so one coordinate may be corrected while the
     * other is kept.
     */
    public void add(double itemX, double itemY) throws IndexOutOfBoundsException {
        if (itemX < this.from || itemX > this.to) {
            if (!ignoreBounds) {
                throw new IndexOutOfBoundsException("Histogram itemX out of range " + itemX + " [" + this.from + ".." + this.to);
            } else {
                if (itemX < this.from) { itemX = this.from; } else if (itemX > this.to) { itemX = this.to; }
            }
        }
        if (itemY < this.from || itemY > this.to) {
            if (!ignoreBounds) {
                throw new IndexOutOfBoundsException("Histogram itemY out of range " + itemY + " [" + this.from + ".." + this.to);
            } else {
                if (itemY < this.from) { itemY = this.from; } else if (itemY > this.to) { itemY = this.to; }
            }
        }

        int idx = item2idx(itemX, itemY);
        System.out.println("ADD "+itemX+" "+itemY+" =>"+idx);
        bins[idx]++;
        if (bins[idx] > this.max) { this.max = bins[idx]; }
        this.cnt ++;
    }

    /**
     * Lists only nonempty cells by flat index; idx2itemX and idx2itemY turn an index back into
     * coordinates.
     */
    public void print() {
        if (bins != null) {
            for (int i=0 ; i < bins.length ; i++) {
                if (bins[i] > 0) { System.out.println("BIN["+i+"]="+bins[i]); }
            }
        }
    }

    /**
     * Same fallback as Histogram.load: a missing or unreadable file gives an instance with bins
     * null and rowIdx 0.
     */
    public static Histogram2D load(String file) {
        FileHandle fh = Gdx.files.absolute(file);
        Histogram2D t;
        if (!fh.exists()) {
            Gdx.app.debug(Config.instance().TAG(),"Creating new game in load().");
            t = new Histogram2D();
        } else {
            String text = fh.readString();
            Gdx.app.debug(Config.instance().TAG(),"Loaded file "+fh.name());
            Json json = new Json();
            try {
                t = json.fromJson(Histogram2D.class, text);
            } catch (Exception e) {
                Gdx.app.error(Config.instance().TAG(), "Incompatible save state.");
                t = new Histogram2D();
            }
        }
        return t;
    }

    public void save(String file) {
        Json json = new Json();
        String text = json.prettyPrint(this);
        FileHandle fh = Gdx.files.absolute(file);
        fh.writeString(text, false);
        // fh.exists() is checked after writing, so the log reports whether the file is present.
        Gdx.app.debug(Config.instance().TAG(),"Wrote file "+fh.name()+" sucess="+fh.exists());
    }
}
