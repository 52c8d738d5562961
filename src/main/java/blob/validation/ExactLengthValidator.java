package blob.validation;

import blob.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Valid only when the text length equals one of the given lengths; typing is never blocked, and
 * format truncates to the first length.
 */
public final class ExactLengthValidator implements Validator
{
    private final int[] lengths;

    public ExactLengthValidator( int... lengths ) {
        this.lengths = lengths;
    }

    @Override public final boolean acceptsChar( CharSequence text, char c ) {
        return true;
    }

    @Override public final boolean isValid( CharSequence text ) {
        for ( int length : lengths ) {
            if ( text.length() == length )
                return true;
        }
        return false;
    }

    @Override public final String format( String text ) {
        return StringUtils.truncate( text, lengths[0] );
    }

    @Override public final String describe() {
        List<String>  lengths = new ArrayList<>( this.lengths.length );

        for ( int length : this.lengths ) {
            lengths.add( String.valueOf( length ) );
        }

        // Lists the lengths joined by " or "; lengths 4 and 8 give "Length must be 4 or 8".
        return "Length must be " + StringUtils.join( " or ", lengths );
    }
}
