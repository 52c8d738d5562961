package blob.panel;

import blob.mixer14.Channel;
import blob.sends.SendGroup;
import blob.sends.SendGroupBuilder;
import blob.sends.SendSlot;
import blob.table2.ResourceChannelBuilder;

/**
 * Main mix and sends of one strip of a delay-line mixer: the fader and on switch (map id 2, a
 * pair of fields), and one send per mix bus (map id 10, three fields per mix: level, on, pan).
 */
public final class EnvelopeSettings extends SendGroupBuilder<ResourceChannelBuilder> {

    public EnvelopeSettings(final ResourceChannelBuilder strip) {
        super(strip);
    }

    @Override
    protected final SendGroup create() {
        final SendGroup group = new SendGroup();
        group.setFader(floatParam(String.valueOf(factory.resourceSet.pairOffset2()), io.levelScale));
        group.setOn(boolParam(String.valueOf(factory.resourceSet.pairOffset2Alt()), true));

        final Channel mixes = context.model.mixType;
        final boolean sends = factory.hasChannel(10);
        final SendSlot[] slots = new SendSlot[sends ? mixes.length : 0];
        for (int i = 0; i < slots.length; i++) {
            final int entry = factory.resourceSet.stepOffset10(i);
            final SendSlot slot = new SendSlot(mixes.start + i);
            slot.setLevel(floatParam(String.valueOf(entry), io.levelScale));
            slot.setOn(boolParam(String.valueOf(entry + 1), true));
            slot.setPan(floatParam(String.valueOf(entry + 2), io.pan));
            slots[i] = slot;
        }
        group.sends = slots;
        return group;
    }
}
