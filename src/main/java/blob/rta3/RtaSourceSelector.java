/*
 * Selects which channel feeds the RTA through one list: Off plus each channel that has an
 * rtaActive binding. Choosing an entry sets rtaActive on that channel only. A change of any
 * rtaActive is mapped back to the selection, which becomes the first active channel or Off. Writes
 * carry this as their source, so the two directions do not echo each other.
 */
package blob.rta3;

import blob.adapter2.DataAdapter;
import blob.base2.NotBinding;
import blob.ek.ChartScales;
import blob.ek.LabeledAxis;
import blob.slmixer.MixerDevice;
import blob.latency.DelayControl;
import blob.mixer37.MixerBase;
import blob.mixer34.Key;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.model4.ListenableValue;
import blob.model4.MajorityValue;
import blob.paths.EventRouter;
import blob.routing17.Item;
import blob.routing17.Track;
import blob.timing3.BindingHelper;

public final class RtaSourceSelector extends DelayControl implements DataListener {
    public static final Key<Boolean> RTA_ACTIVE;
    public static final Key<Boolean> RTA_PRE;
    private final MixerBase<?> host;

    public RtaSourceSelector(MixerDevice mixerBase) {
        super(mixerBase, 99);
        this.host = mixerBase;
        final EventRouter controller = mixerBase.getController();
        // The global pre flag and each channel's rtaPre feed one MajorityValue. The track enable
        // is bound to its negation through NotBinding.
        final Model preModel = mixerBase.adapterFactory.forBoolean("global/rta_pre", false);
        controller.addHandler(preModel);
        final ListenableValue majorityValue;
        (majorityValue = new MajorityValue()).addObserver(preModel);
        this.setTrackEnabled(new NotBinding(majorityValue));
        final Track<Object> track;
        (track = new Track<Object>("", 0)).children.add(new Item(0, "Off"));
        for (blob.track.Track channel : mixerBase.channels) {
            final Model active;
            if ((active = channel.host.getBinding(RtaSourceSelector.RTA_ACTIVE)) != null) {
                active.addListener((DataListener)this);
                // Entry ids are route.index + 1, leaving 0 for Off.
                track.children.add(Item.create(channel.route.index + 1, channel));
                majorityValue.addObserver(channel.host.getBinding(RtaSourceSelector.RTA_PRE));
            }
        }
        final Model selection = DataAdapter.ofNumber(0, Item.toSource(track));
        this.setDelaySetting(selection);
        // Selection 0 is "Off"; otherwise only the channel with index (selection - 1) stays active
        selection.addListener((DataListener<Integer>)((integer, o) -> {
            // Changes with a null source are not pushed to the channels.
            if (o == null) {
                return;
            }
            final int selected = integer.intValue() - 1;
            for (blob.track.Track channel2 : mixerBase.channels) {
                final Model active2;
                if ((active2 = channel2.host.getBinding(RtaSourceSelector.RTA_ACTIVE)) != null) {
                    // Written with this as the source, so the resulting rtaActive callbacks return
                    // early in pushActiveSource.
                    BindingHelper.setIfChanged(active2, Boolean.valueOf(channel2.route.index == selected), this);
                }
            }
        }));
    }
    
    /**
     * Picks the first channel whose rtaActive is true. If there is none, the selection goes back
     * to 0 (Off).
     */
    private void pushActiveSource(final Object o) {
        if (o == this) {
            return;
        }
        for (blob.track.Track channel : this.host.channels) {
            final Model active;
            if ((active = channel.host.getBinding(RtaSourceSelector.RTA_ACTIVE)) != null && (Boolean)active.getValue()) {
                BindingHelper.setIfChanged(this.delaySetting, Integer.valueOf(channel.route.index + 1), o);
                return;
            }
        }
        BindingHelper.setIfChanged(this.delaySetting, Integer.valueOf(0), o);
    }
    
    @Override
    public final float[] createLevels(final ChartScales chartScales) {
        // chartScales is not used; sampling always uses a fixed axis from 25 to 28000.
        return super.sampleCurve(new LabeledAxis(25.0f, 28000.0f, 99.0f, ""));
    }
    
    @Override
    public final void dataChanged(final Object o, final Object o2) {
        this.pushActiveSource(o2);
    }
    
    static {
        RTA_ACTIVE = Key.ofBoolean("rtaActive");
        RTA_PRE = Key.ofBoolean("rtaPre");
    }
}
