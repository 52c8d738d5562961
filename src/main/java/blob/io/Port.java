package blob.io;

/**
 * A named connection point of a panel element: what it accepts and how many links it takes.
 */
public final class Port {
    public final String key;
    public final String title;
    /** Most links the port accepts. */
    public final int maxLinks;
    /** Kinds of source the port can be linked to. */
    public final int[] sourceKinds;
    /** Kinds of value the port takes. */
    public final int[] valueTypes;
    /** Whether the element works with the port left unlinked. */
    public final boolean optional;

    public Port(String key, String title, int maxLinks, int[] sourceKinds, int[] valueTypes, boolean optional) {
        this.key = key;
        this.title = title;
        this.maxLinks = maxLinks;
        this.sourceKinds = sourceKinds;
        this.valueTypes = valueTypes;
        this.optional = optional;
    }
}
