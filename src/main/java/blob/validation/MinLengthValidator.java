package blob.validation;

import blob.util.StringUtils;

/**
 * Requires at least 8 characters, fixed by the constructor. Typing is never blocked, and format
 * pads shorter text with spaces up to 8.
 */
public final class MinLengthValidator implements Validator
{
    public final int minLength;

    public MinLengthValidator() {
        this.minLength = 8;
    }

    @Override public final boolean acceptsChar( CharSequence text, char c ) {
        return true;
    }

    @Override public final boolean isValid( CharSequence text ) {
        return text.length() >= minLength;
    }

    @Override public final String format( String text ) {
        final int padLen = minLength - text.length();
        // Text already 8 or more characters long is returned unchanged.
        if ( padLen > 0 ) {
            text = StringUtils.padTo( text, minLength, ' ', true );
        }
        return text;
    }

    @Override public final String describe() {
        return "Min length " + minLength;
    }
}
