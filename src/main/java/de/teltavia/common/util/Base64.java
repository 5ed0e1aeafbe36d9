package de.teltavia.common.util;

/**
 * Base64 with the calls and flags of Android's android.util.Base64.
 */
public class Base64
{
    public static final int NO_WRAP = 2;

    /**
     * Decodes s. Line breaks and other characters outside the alphabet are ignored, so a text
     * taken from an e-mail decodes too.
     */
    public static byte[] decode(String s, int flags)
    {
        return java.util.Base64.getMimeDecoder().decode(s);
    }

    public static String encodeToString(byte[] data, int flags)
    {
        if ((flags & NO_WRAP) != 0)
        {
            return java.util.Base64.getEncoder().encodeToString(data);
        }
        return java.util.Base64.getMimeEncoder(76, new byte[] { '\n' }).encodeToString(data) + "\n";
    }
}
