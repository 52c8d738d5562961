package blob.validation;

/**
 * Lets through only the printable ASCII characters that a console can show in a name; line
 * breaks too when made for multi-line text.
 */
public final class NullOption implements Validator
{
    private final boolean multiline;

    public NullOption() {
        this( false );
    }

    public NullOption( boolean multiline ) {
        this.multiline = multiline;
    }

    @Override public final boolean acceptsChar( CharSequence text, char c ) {
        return (c >= 0x20 && c < 0x7f) || (multiline && c == '\n');
    }

    @Override public final boolean isValid( CharSequence text ) {
        for ( int i = 0; i < text.length(); ++i ) {
            if ( !acceptsChar( text, text.charAt( i ) ) )
                return false;
        }
        return true;
    }

    @Override public final String format( String text ) {
        final StringBuilder sb = new StringBuilder( text.length() );
        for ( int i = 0; i < text.length(); ++i ) {
            if ( acceptsChar( text, text.charAt( i ) ) )
                sb.append( text.charAt( i ) );
        }
        return sb.toString();
    }

    @Override public final String describe() {
        return multiline ? "Printable characters and line breaks" : "Printable characters";
    }
}
