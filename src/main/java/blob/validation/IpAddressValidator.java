package blob.validation;

/**
 * Lets any character be typed, and checks the full text through Ipv4Validator.isIpv4 as a dotted
 * four-part address with each part in 0..255.
 */
public final class IpAddressValidator implements Validator
{
    @Override public final boolean acceptsChar( CharSequence text, char c )
    {
        return true;
    }

    @Override public final boolean isValid( CharSequence text ) {
        return Ipv4Validator.isIpv4( text.toString() );
    }

    @Override public final String format( String text ) {
        return text;
    }

    @Override public final String describe() {
        return "IP address";
    }

}
