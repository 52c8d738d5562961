package blob.sections;

import blob.mixer13.AbstractModule;
import blob.mixer34.DataModelNode;
import blob.params.ParamSet;
import blob.view2.BaseView;

/**
 * Builds the mix mode node of a mix channel's track: the console's mix mode switch, bound to the
 * handler's mix mode path. Offline projects have no console to switch, so they get none (null).
 */
public final class MixModeNodeBuilder extends AbstractModule<DataModelNode, BaseView<?, ParamSet>> {

    public MixModeNodeBuilder(BaseView<?, ParamSet> view) {
        super(view);
    }

    @Override
    public final DataModelNode build() {
        if (factory.settings.offline) {
            return null;
        }
        DataModelNode node = new DataModelNode();
        node.getProperties().key = "mixMode";
        node.getProperties().name = "Mix Mode";
        node.setParam("on", boolParam(factory.handler.getMixMode(), true));
        return node;
    }
}
