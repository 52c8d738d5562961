package blob.effects;

/**
 * One effect category of an FX rack set: its display name and the id that selects it (the "c"
 * value of an FX overview page). Both come from whoever builds the rack set's category list.
 */
public final class FxCategory {
    public final int id;
    private final String name;

    public FxCategory(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public final String getName() {
        return name;
    }
}
