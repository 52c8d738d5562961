/*
 * Choice that shows a bus's first source group selection, labelled with the names from the mixer's
 * route group 0. A click opens a source page for the bus instead of a plain list.
 */
package blob.mixbus;

import blob.selectors.ChoiceBase;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.mixer13.SignalGroupSink;
import blob.mixservice.MixService;
import blob.popups.SourcePage;
import blob.routing17.Item;
import blob.routing17.TrackList;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.widget3.AssetRefs;

public final class BusSelector extends ChoiceBase {
    private Track bus;

    public BusSelector(ScreenManager screen) {
        super(screen);
    }

    public final void setBusSource(Track bus, MixerBase<?> mixer) {
        SignalGroupSink[] parents;
        // A bus with no sources hides the selector and is not stored, so bus keeps its earlier
        // value or null.
        if ((parents = bus.config.sources).length == 0) {
            setVisible(false);
            return;
        }

        this.bus = bus;
        TrackList<Item> routing;
        // Creates one Holder per route, in route order, so item i names route i.
        Holder[] items = new Holder[(routing = mixer.createLinker().getRouteGroup(0)).size()];
        for (int i = 0; i < items.length; i++)
            items[i] = Holder.of(routing.get(i).name);

        // Binds to the primary index of the first group of the first source; any other sources are
        // not shown.
        bindItems(parents[0].getFirstGroup().getPrimaryIndex(), items);
    }

    @Override
    public final void onClick(int index) {
        MixService show;
        // Does nothing when AssetRefs offers no sounds service.
        if ((show = new AssetRefs(this.screenMgr).sounds) == null) return;

        SourcePage page = new SourcePage(this.screenMgr, show.console, this.items);
        page.onSourceChanged(show.console, this.bus);
        page.show();
    }
}
