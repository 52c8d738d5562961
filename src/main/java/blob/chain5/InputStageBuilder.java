/*
 * Builds the channel settings: a validated name, a color and, when module 3 is present, a source
 * selector whose name, index and group models are kept in step by listeners.
 */
package blob.chain5;

import blob.adapter2.BindableAdapter;
import blob.mixer13.AbstractModule;
import blob.mixer13.ChannelSettings;
import blob.mixer13.SignalGroupSink;
import blob.mixer29.ChannelInput;
import blob.model3.Model;
import blob.routing13.ParamRouter;
import blob.routing13.PrefixedKeyNotifier;
import blob.routing14.RoutingConfig;
import blob.routing17.Routable;
import blob.routing17.RouteKey;
import blob.ep.SignalGroupList;
import blob.ep.SignalSourceList;
import blob.validation.Validator;

/**
 * Class to process channel settings
 */
public final class InputStageBuilder extends AbstractModule<ChannelSettings, ChainProcessor> {
    private final String name;

    public InputStageBuilder(ChainProcessor factory, String name) {
        super(factory);
        this.name = name;

    }

    public final ChannelSettings build() {
        ChannelSettings sp = new ChannelSettings();

        // The stored name is checked by ChannelInput.nameValidator and wrapped together with the
        // short name from ChainProcessor.describe().
        sp.setName(new BindableAdapter<>(
                stringParam(factory.keys.closePath(), "", ChannelInput.nameValidator), name));
        sp.setColor(intParam(factory.keys.lineToRelative(), 0, io.secondAlt));

        if (factory.hasChannel(3)) {
            Model<String> srcName = stringParam(factory.keys.srcKey(), "");
            // Index and group are created with a null key and take their choices from the list
            // providers rather than from a stored parameter.
            Model<Integer> sourceIndex = paramSource.forIntConverter(null, 0,
                    new SignalSourceList.SignalSourceListProvider(context, factory.output, 0));
            Model<Integer> sourceGroup = paramSource.forIntConverter(null, 0,
                    new SignalGroupList.SignalGroupListProvider(context, factory.output, 0));
            // ParamRouter splits a new source name into group and index, and PrefixedKeyNotifier
            // rebuilds the name from them when sourceIndex changes.
            srcName.addListener(new ParamRouter(sourceIndex, sourceGroup, RoutingConfig.prefixes));
            sourceIndex.addListener(new PrefixedKeyNotifier(sourceIndex, sourceGroup, srcName, RoutingConfig.prefixes));
            // The single sink holds one route built from the index and group models.
            sp.setSources(new SignalGroupSink[]{
                    new SignalGroupSink("", new Routable[]{new RouteKey(sourceIndex, sourceGroup, "")})
            });
        }

        return sp;
    }
}
