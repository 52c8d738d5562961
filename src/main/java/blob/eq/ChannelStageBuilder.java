/*
 * Builds a channel's send group in three steps. First come the group's own controls: an optional
 * pan, an optional stereo switch, a fader and a mute. Then it adds one send slot per route segment
 * position, and finally placeholders up to the layout's send-bus count. A mono group-6 channel
 * collapses to a single input slot that shares the group's fader; other segments hand slot
 * creation to the factory's tap-slot builder. The forceCopy and skipRouting flags, set on the
 * builder before create runs, decide which optional controls appear.
 */
package blob.eq;

import blob.base2.NotBinding;
import blob.mixer14.Channel;
import blob.mixer14.Segment;
import blob.text2.TextSpec;
import blob.layout3.ChannelLayout;
import blob.model3.Model;
import blob.processors2.DynamicsProcessor;
import blob.sends.SendGroup;
import blob.sends.SendGroupBuilder;
import blob.sends.SendSlot;
import blob.sends.SendSlotFactory;
import java.util.ArrayList;
import java.util.List;

public class ChannelStageBuilder<T extends DynamicsProcessor> extends SendGroupBuilder<T> {

    public ChannelStageBuilder(T source) {
        super(source);
    }

    @Override
    public final SendGroup create() {
        SendGroup output = new SendGroup();
        // This must run before the loop, because createInputSlot reads output.fader, which is set
        // here.
        addOutputSlots(output);

        List<SendSlot> slots = new ArrayList<>();
        SendSlotFactory slotFactory;
        List<Segment> segments = factory.channel.routes;
        for (Segment segment : segments) {
            Channel channel = segment.channel;
            // A mono group-6 channel yields one slot however long its segment is. Stereo group-6
            // channels take the normal per-position path.
            if (channel.group == 6 && !channel.stereo) {
                slots.add(createInputSlot(channel, output));
                continue;
            }
            // A new slot factory is made for each segment, and getSendAt(i) returns the slot at
            // segment position i.
            slotFactory = factory.newChannelBuilder(channel);
            for (int i = 0; i < segment.getLength(); i++) {
                slots.add(slotFactory.getSendAt(i));
            }
        }
        // pad up to the layout's send count
        if (!segments.isEmpty()) {
            // The difference is negative when the slots already exceed the bus count, and then the
            // loop adds nothing. For example, 16 buses and 12 slots give 4 placeholders.
            int diff = factory.channelSet.model.sendBusCount() - slots.size();
            for (int i = 0; i < diff; i++) {
                slots.add(new PlaceholderSlot());
            }
        }
        // With no segments, no padding is done and sends becomes an empty array.
        output.sends = slots.toArray(new SendSlot[0]);
        return output;
    }

    /**
     * The slot starts at the channel's first index, and its on switch is send switch 1, defaulting
     * to false. Its level is the group fader model itself, so the fader and this send move
     * together.
     */
    protected SendSlot createInputSlot(Channel tapCh, SendGroup output) {
        final TextSpec dataSource = factory.dataSource;
        SendSlot slot = new SendSlot(tapCh.start);
        //Pre-post
        Model<Boolean> switchPre = paramSource.forBoolean(dataSource.labelFor(dataSource.sendSwitch(1)), false);
        slot.setOn(switchPre);
        factory.lookup.addHandler(switchPre);
        slot.setLevel(output.fader);
        return slot;
    }

    private void addOutputSlots(SendGroup output) {
        addHeadroomSlot(output);
        addSidechainSlot(output);
        //Gain
        final TextSpec dataSource = factory.dataSource;
        // The default is the level scale's value at fraction 0.
        Model<Float> gain = paramSource.forFloat(dataSource.labelFor(dataSource.gain()), factory.clock.levelScale.fractionToValue(0F), factory.clock.levelScale);
        output.setFader(gain);
        registry.addHandler(gain);
        //Mute        
        Model<Boolean> masterMute = paramSource.forBoolean(dataSource.labelFor(dataSource.mute()), false);
        registry.addHandler(masterMute);
        // The group's on state is the mute model wrapped in NotBinding, not the mute model itself.
        output.setOn(new NotBinding(masterMute));
    }

    private void addHeadroomSlot(SendGroup output) {
        // This is built only when forceCopy is set, which DynamicsProcessor does for channels with
        // feature 1.
        if (!forceCopy) {
            return;
        }
        final TextSpec dataSource = factory.dataSource;
        // No pan control is created when the layout has neither mains nor FX sends.
        if (factory.channelSet.model.mainType.length == 0 && factory.channelSet.model.fxSendType.length == 0) {
            return;
        }
        //Pan 
        Model<Float> headroom = paramSource.forFloat(dataSource.labelFor(dataSource.getRunLimit()), 0x25, factory.clock.pan);
        output.setPan(headroom);
        factory.lookup.addHandler(headroom);
    }

    private void addSidechainSlot(SendGroup output) {
        // This is built only when skipRouting is set, which DynamicsProcessor does for channels
        // with feature 0.
        if (!skipRouting) {
            return;
        }
        final TextSpec dataSource = factory.dataSource;
        ChannelLayout model = (ChannelLayout) factory.channelSet.model;
        // Same condition as for the pan: the stereo (LR) switch needs mains or FX sends.
        if (model.mainType.length == 0 && model.fxSendType.length == 0) {
            return;
        }
        //Stereo (LR) 
        Model<Boolean> value = paramSource.forBoolean(dataSource.labelFor(dataSource.sendSwitch(0)), true);
        output.setStereo(value);
        factory.lookup.addHandler(value);
    }

    /**
     * Fills unused send positions; it sits at index 0 and always reports itself disabled.
     */
    static final class PlaceholderSlot extends SendSlot {

        public PlaceholderSlot() {
            super(0);
        }

        @Override
        public final boolean isEnabled() {
            return false;
        }
    }
}
