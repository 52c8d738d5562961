package blob.filter;

import blob.validation.Validator;

/**
 * Lets through only the characters a console stores in a name: printable ASCII (space to '~').
 */
public final class NameFilter implements Validator
{
    private static boolean isNameChar( char c )
    {
        return c >= ' ' && c <= '~';
    }

    @Override public final boolean acceptsChar( CharSequence currentValue, char c )
    {
        return isNameChar( c );
    }

    @Override public final boolean isValid( CharSequence currentValue )
    {
        for ( int i = 0; i < currentValue.length(); i++ )
        {
            if ( !isNameChar( currentValue.charAt( i ) ) ) return false;
        }
        return true;
    }

    @Override public final String describe()
    {
        return "Printable ASCII characters only";
    }
}
