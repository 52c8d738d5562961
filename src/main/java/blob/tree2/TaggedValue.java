/*
 * A named node holding an optional value and child entries, which toString renders as text with a
 * short type tag before each value.
 */
package blob.tree2;

import blob.util.StringUtils;

public final class TaggedValue {
    public String name;
    public Object value;
    public Object[] children = null;

    public TaggedValue() {
    }

    public TaggedValue( String name ) {
        this.name = name;
    }

    @Override public final String toString() {
        StringBuilder b = new StringBuilder( name + " " );

        if ( value != null ) {
            b.append( typeTag( value ) ).append( ": " ).append( value ).append( " " );
        }

        if ( children == null )
            return b.toString();

        for ( Object o : children ) {
            // Each nested node starts its own line after a bar, and its own children render the
            // same way.
            b.append( formatEntry( o ) ).append( " " );
        }

        return b.toString();
    }

    private static String formatEntry( Object o ) {
        if ( o instanceof TaggedValue )
            return "\n| " + o;
        if ( o instanceof byte[] )
            return "b: " + StringUtils.toHexDumpOf( (byte[])o, ((byte[])o).length );
        return typeTag( o ) + ": " + o.toString();
    }

    private static String typeTag( Object o ) {
        if ( o instanceof Double )
            return "f64";
        if ( o instanceof Float )
            return "f32";
        if ( o instanceof Integer )
            return "i32";
        if ( o instanceof Long )
            return "i64";
        if ( o instanceof String )
            return "s";
        if ( o instanceof Byte )
            return "b";
        if ( o instanceof Boolean )
            return "tf";
        // Types other than the listed boxed ones and String get a question mark tag.
        return "?";
    }
}
