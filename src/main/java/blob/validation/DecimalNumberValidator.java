/*
 * Accepts digits freely, and counts separators, signs and extra allowed characters in the text to
 * decide whether another such character may pass.
 */
package blob.validation;

/**
 * Accepted forms:
 * <pre>
 *  1.2
 *  -1.2
 *  +1.2
 * </pre>
 */
public final class DecimalNumberValidator implements Validator
{
    final char[] allowedChars;

    public DecimalNumberValidator() {
        this.allowedChars = new char[0];
    }

    public DecimalNumberValidator( char[] allowedChars ) {
        this.allowedChars = allowedChars;
    }

    @Override public final boolean acceptsChar( CharSequence text, char c ) {
        return acceptsDecimalChar( text, c );
    }

    @Override public final boolean isValid( CharSequence text ) {
        return Validator.validateAll( text, this );
    }

    @Override public final String describe() {
        return "Decimal number";
    }

    private boolean acceptsDecimalChar( CharSequence text, char c ) {
        if ( c >= '0' && c <= '9' )
            return true;

        int dotCount = 0;
        int signIndex = -1;
        int signCount = 0;
        int allowedCount = 0;

        for ( int i = 0; i < text.length(); ++i ) {
            final char ch = text.charAt( i );

            switch ( ch ) {
                case '.':
                // A comma counts the same as a dot.
                case ',': ++dotCount; break;
                case '+':
                case '-': {
                    if ( signIndex == -1 )
                        signIndex = i;
                    ++signCount;
                    break;}
                default:
                    if ( isAllowedChar( ch ) ) {
                        ++allowedCount;
                    }
            }
        }

        // Extra allowed characters pass while the text holds fewer than two of them.
        if ( isAllowedChar( c ) ) {
            return allowedCount < 2;
        }

        switch ( c ) {
            case '.':
            // Through validateAll the text is the whole string, so the count includes the
            // character itself: "1.2" passes and "1.2.3" fails.
            case ',': return dotCount < 2;
            case '-':
            // A sign passes only when the text holds one sign and it sits at index 0: "-1.2"
            // passes, while "1-2" fails because its first sign is at index 1.
            case '+': return signCount < 2 && signIndex == 0;
            default:  return false;
        }
    }

    private boolean isAllowedChar( char ch ) {
        for ( int i = 0; i < allowedChars.length; ++i ) {
            if ( allowedChars[i] == ch )
                return true;
        }
        return false;
    }
}
