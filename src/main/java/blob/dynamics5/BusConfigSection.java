package blob.dynamics5;

import blob.mixer34.DataModelNode;
import blob.mixer34.Key;
import blob.effectbuild.EffectInstance;
import blob.mixer13.AbstractModule;
import blob.model3.Model;
import blob.nodes2.Node2;

/**
 * Bus configuration section holding the mono switch.
 */
public final class BusConfigSection extends AbstractModule<DataModelNode, EffectInstance> {

    /**
     * Key under which the mono switch is added to the node; other code looks the switch up by this
     * key.
     */
    public static final Key<Boolean> monoParam = Key.ofBoolean("mono");

    /**
     * @param host the effect instance the section belongs to
     */
    public BusConfigSection(final EffectInstance host) {
        super(host);
    }

    /**
     * Builds the bus configuration node.
     */
    public final DataModelNode build() {
        final DataModelNode busCfg = new DataModelNode();
        final Node2 props = busCfg.getProperties();
        // Identifier of this node, distinct from the display name below.
        props.key = "busCfg";
        props.category = 2;
        props.name = "Bus config";
        final String prefix = factory.controller.basePath();
        // The stored key is the effect's prefix plus ".busmono"; the switch defaults to off.
        final Model monoVal = boolParam(prefix + ".busmono", false);
        // add returns the node properties, so the display name is set on the entry just added.
        busCfg.setParam(monoParam, monoVal).name = "Mono";
        return busCfg;
    }

}
