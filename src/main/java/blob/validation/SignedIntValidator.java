package blob.validation;

/**
 * Allows only digits and minus signs and checks each character of the text on its own, so "-12" is
 * valid, as are "1-2" and empty text.
 */
public final class SignedIntValidator implements Validator
{
    @Override public final boolean acceptsChar( CharSequence text, char c ) {
        return isSignedDigit( c );
    }

    @Override public final boolean isValid( CharSequence text ) {
        return Validator.validateAll( text, this );
    }

    @Override public final String describe() {
        return "Signed int";
    }

    private static boolean isSignedDigit( char c ) {
        return (c >= '0' && c <= '9') || c == '-';
    }
}
