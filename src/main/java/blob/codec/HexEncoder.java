package blob.codec;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 text coding of byte arrays, steered by flags: {@link #NO_PADDING} leaves out the
 * trailing '=', {@link #NO_WRAP} writes one line instead of lines of 76 characters,
 * {@link #CRLF} ends wrapped lines with CR LF and {@link #URL_SAFE} uses '-' and '_' in place
 * of '+' and '/'.
 */
public final class HexEncoder
{
    public static final int NO_PADDING = 1;
    public static final int NO_WRAP = 2;
    public static final int CRLF = 4;
    public static final int URL_SAFE = 8;

    private HexEncoder()
    {
    }

    /**
     * Encodes the bytes; wrapped output also ends with a line break.
     */
    public static String encode(byte[] input, int flags)
    {
        Base64.Encoder encoder = (flags & URL_SAFE) != 0 ? Base64.getUrlEncoder() : Base64.getEncoder();
        if ((flags & NO_PADDING) != 0)
            encoder = encoder.withoutPadding();
        String text = encoder.encodeToString(input);
        if ((flags & NO_WRAP) != 0)
            return text;
        String eol = (flags & CRLF) != 0 ? "\r\n" : "\n";
        StringBuilder sb = new StringBuilder(text.length() + text.length() / 76 * 2 + 2);
        for (int i = 0; i < text.length(); i += 76)
            sb.append(text, i, Math.min(text.length(), i + 76)).append(eol);
        return sb.toString();
    }

    /**
     * Decodes the text; line breaks and other white space are skipped and the padding may be left
     * out.
     * @throws IllegalArgumentException if the text is not valid for the alphabet that the flags
     *                                  choose
     */
    public static byte[] decode(String input, int flags)
    {
        StringBuilder sb = new StringBuilder(input.length());
        for (int i = 0; i < input.length(); i++)
        {
            char c = input.charAt(i);
            if (!Character.isWhitespace(c))
                sb.append(c);
        }
        byte[] text = sb.toString().getBytes(StandardCharsets.ISO_8859_1);
        return ((flags & URL_SAFE) != 0 ? Base64.getUrlDecoder() : Base64.getDecoder()).decode(text);
    }
}
