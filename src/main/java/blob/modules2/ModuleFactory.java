/*
 * Creates one ModuleController per channel, all sharing a single RoutingTable built from the mixer
 * model. The readiness flag picks the path scheme for every controller: CurrentPaths when ready,
 * otherwise MixingPaths.
 */
package blob.modules2;

import blob.dm7.addr.CurrentPaths;
import blob.dm7.addr.MixingPaths;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.mixer14.Channel;
import blob.mapping2.ChannelMap;
import blob.mixer31.AbstractMixer;
import blob.track2.MixerChannel;
import blob.mixer37.MixerBase;
import blob.slots2.Selection;

public final class ModuleFactory extends BatchBuilder<MixerBase<?>> {

    private final ChannelMap routingTable;
    private final boolean filtered;

    public ModuleFactory(MixerChannel pm, Selection sel) {
        super(pm, sel);
        // Read before prepare() is called, so it reflects the state on entry.
        filtered = pm.isReady();
        final AbstractMixer mixer = pm.model;
        pm.prepare();
        routingTable = new RoutingTable(mixer);
    }

    @Override
    public final ChannelBuilder<MixerBase<?>> createBuilder(Channel data) {
        return new ModuleController(this, data, routingTable, (pathBuilder) -> {
            if (filtered) {
                return new CurrentPaths(pathBuilder);
            }
            return new MixingPaths(pathBuilder);
        });
    }

}
