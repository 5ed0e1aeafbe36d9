/*
 * Mutable record for one theme entry: names, loader type, file, region, position and size arrays,
 * scaling, texture filtering and alignment, plus a link to the root property of a path chain.
 * toString renders a one-line debug summary of the main fields.
 */
package de.teltavia.common.theme;

import com.badlogic.gdx.graphics.Texture;

import java.util.Arrays;
import java.util.List;

/**
 * Class for one theme property.
 */
public class ThemeProperty
{
    /** Simple indexing. */
    public int index = -1;
    public String name;
    public String parent;
    public LoaderType type;
    public ThemePropertyFilterEnum filter;
    public String filename;
    public String suffix;
    public String region;
    public String extraDir;
    /**
     * x, y, width and height are arrays. toString prints x and y whole through Arrays.toString,
     * which yields "null" when they are unset.
     */
    public float[] x;
    public float[] y;
    public float[] width;
    public float[] height;
    public float dx;
    public float dy;
    public float scale;
    public float extraSize;
    public float animationSpeed;
    public boolean noScale;
    public float[] border;
    public Alignment align;
    public Texture.TextureFilter minFilter;
    public Texture.TextureFilter magFilter;
    public Integer screen;
    /** Path property. */
    public List<String> chain;
    /** Root node of the path chain. */
    public ThemeProperty rootProperty;

    @Override
    public String toString()
    {
        // The capacity 160 is only an initial size hint. chain prints as "NO" when null; otherwise
        // it prints its size and then the root's name, or "NO" when there is no root.
        return new StringBuilder(160)
                .append("PROP:'").append(name).append("': [")
                .append(filename).append("] (").append(type).append(") parent=")
                .append(parent)
                .append(" r=").append(region)
                .append(" xy=(")
                .append(Arrays.toString(this.x))
                .append(",")
                .append(Arrays.toString(this.y))
                .append(";").append(this.align).append(") ")
                .append(" extra=").append(extraSize)
                .append(" chain=").append((null == chain) ? "NO"
                                          : chain.size() + " root=" + ((null == rootProperty) ? "NO"
                                                  : rootProperty.name))
                .toString();
    }

}
