/*
 * Console router for local inputs that exposes one fixed route tree and does no routing of its
 * own. The constructor builds a single root track, Local, holding two leaf items: id 0 Analog and
 * id 1 Track. Every route group lookup returns that same list. Routing is reported as disabled,
 * and targets and the soundcheck handler are null. One Input route type with id 0 is offered.
 */
package blob.localinput;

import blob.touchmix.MixEngine;
import blob.mixer37.MixerBase;
import blob.routing17.ConsoleRouter;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.Snapshot;
import blob.routing17.Track;
import blob.routing17.TrackList;
import blob.settings.AppSettings;
import blob.vsc.VirtualSoundcheck;

import java.util.List;

public final class LocalInputModule extends ConsoleRouter.AbstractConsoleRouter<MixerBase<?>> {
    final TrackList<Item> channels;

    public LocalInputModule(final MixEngine container) {
        super(container);
        channels = new TrackList<Item>();
        final Track root = new Track("Local", 0);
        final Item leaf = new Item(0, "Analog");
        leaf.leaf = true;
        ((List<Item>) root.children).add(leaf);
        final Item leaf2 = new Item(1, "Track");
        leaf2.leaf = true;
        ((List<Item>) root.children).add(leaf2);
        channels.add(root);
    }

    /**
     * The index n is ignored, so every group shares one list instance.
     */
    @Override
    public final TrackList<Item> getRouteGroup(final int n) {
        return channels;
    }

    @Override
    public final boolean isRoutingEnabled() {
        return false;
    }

    /**
     * Callers get null, not an empty list, because no targets exist.
     */
    @Override
    public final TrackList<Endpoint> getTargets() {
        return null;
    }

    @Override
    public final Snapshot.Tag[] getRouteTypes() {
        return new Snapshot.Tag[] { new Snapshot.Tag(0, "Input") };
    }

    /**
     * Null here means this module offers no soundcheck handler.
     */
    @Override
    public final VirtualSoundcheck createHandler(final MixerBase mixerBase, final AppSettings appSettings) {
        return null;
    }
}
