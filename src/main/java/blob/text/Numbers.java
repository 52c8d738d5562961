package blob.text;

/**
 * Turns numbers into the text shown in labels, such as a one-based channel number.
 */
public final class Numbers {
    private Numbers() {
    }

    /** The number in plain decimal digits, with a leading minus sign when negative. */
    public static String toText(int number) {
        return Integer.toString(number);
    }
}
