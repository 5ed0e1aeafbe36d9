package de.teltavia.common.theme;

/**
 * A spline path of the theme: its points [x,y] in design units.
 */
public class PathProperty
{
    public String name;
    public float[][] data;
    public Alignment align;
    public boolean continuous;
    public int samples;
    public float speed;
}
