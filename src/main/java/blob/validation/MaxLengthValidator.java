package blob.validation;

import blob.util.StringUtils;

/**
 * Limits text to maxLength characters: typing passes while the given text is within the limit, and
 * format truncates longer text.
 */
public final class MaxLengthValidator implements Validator
{
    public final int maxLength;

    public MaxLengthValidator( int maxLength ) {
        this.maxLength = maxLength;
    }

    @Override public final boolean acceptsChar( CharSequence text, char c ) {
        // The character c itself is not counted.
        return isValid( text );
    }

    @Override public final boolean isValid( CharSequence text ) {
        return text.length() <= maxLength;
    }

    @Override public final String format( String text ) {
        return StringUtils.truncate( text, maxLength );
    }

    @Override public final String describe() {
        return "Max length " + maxLength;
    }
}
