/*
 * Builds the RTA source page on top of a DelayControl. It creates an integer store for
 * /-action/setrtasrc and a boolean offset flag used as track-enabled. An RtaSourceParam joins
 * these two and serves as the delay setting. The choice list comes from sampleCurve, which numbers
 * the available sources in order.
 */
package blob.routing10;

import blob.adapter2.DataAdapter;
import blob.convert.Converters;
import blob.latency.DelayControl;
import blob.mixerapp.ProcessedMixerApp;
import blob.paths.EventRouter;
import blob.rack2.Module;
import blob.routing17.Item;
import blob.routing17.Track;

import java.util.List;

public class SourceRoutingPage extends DelayControl {
    @SuppressWarnings("unchecked")
    public SourceRoutingPage(ProcessedMixerApp app) {
        super(app, 100);
        EventRouter target = app.getController();
        DataAdapter sourceAction = DataAdapter.<Integer>ofStore(target, "/-action/setrtasrc", 0, Converters.INTEGER_CONVERTER);
        target.dispatch(sourceAction, 1);
        DataAdapter enabled = DataAdapter.of(Boolean.FALSE);
        this.setTrackEnabled(enabled);
        RtaSourceParam rtaSourceParam = new RtaSourceParam(target, Item.toSource(sampleCurve(app)), sourceAction, enabled);
        this.setDelaySetting(rtaSourceParam);
        target.addHandler(rtaSourceParam);
    }
    
    /**
     * Numbers items consecutively from 0: each non-auxiliary channel, then Monitor and Talkback,
     * then an A and a B item for each effect module, then one leaf item per module. For example,
     * with three such channels and two modules: channels 0 to 2, Monitor 3, Talkback 4, FX 1 A 5,
     * FX 1 B 6, FX 2 A 7, FX 2 B 8, FX 1 9 and FX 2 10.
     */
    private static Track sampleCurve(ProcessedMixerApp app) {
        Track sampleCurve = new Track("", 0);
        int z = 0;
        for (blob.track.Track track : app.channels) {
            if (track.isAuxiliary()) {
                continue;
            }
            sampleCurve.children.add(Item.create(z++, track));
        }
        sampleCurve.children.add(new Item(z++, "Monitor"));
        sampleCurve.children.add(new Item(z++, "Talkback"));
        List<Module<?>> modules = app.effects.modules;
        int i;
        for (i = 0; i < modules.size(); ++i) {
            Module module = modules.get(i);
            Item itemA = new Item(z++, "FX " + (i + 1) + " A");
            itemA.kind = new Item.Level2(module, 0);
            sampleCurve.children.add(itemA);
            Item itemB = new Item(z++, "FX " + (i + 1) + " B");
            itemB.kind = new Item.Level2(module, 1);
            sampleCurve.children.add(itemB);
        }
        for (i = 0; i < modules.size(); ++i) {
            Module module = modules.get(i);
            Item item = new Item(z++, "FX " + (i + 1));
            item.leaf = true;
            item.kind = new Item.Level2(module, 0);
            sampleCurve.children.add(item);
        }
        return sampleCurve;
    }
}
