package blob.log2;

/**
 * ANSI escape sequences that colour console output.
 */
public final class Ansi {

    public static final String RESET = "\u001B[0m";
    public static final String RED = "\u001B[0;31m";
    public static final String BLACK_BRIGHT = "\u001B[0;90m";

    private Ansi() {
    }
}
