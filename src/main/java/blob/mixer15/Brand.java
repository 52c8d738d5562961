package blob.mixer15;

/**
 * Represents a mixer brand
 */
public class Brand
{
    /** Gets the brand name */
    public final String name;

    /** Gets the internal ID */
    public final int id;

    /** Gets all supported models */
    public final BaseMixer[] models;

    /**
     * Models that belong to the brand but are not searched by findModelByName or findModelById.
     */
    public final BaseMixer[] extraModels;

    /** Gets whether the brand is hidden */
    public boolean hidden = false;

    /** Gets whether the brand is considered experimental */
    public boolean experimental = false;

    public String alias = null;

    /**
     * Set together with alias through setAlias; false unless setAlias passes true.
     */
    public boolean aliasEnabled;

    /* Constructor */
    public Brand(String name, int id, BaseMixer[] models)
    {
        this(name, id, models, new BaseMixer[0]);
    }

    /* Constructor */
    public Brand(String name, int id, BaseMixer[] models, BaseMixer[] extraModels)
    {
        this.name = name;
        this.id = id;
        this.models = models;
        this.extraModels = extraModels;
    }

    /** The name shown for the brand: its alias when one is enabled, else its name. */
    public final String getName()
    {
        return aliasEnabled && alias != null ? alias : name;
    }

    /** Gets the model with the given name */
    public final BaseMixer findModelByName(String model)
    {
        // Matching ignores case; model must not be null.
        for (BaseMixer m : models) if (model.equalsIgnoreCase(m.name)) return m;
        return null;
    }

    /** Gets the model with the given internal ID */
    public final BaseMixer findModelById(long code)
    {
        for (BaseMixer m : models) if (code == m.getId()) return m;
        return null;
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public final Brand setAlias(String aliasName, boolean enabled) {
        alias = aliasName;
        aliasEnabled = enabled;
        return this;
    }
}
