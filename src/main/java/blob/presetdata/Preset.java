package blob.presetdata;

/**
 * One entry of the mixer's preset library: its name, its type, whether a user made it, and the id
 * of the category it is listed under.
 */
public final class Preset {
    private final String name;
    private final String type;
    private final boolean user;
    private final int category;

    public Preset(String name, String type, boolean user, int category) {
        this.name = name;
        this.type = type;
        this.user = user;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    /** True for a preset a user saved, false for one that came with the mixer. */
    public boolean isUser() {
        return user;
    }

    /** The id of the {@link PresetCategory} this preset belongs to. */
    public int getCategory() {
        return category;
    }
}
