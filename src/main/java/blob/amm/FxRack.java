package blob.amm;

/**
 * One FX rack of a rack set, known by the name the FX overview lists it under. The name comes
 * from whoever builds the rack set.
 */
public final class FxRack {
    private final String name;

    public FxRack(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }
}
