package blob.console9;

import blob.base2.NotBinding;
import blob.nodes2.Node2;

/**
 * Module definition that builds a {@link BusConfig}, holding the bus configuration of a channel. Its only parameter
 * is the {@code flexiAux} setting.
 */
public final class BusConfigBuilder
        extends blob.mixer13.AbstractModule<BusConfig, blob.no.GraphNodeFactory> {
    public BusConfigBuilder(final blob.no.GraphNodeFactory factory) {
        super(factory);
    }

    /**
     * Builds a fresh node on every call. The id "busCfg" is the first segment of the
     * "busCfg.flexiAux" path that FlexiAuxSync looks up, so renaming it breaks that lookup.
     */
    public BusConfig build() {
        final BusConfig busConfig = new BusConfig();
        final Node2 properties = busConfig.getProperties();
        properties.key = "busCfg";
        properties.category = 2;
        properties.name = "Bus config";
        final blob.model3.Model<Boolean> flexiAux = this.boolParam(
                this.factory.graphLinker.secondaryAux(), true);
        // The console value is wrapped in a NotBinding before it is exposed, and the parameter
        // name must stay "flexiAux" to match FlexiAuxSync's lookup path.
        busConfig.setParam("flexiAux", new NotBinding(flexiAux)).name = "Flexi aux";
        return busConfig;
    }
}
