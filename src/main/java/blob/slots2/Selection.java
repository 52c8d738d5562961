package blob.slots2;

import blob.mixer14.Channel;
import blob.config5.MixerEntry;
import blob.mixer31.AbstractMixer;

import java.util.List;

public final class Selection {
    public final MixerEntry source;
    public final SlotList slots;
    public final boolean valid;
    /** Whether the mute groups came with the loaded selection: the same as valid. */
    public final boolean muteGroupsLoaded;

    public String label = null;

    /** Whether the mixer runs without a console (offline mode): nothing is read from or sent to a desk. */
    public boolean offline;

    /** Whether the project is opened for viewing only: nothing that would write to the desk is built. */
    public boolean readOnly;

    /**
     * Whether the project runs without views (a server or tool start): the sessions build their
     * routing and document but none of the parts that only views use.
     */
    public boolean headless;

    /** What the selection lets a channel show. */
    public final Features features = new Features();

    /**
     * A selection built from slots gets an empty MixerEntry as its source.
     */
    public static Selection fromSlots(SlotList slots) {
        return new Selection(slots);
    }

    private Selection(SlotList slots) {
        this.valid = !slots.hasUnset();
        this.muteGroupsLoaded = this.valid;
        this.slots = slots;
        this.source = new MixerEntry();
    }

    public Selection(MixerEntry source) {
        this.source = source;
        SlotList parsed = SlotList.fromValues(source.mixAccess);
        this.valid = !parsed.hasUnset();
        this.muteGroupsLoaded = this.valid;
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

    /** What a channel offers under this selection. */
    public final class Features {
        /**
         * Whether the channels offer their full processing (gain, input, filters, dynamics and
         * the rest): so unless the selection limits the session to chosen mixes.
         */
        public boolean supportsFullChannel() {
            return !valid;
        }
    }
}
