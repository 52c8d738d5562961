/*
 * Checks IPv4 text in two ways. isIpv4 splits a complete address on dots and range-checks four
 * numbers. isValid runs a character state machine that also accepts a partial address as it is
 * typed.
 */
package blob.validation;

public final class Ipv4Validator implements Validator
{
    public static boolean isIpv4( String ip ) {
        // Exactly four dot-separated parts are required, and each must parse as an int in 0..255.
        final String[] octets = ip.split( "\\." );
        if ( octets.length != 4 )
            return false;

        for ( String octet : octets ) {
            try {
                final int value = Integer.parseInt( octet );
                if ( value < 0 || value > 255 )
                    return false;

            } catch ( NumberFormatException e ) {
                return false;
            }
        }

        return true;
    }

    @Override public final boolean acceptsChar( CharSequence text, char c ) {
        // Judges the text as given, without the new character.
        return isValid( text );
    }

    @Override public final boolean isValid( CharSequence text ) {
        // The state counts digits in the current part: 0 needs a digit, 1 and 2 take a digit or a
        // dot, and 3 needs a dot.
        int state = 0;
        int octet = 0;
        int octetCount = 0;

        for ( int i = 0; i < text.length(); ++i ) {
            final char ch = text.charAt( i );

            switch ( state ) {
                case 0: {
                    if ( !isDigit( ch ) )
                        return false;
                    state = 1;
                    octet = ch - 0x30;
                    break;}

                case 1:
                case 2: {
                    if ( isDot( ch ) ) {
                        ++octetCount;
                        state = 0;
                    }
                    else if ( isDigit( ch ) ) {
                        octet = octet * 10 + (ch - 0x30);
                        // A part above 255 fails at once; "256" fails on its third digit.
                        if ( octet > 255 )
                            return false;
                        ++state;
                    }
                    else {
                        return false;
                    }
                    break;}

                case 3: {
                    if ( !isDot( ch ) )
                        return false;
                    ++octetCount;
                    state = 0;
                }
            }
        }

        // At most three dots, so partial text such as "192.16" is valid.
        return octetCount <= 3;
    }

    @Override public final String format( String text ) {
        return "";
    }

    @Override public final String describe() {
        return "IP address";
    }

    private static boolean isDot( char ch ) {
        return ch == '.';
    }

    private static boolean isDigit( char ch ) {
        return (ch >= '0' && ch <= '9');
    }
}
