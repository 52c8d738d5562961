package blob.validation;

/**
 * Valid when the text parses as an int within min..max inclusive; while typing, only digits are
 * accepted.
 */
public final class IntRangeValidator implements Validator
{
    private final int min, max;

    public IntRangeValidator( int min, int max ) {
        this.min = min;
        this.max = max;
    }

    @Override public final boolean acceptsChar( CharSequence text, char c ) {
        return c >= '0' && c <= '9';
    }

    @Override public final boolean isValid( CharSequence text ) {
        try {
            final int i = Integer.parseInt( text.toString() );
            return i >= min && i <= max;
        }
        catch ( NumberFormatException e ) {
            // Non-numeric text, or a number too large for an int, counts as invalid instead of
            // throwing.
            return false;
        }
    }

    @Override public final String describe() {
        return "Number " + min + "-" + max;
    }
}
