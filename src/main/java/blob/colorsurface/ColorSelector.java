/*
 * Drives a button LED whose on and off colors are either fixed numbers from settings or, in
 * value-color mode, derived from the color of the mixer item bound to the first layer of the first
 * slot. getOnValue and getOffValue both go through resolveColor, which reads the cached source
 * model. notifyValue re-subscribes to that model on every call, so later color changes reach
 * updateValue through the listener. The three state fields are persisted under the onColor,
 * offColor and valueColor keys, and outgoing MIDI is forced to type 1 on the next channel up.
 */
package blob.colorsurface;

import blob.binding.Binding;
import blob.choice.Holder;
import blob.devson.JsonObject;
import blob.device.MidiDevice2;
import blob.mixer31.MixerColor;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixservice.ServiceContext;
import blob.lcdpanel.Button;
import blob.lcdpanel.ChannelState;

public final class ColorSelector extends Button implements ChannelState {
    
    /**
     * Fixed on color, also exposed as the ChannelState index and saved as "onColor".
     */
    public int index=20;
    /**
     * Fixed off color, also exposed as the ChannelState value and saved as "offColor".
     */
    public int value=23;
    /**
     * When true, colors come from the bound source model instead of the two fields above; saved as
     * "valueColor".
     */
    public boolean active=true;

    /**
     * Model whose color decides the LED in value-color mode; null until resolved, or when the
     * first slot has no layer.
     */
    private Model<MixerColor> source;
    private final DataListener<MixerColor> listener=(s, d)->updateValue();

    // Constructor

    public ColorSelector(ServiceContext sc, MidiDevice2 owner, String name, String caption, int index) {
        super(sc, owner, name, caption, 4, index);
    }

    // ChannelState

    @Override
    public final int getIndex() { return this.index; }
    @Override
    public final void setIndex(int value) { this.index = value; }

    @Override
    public final int getValue() { return this.value; }
    @Override
    public final void setValue(int value) { this.value = value; }

    @Override
    public final boolean isChannelActive() { return this.active; }
    @Override
    public final void setActive(boolean value) { this.active = value; }

    // LED

    static final class ColorPair {
        /**
         * onColor is the same for every pair, so only offColor varies with the source channel.
         */
        public final int onColor = 20, offColor;
        ColorPair(int offColor) { this.offColor = offColor; }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Holder<String>[] getNames() {
        // Labels for the color numbers that the index and value settings accept.
        return new Holder[] {
                Holder.of("Off", 38),
                Holder.of("White", 20),
                Holder.of("Dim white", 23),
                Holder.of("Bright teal", 13),
                Holder.of("Teal", 0),
                Holder.of("Dim teal", 4),
                Holder.of("Orange", 24),
                Holder.of("Green", 22),
                Holder.of("Dim green", 3),
                Holder.of("Bright pink", 25),
                Holder.of("Red/pink", 27),
                Holder.of("Dim red/pink", 21),
                Holder.of("Magenta", 16),
                Holder.of("Dim magenta", 26),
                Holder.of("Red", 7),
                Holder.of("Dim red", 17),
                Holder.of("Yellow", 6),
                Holder.of("Dim yellow", 28),
                Holder.of("Blue", 8),
                Holder.of("Dim blue", 1),
                Holder.of("Very dim blue", 5),
                Holder.of("Light blue", 12)
        };
    }

    @Override
    public final boolean load(JsonObject sett) {
        this.index = sett.getInt("onColor", this.index);
        this.value = sett.getInt("offColor", this.value);
        // The flag falls back to false when the key is absent, whatever the field currently holds.
        this.active = sett.getBoolean("valueColor", false);
        return super.load(sett);
    }

    @Override
    public final void saveSettings(JsonObject sett) {
        super.saveSettings(sett);
        sett.putInt("onColor", this.index);
        sett.putInt("offColor", this.value);
        sett.putBoolean("valueColor", this.active);
    }

    @Override
    public final int getOnValue() { return resolveColor(true); }
    @Override
    public final int getOffValue() { return resolveColor(false); }

    @Override
    public final void sendMidi(int type, int channel, int value1, int value2) {
        // Ignores the requested type and shifts the channel up by one, so channel 0 goes out as 1.
        super.sendMidi(1, channel+1, value1, value2);
    }

    // Model

    @Override
    public final void notifyValue(Object sender, int value, boolean fire) {
        // Re-resolving first means a binding change is picked up before the base class reacts to
        // the value.
        refreshSource();
        super.notifyValue(sender, value, fire);
    }

    private void refreshSource() {
        // Detaching from the previous model before attaching to the new one keeps this selector
        // subscribed at most once.
        if(this.source != null) this.source.removeListener(this.listener);
        blob.control4.Control entry = this.slots.get(0).layers.getFirst();
        if(entry == null) { this.source = null; return; }
        this.source = entry.getPreset();
        this.source.addListener(this.listener);
    }

    private int resolveColor(boolean on) {
        if(this.active) {
            // Resolves lazily on first use; 38 (labelled "Off") is returned when there is still no
            // source.
            if(this.source == null) refreshSource();
            if(this.source == null) return 38;
            // Example: a source on channel 9 gives off 24 (Orange) and on 20 (White).
            ColorPair cp = colorFor(this.source.getValue());
            return on ? cp.onColor : cp.offColor;
        }
        else return on ? this.index : this.value;
    }

    private static ColorPair colorFor(MixerColor source) {
        // A null color value falls back to dim white for the off state.
        if(source == null)
            return new ColorPair(23); // Dim white
        else switch(source.channel) {
            case  0: return new ColorPair(19);
            case  1: return new ColorPair(15);
            case  2: return new ColorPair( 8);
            case  4: return new ColorPair( 6); // Yellow
            case  7: return new ColorPair( 0);
            case  8: return new ColorPair(27);
            case  9: return new ColorPair(24); // Orange
            case 10: return new ColorPair(16); // Magenta
            case 11: return new ColorPair( 0);
            default: return new ColorPair(23); // Dim white
        }
    }

}
