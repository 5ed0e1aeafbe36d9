package de.teltavia.common.util;

import com.badlogic.gdx.math.RandomXS128;

import de.teltavia.common.CommonConfig;

import java.util.Random;

/**
 * Provide a global random object. Set seed in CommonConfig.RANDOM_SEED(), eg for testing a defined
 * number of calls to the Random object.
 */
public class Rnd
{
    private static Rnd instance = null;
    private Random rnd = null;

    /**
     * The config is read only here; later config changes do not affect the existing instance. A
     * seed of 0 means unseeded; any other value gives a repeatable sequence.
     */
    private Rnd()
    {
        if (CommonConfig.instance().RANDOM_USE_XS128())
        {
            if (0 != CommonConfig.instance().RANDOM_SEED())
            {
                this.rnd = new RandomXS128(CommonConfig.instance().RANDOM_SEED());
            }
            else
            {
                this.rnd = new RandomXS128();
            }
        }
        else
        {
            if (0 != CommonConfig.instance().RANDOM_SEED())
            {
                this.rnd = new Random(CommonConfig.instance().RANDOM_SEED());
            }
            else
            {
                this.rnd = new Random();
            }
        }
    }

    public static Rnd instance()
    {
        // Created lazily on the first call.
        if (null == instance)
            instance = new Rnd();
        return instance;
    }

    public Random rnd()
    {
        return this.rnd;
    }

    /**
     * Use Knuth Fisher-Yates shuffle.
     */
    public static void shuffle(int[] a, Random r)
    {
        // other is drawn from 0..i inclusive, so an element may stay in place; this keeps all
        // permutations equally likely. Arrays of length 0 or 1 are unchanged, and the same seeded
        // Random gives the same order.
        for (int i = a.length - 1; i > 0; i--)
        {
            int index = i;
            int other = r.nextInt(i + 1);
            // swap
            int t = a[index];
            a[index] = a[other];
            a[other] = t;
        }
    }

    /**
     * Use Knuth Fisher-Yates shuffle for list of numbers.
     */
    public void shuffle(int[] a)
    {
        shuffle(a, this.rnd);
    }

    /**
     * Use Knuth Fisher-Yates shuffle for list of bytes.
     */
    public static void shuffle(byte[] a, Random r)
    {
        // Same algorithm as the int version.
        for (int i = a.length - 1; i >= 1; i--)
        {
            int index = i;
            int other = r.nextInt(i + 1);
            // swap
            byte t = a[index];
            a[index] = a[other];
            a[other] = t;
        }
    }

    public void shuffle(byte[] a)
    {
        shuffle(a, this.rnd);
    }

}
