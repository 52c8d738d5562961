package blob.codec;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A tiny MD5 generator.
 */
public final class Md5Hasher
{
    /**
     * Creates an encoded MD5 hash of the string's UTF-8 bytes.
     * @return the encoded hash, {@code null} if UTF-8 is not supported
     */
    public static String hashString (String inputString)
    {
        try
        {
            // If md5 returns null, that null is passed straight to the encoder.
            return HexEncoder.encode (md5 (inputString.getBytes ("utf-8")), 3);
        }
        catch (UnsupportedEncodingException ex)
        {
            return null;
        }
    }

    /**
     * Computes MD5 hash of the provided content.
     * @return the hash bytes, {@code null} if MD5 is not available
     */
    public static byte[] md5 (byte[] b)
    {
        try
        {
            final MessageDigest d5 = MessageDigest.getInstance ("MD5");
            return d5.digest (b);
        }
        catch (NoSuchAlgorithmException e)
        {
            // A missing MD5 algorithm is only printed and returns null, so callers must check the
            // result.
            e.printStackTrace ();
            return null;
        }
    }
}
