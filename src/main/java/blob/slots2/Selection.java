package blob.slots2;

import blob.mixer14.Channel;
import blob.config5.MixerEntry;
import blob.mixer31.AbstractMixer;

import java.util.List;

public final class Selection {
    public final MixerEntry source;
    public final SlotList slots;
    public final boolean valid;

    public String label = null;

    /**
     * A selection built from slots gets an empty MixerEntry as its source.
     */
    public static Selection fromSlots(SlotList slots) {
        return new Selection(slots);
    }

    private Selection(SlotList slots) {
        this.valid = !slots.hasUnset();
        this.slots = slots;
        this.source = new MixerEntry();
    }

    public Selection(MixerEntry source) {
        this.source = source;
        SlotList parsed = SlotList.fromValues(source.mixAccess);
        this.valid = !parsed.hasUnset();
        this.slots = parsed;
    }

    /**
     * A slot holds an absolute position across all sorted channels; it matches when it falls
     * inside the given channel at the given offset. Example: lengths 8 and 4, slot 10 matches the
     * second channel at index 2.
     */
    public boolean matches(Channel channel, int index, AbstractMixer mixer) {
        List<Channel> channels = mixer.sortedChannels();
        for (Slot slot : slots) {
            int absolute = slot.current; int base = 0;
            for (Channel ch : channels) {
                // Compares channel identity, not equality.
                if (absolute >= base && absolute < base + ch.length && channel == ch && index == absolute - base) {
                    return true;
                }
                base += ch.length;
            }
        }
        return false;
    }
}
