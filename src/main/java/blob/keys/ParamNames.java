package blob.keys;

/**
 * Names of module parameters that are bound by name.
 */
public final class ParamNames {
    public static final String freq = "freq";

    private ParamNames() {
    }
}
