package blob.codec;

/**
 * A tunable Caesar cipher.
 * <p>
 * Letters are shifted within their case's alphabet and digits within 0-9, cyclically.
 * Other characters are copied unchanged.
 */
public final class CaesarCipher
{
    /**
     * Applies a Caesar shift to the given text.
     * @param input the text to shift
     * @param shiftingAmount the number of places to shift, may be negative
     * @return the shifted text
     */
    public static String shift (String input, int shiftingAmount)
    {
        int length = input.length ();
        StringBuilder output = new StringBuilder ();
        for (int i = 0; i < length; i++)
        {
            char current = input.charAt (i);
            // Character.isLetter also accepts non-ASCII letters, but they are shifted as if their
            // range began at 'A' or 'a'.
            if (Character.isLetter (current))
            {
                if (Character.isUpperCase (current))
                {
                    output.append (rotateChar (current, 'A', shiftingAmount, 26));
                }
                else // lowercase
                {
                    output.append (rotateChar (current, 'a', shiftingAmount, 26));
                }
            }
            else if (current >= '0' && current <= '9')
            {
                // Only ASCII digits are rotated, within a range of 10.
                output.append (rotateChar (current, '0', shiftingAmount, 10));
            }
            else output.append (current);
        }
        return output.toString ();
    }

    /**
     * Shifts a character within the range starting at {@code base}.
     * @param c      the character to shift
     * @param base   code of the first character of the range
     * @param amount the number of places to shift
     * @param length the size of the range
     * @return the shifted character
     */
    private static char rotateChar (char c, int base, int amount, int length)
    {
        // With base 'a', 'c' gives an offset of 2.
        int offset = c - base;

        int remainder = offset + amount;
        // bring negative offsets back into range
        while (remainder < 0) remainder += length;
        // The modulo handles overshoot: offset 25 with amount 3 gives 28 % 26 = 2, so 'z' becomes
        // 'c'.
        return (char) (remainder % length + base);
    }
}
