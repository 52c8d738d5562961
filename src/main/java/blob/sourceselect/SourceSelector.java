/*
 * A DelayControl that turns on one mixer channel at a time. It lists each channel that has an
 * active flag as an Item, numbered by its position in that list. Those items become the source of
 * a number-valued DataAdapter that starts at 0, which is installed as the delay setting. Whenever
 * the adapter reports a value, the listener turns off every active channel and turns on the chosen
 * one.
 */
package blob.sourceselect;

import blob.adapter2.DataAdapter;
import blob.ek.ChartScales;
import blob.fxrouting.FxRoutingModule;
import blob.latency.DelayControl;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.equalizer4.ParamGroup;
import blob.routing17.Item;
import blob.routing17.Track;

public class SourceSelector extends DelayControl {
    private final MixerBase<?> source;
    private final Track<Item> items;

    public SourceSelector(final FxRoutingModule mixerBase) {
        this((MixerBase<?>) mixerBase);
    }

    public SourceSelector(final MixerBase<?> source) {
        super(source, 31);
        this.source = source;
        this.items = buildItems(source);
        final DataAdapter<Integer> preset = DataAdapter.ofNumber(0, Item.toSource(this.items));
        this.setDelaySetting(preset);
        preset.addListener((DataListener<Integer>) (value, sender) -> this.selectItem(value));
    }

    private static Track<Item> buildItems(final MixerBase<?> source) {
        final Track<Item> track;
        final Track<Item> items = track = new Track<Item>("", 0);
        // n counts only channels that have an active flag, so item ids can differ from channel
        // positions. If only channels 0 and 2 have flags, they get ids 0 and 1.
        int n = 0;
        for (final blob.track.Track next : source.channels) {
            if (next.active != null) {
                track.children.add(Item.create(n++, next));
            }
        }
        return items;
    }

    @Override
    public final float[] createLevels(final ChartScales chartScales) {
        return ParamGroup.DEFAULT_BANDS;
    }

    // Deactivates every other entry and activates the chosen one
    private void selectItem(final int id) {
        final blob.track.Track source = (this.items.getChildById(id)).source;
        for (final blob.track.Track next : this.source.channels) {
            // Only channels that are currently on are switched off, and this object is passed as
            // the sender.
            if (next.active != null && next.active.getValue()) {
                next.active.setValue(false, this);
            }
        }
        // The chosen channel is switched on last, after all the others are off.
        if (source.active != null) {
            source.active.setValue(true, this);
        }
    }
}
