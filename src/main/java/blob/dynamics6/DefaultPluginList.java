/*
 * A catalog filled only with the entries from buildCompList.
 */
package blob.dynamics6;

public final class DefaultPluginList extends ModelCatalog {
    public DefaultPluginList() {
        populate(buildCompList());
    }
}
