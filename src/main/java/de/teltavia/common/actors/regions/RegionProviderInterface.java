package de.teltavia.common.actors.regions;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Supplies the region an actor draws at time t. A negative index animates, a positive one pins a
 * frame. The position (x, y and shift) is used when the region is not placed by the theme.
 */
public abstract class RegionProviderInterface
{
    protected String name;
    protected int index;
    protected boolean isVisible;
    /** Null means the color of the actor. */
    protected Color color;
    protected boolean autoTheme;
    /** libGDX Align bits. */
    protected int alignment;
    private float x, y, shiftX, shiftY;

    public abstract TextureRegion getRegion(float t);

    public abstract int size();

    /** Drops cached regions, e.g. after a theme or size change. */
    public abstract void reset();

    public String name()
    {
        return name;
    }

    public void setName(final String name)
    {
        this.name = name;
    }

    public void setIndex(final int index)
    {
        this.index = index;
    }

    public boolean isVisible()
    {
        return isVisible;
    }

    public void setVisible(final boolean visible)
    {
        isVisible = visible;
    }

    public Color getColor()
    {
        return color;
    }

    public void setColor(final Color color)
    {
        this.color = color;
    }

    public boolean isAutoTheme()
    {
        return autoTheme;
    }

    public void setAutoTheme(final boolean autoTheme)
    {
        this.autoTheme = autoTheme;
    }

    public int alignment()
    {
        return alignment;
    }

    public float getX()
    {
        return x;
    }

    public float getY()
    {
        return y;
    }

    public void setShift(final float dx, final float dy)
    {
        shiftX = dx;
        shiftY = dy;
    }

    public float getShiftX()
    {
        return shiftX;
    }

    public float getShiftY()
    {
        return shiftY;
    }
}
