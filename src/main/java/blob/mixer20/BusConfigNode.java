/*
 * Builds a data-model node keyed "busCfg" in category 2. It holds one integer parameter under the
 * routing tap key, and that parameter is registered as a handler.
 */
package blob.mixer20;

import blob.mixer34.DataModelNode;
import blob.model3.Model;
import blob.mixer13.AbstractModule;
import blob.mixer13.ParamKeys;
import blob.nodes2.Node2;
import blob.view2.TableView;

public final class BusConfigNode extends AbstractModule<DataModelNode, TableView> {

    public BusConfigNode(TableView view) {
        super(view);
    }

    public final DataModelNode build() {
        final DataModelNode config = new DataModelNode();
        Node2 props = config.getProperties();
        props.key = "busCfg";
        props.category = 2;
        props.name = "Bus config";

        // The path ends in factory.count, so strip 3 reads "4/16/3". The default is 0, on the "bt"
        // scale.
        final Model<Integer> routing = this.paramSource.forIntFormatter(
                new StringBuilder("4/16/")
                        .append(this.factory.count).toString()
                , 0, io.getScale("bt"));

        config.setParam(ParamKeys.RoutingParams.tap, routing);
        this.registry.addHandler(routing);
        return config;
    }
}
