package blob.validation;

public interface Validator
{
    /**
     * @param currentValue is passed to monitor the previous value,
     *      enabling one to accept a char that would otherwise fail.
     */
    boolean acceptsChar( CharSequence currentValue, char c );

    boolean isValid( CharSequence currentValue );

    default String  format( String s ) {
        return s;
    }

    /**
     * Passes the whole text, not a prefix, as the current value for every character.
     */
    static boolean validateAll( CharSequence cs, Validator validator ) {
        for ( int i = 0; i < cs.length(); ++i ) {
            if ( !validator.acceptsChar( cs, cs.charAt( i ) ) )
                return false;
        }
        return true;
    }

    /**
     * Short human-readable description of the rule.
     */
    String describe();
}
