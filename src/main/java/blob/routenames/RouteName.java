package blob.routenames;

/**
 * The name of an insert route (an effect rack entry such as "enVirtualInternalFX3"), which the
 * routing binders match by prefix.
 */
public final class RouteName {
    public final String name;

    public RouteName(String name) {
        this.name = name;
    }
}
