/*
 * Builds a SHA-1 digest from values written as the bytes of their string form, so callers feed
 * fields in a fixed order and then read the hex result with asString. The static sha1 hashes a
 * single string directly. If SHA-1 is unavailable, crypt is null, every update does nothing and
 * asString returns null.
 */
package de.teltavia.common.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Signature
{

    private MessageDigest crypt;

    public Signature()
    {
        try
        {
            this.crypt = MessageDigest.getInstance("SHA-1");
            this.crypt.reset();
        }
        catch (NoSuchAlgorithmException e)
        {
            this.crypt = null;
        }
    }

    public void update(boolean b)
    {
        if (null != crypt)
        {
            // Values are hashed as text with no separator, so update(1) followed by update(23)
            // gives the same digest as update(12) followed by update(3).
            this.crypt.update(String.valueOf(b).getBytes());
        }
    }

    public void update(int i)
    {
        if (null != crypt)
        {
            this.crypt.update(String.valueOf(i).getBytes());
        }
    }

    public void update(int[] is)
    {
        if (null != crypt && null != is)
        {
            for (int i : is)
            {
                this.crypt.update(String.valueOf(i).getBytes());
            }
        }
    }

    public void update(boolean[] bs)
    {
        if (null != crypt && null != bs)
        {
            for (boolean b : bs)
            {
                this.crypt.update(String.valueOf(b).getBytes());
            }
        }
    }

    public void update(long l)
    {
        if (null != crypt)
        {
            this.crypt.update(String.valueOf(l).getBytes());
        }
    }

    /**
     * Multiply float value and round to (int).
     * @param f floating point value
     * @param multiply multiplicator (eg 100 for 2 digits precision)
     */
    public void update(float f, int multiply)
    {
        if (null != crypt)
        {
            // The cast truncates toward zero rather than rounding, e.g. 1.239f with multiply 100
            // is hashed as "123".
            int x = (int)(multiply * f);
            this.crypt.update(String.valueOf(x).getBytes());
        }
    }

    public void update(String s)
    {
        if (null != crypt && null != s)
        {
            this.crypt.update(s.getBytes());
        }
    }

    public void update(String[] ss)
    {
        if (null != crypt && null != ss)
        {
            for (String s : ss)
            {
                if (null != s)
                {
                    this.crypt.update(s.getBytes());
                }
            }
        }
    }

    /**
     * digest() also resets the digest, so a second call covers only the updates made after the
     * first.
     */
    public String asString()
    {
        return (null == crypt) ? null : StringUtil.bytesToHex(crypt.digest());
    }


    public static String sha1(String s)
    {
        String s1 = null;
        try
        {
            MessageDigest crypt = MessageDigest.getInstance("SHA-1");
            crypt.reset();
            crypt.update(s.getBytes());
            s1 = StringUtil.bytesToHex(crypt.digest());
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        // Returns null if SHA-1 is unavailable. A null s throws NullPointerException at getBytes.
        return s1;
    }
}
