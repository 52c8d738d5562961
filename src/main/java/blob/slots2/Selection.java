package blob.slots2;

import blob.adapter2.DataAdapter;
import blob.mixer14.Channel;
import blob.config5.MixerEntry;
import blob.mixer31.AbstractMixer;
import blob.model3.Model;

import java.util.List;

public final class Selection {
    public final MixerEntry source;
    public final SlotList slots;
    public final boolean valid;
    /** Whether the mute groups came with the loaded selection: the same as valid. */
    public final boolean muteGroupsLoaded;
    /**
     * Whether mix presets act on the selected track only: so when the selection limits the
     * session to chosen mixes (the same as valid).
     */
    public final boolean mixPresets;
    /**
     * Whether the project starts with only the mixer and routing pages (mixer38.MixerDevice): so
     * when the selection limits the session to chosen mixes, like the console-wide pages (the same
     * as valid).
     */
    public final boolean newProject;
    /**
     * Whether the routing of the session is fixed by the selection (mixer3.OutputRow): so when it
     * limits the session to chosen mixes (the same as valid).
     */
    public final boolean fixedRouting;
    /** Whether the mixer may put a mix's sends on the faders (mixer3.ChannelControls). */
    public final SendGroup sendGroup = new SendGroup();

    /** The sends-on-fader switch of the selection. */
    public final class SendGroup {
        /** Sends go on the faders when the session is not limited or the selection holds a mix. */
        public boolean isEnabled() {
            return !valid || !slots.isEmpty();
        }
    }

    /** The pan and routing entry of the strip filters (strips4.StripItems). */
    public final PanRouting panRouting = new PanRouting();

    /** Pan routing is offered while the session is not limited to chosen mixes. */
    public final class PanRouting {
        public boolean isEnabled() {
            return !valid;
        }
    }

    public String label = null;

    /**
     * Whether the routing sections are left out and the mixer builds only its dynamics
     * (configureChannels of the X Air mixers and others): so when the selection limits the session
     * to chosen mixes, whose effects and dynamics initialize does not build (the same as valid).
     */
    public final boolean offline;

    /** Whether the send pairs (a matrix's left and right sends) are set as one, both sides together. */
    public boolean linked;

    /**
     * Whether the console-wide sections (routing, FX routing, talkback, monitor) are left out of
     * the document (configureChannels): so when the selection limits the session to chosen mixes,
     * whose effects are not built (the same as valid).
     */
    public final boolean readOnly;

    /**
     * Whether the sessions build their routing and document but not the console-wide parts
     * (monitor, cards, talkback, preferences; configureChannels of the Wing sessions): so when the
     * selection limits the session to chosen mixes (the same as valid).
     */
    public final boolean headless;

    /** Whether the product's extra pages (list editor, audio settings) are left out of its page list. */
    public boolean skipExtraPages;

    /** The number of bands the multiband dynamics panels show: the four of the dynamic EQ. */
    public int bandCount = 4;

    /** What the selection lets a channel show. */
    public final Features features = new Features();

    /**
     * Whether the selection allows the console-wide pages (such as the console security): only
     * when it does not limit the session to chosen mixes.
     */
    public final Model<Boolean> capability;

    /**
     * A selection built from slots gets an empty MixerEntry as its source.
     */
    public static Selection fromSlots(SlotList slots) {
        return new Selection(slots);
    }

    private Selection(SlotList slots) {
        this.valid = !slots.hasUnset();
        this.muteGroupsLoaded = this.valid;
        this.mixPresets = this.valid;
        this.newProject = this.valid;
        this.fixedRouting = this.valid;
        this.readOnly = this.valid;
        this.offline = this.valid;
        this.headless = this.valid;
        this.slots = slots;
        this.source = new MixerEntry();
        this.capability = DataAdapter.of(!this.valid);
    }

    public Selection(MixerEntry source) {
        this.source = source;
        SlotList parsed = SlotList.fromValues(source.mixAccess);
        this.valid = !parsed.hasUnset();
        this.muteGroupsLoaded = this.valid;
        this.mixPresets = this.valid;
        this.newProject = this.valid;
        this.fixedRouting = this.valid;
        this.readOnly = this.valid;
        this.offline = this.valid;
        this.headless = this.valid;
        this.slots = parsed;
        this.capability = DataAdapter.of(!this.valid);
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
