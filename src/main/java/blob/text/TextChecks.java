package blob.text;

/**
 * Checks on text typed or sent in by a user.
 */
public final class TextChecks {
    private TextChecks() {
    }

    /** True for a non-empty string of the digits 0 to 9 only (no sign, no spaces). */
    public static boolean isDigits(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }
}
