package blob.fs;

import blob.chain3.AbstractChainEffect;
import blob.layout3.ChannelLayout;
import blob.mixer14.Channel;
import blob.routing.input.RouteItemBuilder;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.Track;
import blob.routing17.TrackList;

/**
 * Router of a console with bus, FX send and FX rack sources: builds the shared parts of its
 * source and target lists from the device layout's group ids, and gives each strip its source
 * groups without the strip's own outputs.
 */
public abstract class RoutingRules extends RoutingBase {

    /** The routed console. */
    protected final AbstractChainEffect<?> effect;

    protected RoutingRules(AbstractChainEffect<?> effect, DeviceBase config) {
        super(effect, config);
        this.effect = effect;
    }

    /** Decodes a block of strip sources (one record per strip) into the dispatcher's strips. */
    public final void parseReply(ParamDispatcher dispatcher, byte[] data, Codec codec) {
        dispatcher.parseStrips(data);
    }

    /** Adds the mix outputs as sources: auxes, matrices and mains, mono and stereo. */
    protected final void addMixers(TrackList<Item> list) {
        ChannelLayout layout = config.layout;
        addBlock(list, config.getMonoAuxGroupId(), layout.mixType);
        addBlock(list, config.getStereoAuxGroupId(), layout.stMix);
        addBlock(list, config.getMonoMatrixGroupId(), layout.matrixType);
        addBlock(list, config.getStereoMatrixGroupId(), layout.stMatrix);
        addBlock(list, config.getMainGroupId(), layout.stMain);
    }

    /** Adds the group buses as sources, mono and stereo. */
    protected final void addGroups(TrackList<Item> list) {
        ChannelLayout layout = config.layout;
        addBlock(list, config.getMonoGroupBusId(), layout.groupType);
        addBlock(list, config.getStereoGroupBusId(), layout.stGroup);
    }

    /** Adds the FX sends as sources, which feed the FX rack inserts. */
    protected final void addInserts(TrackList<Item> list) {
        addBlock(list, config.getFxSendGroupId(), config.layout.fxSendType);
    }

    private void addBlock(TrackList<Item> list, int groupId, Channel block) {
        if (groupId < 0 || block == null || block.length == 0) return;
        list.add(new RouteItemBuilder(device).getItems(groupId, block));
    }

    /**
     * Adds the FX rack inputs as targets, two (L and R) per rack; unpatched they point at the
     * given "None" group.
     */
    protected final void addEffects(TrackList<Endpoint> list, int noneGroupId) {
        int racks = device.effects == null ? 0 : device.effects.banks.length;
        if (racks == 0) return;
        Track<Endpoint> fx = new Track<>("FX Racks", config.getFxRackGroupId(), "FX");
        for (int i = 0; i < racks; i++) {
            String name = "FX " + (i + 1);
            fx.children.add(Endpoint.create(i << 1, name + " L", noneGroupId, 0));
            fx.children.add(Endpoint.create((i << 1) + 1, name + " R", noneGroupId, 0));
        }
        list.add(fx);
    }

    /** The two inputs (L and R) of the given rack as one group, from the targets {@link #addEffects} adds. */
    @Override
    public Track<Endpoint> getTargetGroup(int rack, int ports) {
        Track<Endpoint> fx = getTargets().findById(config.getFxRackGroupId());
        Track<Endpoint> group = new Track<>(fx.name, fx.id);
        group.children.add(fx.children.get(rack << 1));
        group.children.add(fx.children.get((rack << 1) + 1));
        return group;
    }

    /** The group without the items that are the strip's own output. */
    protected final Track<Item> filterSet(Track<Item> group, blob.track.Track strip) {
        Track<Item> filtered = new Track<>(group.name, group.id, group.label);
        filtered.collapsed = group.collapsed;
        filtered.hidden = group.hidden;
        for (Item item : group.children) {
            if (item.source != strip) {
                filtered.children.add(item);
            }
        }
        return filtered;
    }

    /** The strip's view of a source group, or null where the group is the same for every strip. */
    protected abstract Track<Item> filterSetFor(Track<Item> group, blob.track.Track strip);

    /** The source groups of the strip, each filtered for it by {@link #filterSetFor}. */
    @Override
    public TrackList<Item> getRouteGroupForPort(blob.track.Track port) {
        TrackList<Item> result = new TrackList<>();
        for (Track<Item> group : getAllRoutes()) {
            if (group == null) continue;
            Track<Item> filtered = filterSetFor(group, port);
            result.add(filtered != null ? filtered : group);
        }
        return result;
    }
}
