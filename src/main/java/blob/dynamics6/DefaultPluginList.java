package blob.dynamics6;

/**
 * A catalog holding only the compressor entries.
 */
public final class DefaultPluginList extends BaseList {
    public DefaultPluginList() {
        populate(buildCompList());
    }
}
