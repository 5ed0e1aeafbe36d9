package de.teltavia.common.util;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

public class PixmapUtil
{

    private PixmapUtil()
    {
    }

    /**
     * Create an integer value from int R,G,B and A values.
     * @return integer R|G|B|Alpha
     */
    public static int rgba8888I(int r, int g, int b, int a)
    {
        // Each channel must be 0..255: wider values spill into the next higher channel, or off the
        // top for r. E.g. (255, 0, 0, 255) gives 0xFF0000FF.
        int value = r << 24 | g << 16 | b << 8 | a;
        return value;
    }

    /**
     * Extract R from integer r|g|b|alph
     */
    public static int RfromRgba8888I(int value)
    {
        // Unsigned shift, so red 255 comes back as 255, not negative.
        return (value & 0xff000000) >>> 24;
    }

    /**
     * Extract G from integer r|g|b|alph
     */
    public static int GfromRgba8888I(int value)
    {
        return (value & 0x00ff0000) >>> 16;
    }

    /**
     * Extract B from integer r|g|b|alph
     */
    public static int BfromRgba8888I(int value)
    {
        return (value & 0x0000ff00) >>> 8;
    }

    /**
     * Extract alpha value fhrom integer r|g|b|alph
     */
    public static int AfromRgba8888I(int value)
    {
        return (value & 0x000000ff);
    }

    /**
     * Check if pixmap has an alpha channel.
     * @param pm Pixmap to analyse
     * @return true if alpha channel present
     */
    public static boolean pixmapFormatHasAlpha(Pixmap pm)
    {
        // Only these three formats count; any other, e.g. Alpha, reports false.
        return pm.getFormat() == Pixmap.Format.RGBA4444 ||
                pm.getFormat() == Pixmap.Format.RGBA8888 ||
                pm.getFormat() == Pixmap.Format.LuminanceAlpha;
    }

    /**
     * Shrink a pixmap to a given size.
     * If createAlpha is true a new alpha channel is added to the pixmap, else no alpha channel
     * will be added and the original buffer is resized.
     */
    public static Pixmap shrinkPixmap(Pixmap pm, boolean createAlpha, int width, int height)
    {
        // Scales to width x height in either direction, so it can also enlarge. The caller owns
        // the returned pixmap.
        Pixmap out = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        Pixmap.Blending orgBlend = out.getBlending();
        // None makes draws into out replace pixels, alpha included, instead of compositing over
        // them. It is restored before returning.
        out.setBlending(Pixmap.Blending.None);
        out.setColor(0, 0, 0, 0);
        out.drawPixmap(pm, 0, 0, pm.getWidth(), pm.getHeight(), 0, 0, out.getWidth(), out.getHeight());

        // alpha channel generation for very dark pixels
        if (createAlpha)
        {
            for (int h = 0; h < out.getHeight(); h++)
            {
                for (int w = 0; w < out.getWidth(); w++)
                {
                    int value = out.getPixel(w, h);
                    int R = RfromRgba8888I(value);
                    int G = GfromRgba8888I(value);
                    int B = BfromRgba8888I(value);
                    // Near-black pixels get alpha equal to their brightest channel, so (10, 4, 15)
                    // gets alpha 15; brighter pixels keep their alpha.
                    if (R <= 15 && G <= 15 && B <= 15)
                    {
                        int alph = Math.max(Math.max(R, G), B);
                        value = rgba8888I(R, G, B, alph);
                    }
                    out.drawPixel(w, h, value);
                }
            }
        }
        out.setBlending(orgBlend);
        return out;
    }

    /**
     * Shrink a pixmap to a given size from an integer array of ARGB values.
     * If createAlpha is true a new alpha channel is added to the pixmap, else no alpha channel
     * will be added and the original buffer is resized.
     */
    public static Pixmap shrinkPixmap(int[] pixels, boolean createAlpha, int width, int height, int orgwidth, int orgheight)
    {
        // pixels are row-major ARGB and must hold at least orgwidth * orgheight entries.
        Pixmap pm = new Pixmap(orgwidth, orgheight, Pixmap.Format.RGBA8888);
        boolean hasAlpha = false;

        for (int h = 0; h < orgheight; h++)
        {
            for (int w = 0; w < orgwidth; w++)
            {
                int idx = (h * orgwidth) + w;
                int argb = pixels[idx];
                int alpha = (argb & 0xff000000) >>> 24;
                int red = (argb & 0x00ff0000) >>> 16;
                int green = (argb & 0x0000ff00) >>> 8;
                int blue = (argb & 0x000000ff);

                int v = PixmapUtil.rgba8888I(red, green, blue, alpha);
                pm.drawPixel(w, h, v);
                // A single pixel below full opacity marks the whole source as having alpha.
                if (alpha < 255)
                {
                    hasAlpha = true;
                }
            }
        }
        // shrink: generate an alpha channel only if the source had none
        Pixmap out = PixmapUtil.shrinkPixmap(pm, !hasAlpha, width, height);
        // The temporary full-size copy is freed here; only the shrunk result survives.
        pm.dispose();

        return out;
    }

    /**
     * Create a new Pixmap from an integer array of ARGB int values.
     */
    public static Pixmap createPixmap(int[] pixels, int width, int height)
    {
        // Converts ARGB to RGBA, e.g. 0x80FF0000 becomes 0xFF000080. The caller must dispose the
        // result.
        Pixmap pm = new Pixmap(width, height, Pixmap.Format.RGBA8888);

        for (int h = 0; h < height; h++)
        {
            for (int w = 0; w < width; w++)
            {
                int idx = (h * width) + w;
                int argb = pixels[idx];
                int alpha = (argb & 0xff000000) >>> 24;
                int red = (argb & 0x00ff0000) >>> 16;
                int green = (argb & 0x0000ff00) >>> 8;
                int blue = (argb & 0x000000ff);

                int v = PixmapUtil.rgba8888I(red, green, blue, alpha);
                pm.drawPixel(w, h, v);
            }
        }
        return pm;
    }

    /**
     * Copies pixmap to another size and writes it to the given file handle.
     */
    public static void copyPixmap(FileHandle from, FileHandle to)
    {
        // Any load or write failure is swallowed without report.
        try
        {
            Pixmap pm = new Pixmap(from);
            try
            {
                // Zero-sized sources are skipped and nothing is written.
                if (0 != pm.getWidth() && 0 != pm.getHeight())
                {
                    // Output is always 184 x 184, so non-square sources are stretched.
                    Pixmap out = new Pixmap(184, 184, Pixmap.Format.RGBA8888);
                    try
                    {
                        out.drawPixmap(pm, 0, 0, pm.getWidth(), pm.getHeight(), 0, 0, out.getWidth(), out.getHeight());
                        PixmapIO.writePNG(to, out);
                    }
                    finally
                    {
                        out.dispose();
                    }
                }
            }
            finally
            {
                pm.dispose();
            }
        }
        catch (Exception t)
        {

        }
    }
}
