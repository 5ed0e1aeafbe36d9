package de.teltavia.common.theme;

/**
 * Screen orientation.
 */
public enum Orientation
{
    NONE,
    LANDSCAPE,
    PORTRAIT;

    /**
     * Get suffix token for screen orientation.
     * @return token
     */
    public String toToken()
    {
        // NONE yields a single space, not an empty string.
        return (this == LANDSCAPE) ? "l" : (this == PORTRAIT) ? "p" : " ";
    }

    /**
     * Integer representation for indices.
     * @return 0 for landscape, 1 for portrait, -1 otherwise
     */
    public int toInt()
    {
        // NONE gives -1, so callers must check it before using the result as an array index.
        return (this == LANDSCAPE) ? 0 : (this == PORTRAIT) ? 1 : -1;
    }
}
