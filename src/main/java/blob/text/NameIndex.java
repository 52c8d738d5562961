package blob.text;

/**
 * The index a numbered name carries at its end, such as the 3 of the rack entry
 * "enVirtualInternalFX3".
 */
public final class NameIndex {
    private NameIndex() {
    }

    /** The number formed by the digits at the end of the name; throws when it ends in none. */
    public static int parse(String name) {
        int start = name.length();
        while (start > 0 && Character.isDigit(name.charAt(start - 1))) {
            start--;
        }
        return Integer.parseInt(name.substring(start));
    }
}
