/*
 * Holds the list of user presets and turns slot actions into controller calls. Numeric commands go
 * through sendCommand as "dsp" actions whose path is 0x11, the command byte, an argument, 0 and a
 * target. Naming goes out as "sPrs" actions carrying a PortInfo. update places an incoming preset
 * and copies it onto the stored one with the same id.
 */
package blob.presets4;

import blob.commands2.PathFormatter;
import blob.wingsettings.Config;
import blob.mixer37.MixerBase;
import blob.effects.FlaggedPreset;
import blob.fxrouting.FxRoutingModule;
import blob.locator.Singleton;
import blob.observable.ObservableList;
import blob.model8.PortInfo;
import blob.show.PresetList;
import blob.show.Slot;
import blob.slots.Indexed;
import blob.slots.Slots;

@Singleton(value = "usrPrs")
public class UserPresetManager implements Slots, PresetList {

    public final ObservableList<FlaggedPreset> presets;
    private final MixerBase<?> host;
    private static final String logTag = "PresetManager";

    public UserPresetManager(FxRoutingModule host) {
        this.presets = new ObservableList<FlaggedPreset>(128);
        this.host = host;
    }

    private int getCount() {
        return this.presets.size();
    }

    private FlaggedPreset readData(FlaggedPreset preset) {
        Slots.place(preset, this, this.presets);
        if (preset.presetId < 0 || preset.presetId >= this.presets.size()) {
            return null;
        }
        FlaggedPreset existing = this.presets.get(preset.presetId);
        // Copies into the stored object in place and returns it, without setting the list entry
        // again.
        existing.copyFrom(preset);
        return existing;
    }

    private static FlaggedPreset createPreset() {
        return new FlaggedPreset();
    }

    public final void setOption(int preset, int channel) {
        // channel becomes the target in the last path position, and preset becomes the argument.
        this.sendCommand(channel, (byte)8, preset);
    }

    public final void setPresetName(int position, String name) {
        PortInfo info = new PortInfo();
        // setPresetName always uses type 5, while setName takes the type from its slot argument.
        info.type = 5;
        info.label = name;
        info.position = position;
        this.host.getController().invokeAction("sPrs", info);
    }

    @Override
    public final void setSlot(Slot slot, int preset) {
        int i = slot.index();
        // Only the slot's index is used; the preset argument plays no part.
        this.recallPreset(i);
    }

    private void recallPreset(int preset) {
        this.sendCommand(preset, (byte)12, 0);
    }

    @Override
    public final void clearSlot(Slot slot) {
        // Sends command 13 for the slot's index.
        this.storePreset(slot.index());
    }

    private void storePreset(int preset) {
        this.sendCommand(preset, (byte)13, 0);
    }

    private void sendCommand(int command, byte cmd, int arg) {
        Config req = new Config();
        // command goes last and arg third, so recallPreset(3) gives formatAll(0x11, 12, 0, 0, 3).
        req.key = PathFormatter.formatAll(0x11, cmd, arg, 0, command);
        this.host.getController().invokeAction("dsp", req);
    }

    @Override
    public final ObservableList<Slot> presets() {
        // The double cast through the raw type views the same list with Slot as its element type;
        // no copy is made.
        return (ObservableList<Slot>) (ObservableList) this.presets;
    }

    @Override
    public final int count() {
        return 6;
    }

    @Override
    public final Iterable<? extends Slot> slots(int channels) {
        return null;
    }

    @Override
    public final void setName(int channel, int slot, String name) {
        PortInfo info = new PortInfo();
        info.type = slot;
        info.label = name;
        info.position = channel;
        this.host.getController().invokeAction("sPrs", info);
    }

    @Override
    public final void setRoute(Slot slot, int option) {
        int ch = slot.channel();
        // Only slots on channel 6 are routed; any other channel is ignored.
        if (ch == 6) {
            // option is cast to byte and then widened back to int, so values outside -128 to 127
            // wrap; for example, 300 becomes 44.
            this.sendCommand(slot.index(), (byte)10, (byte)option);
        }
    }

    @Override
    public final Indexed create() {
        return new FlaggedPreset();
    }

    @Override
    public final Indexed update(Indexed entry) {
        return readData((FlaggedPreset) entry);
    }
}
