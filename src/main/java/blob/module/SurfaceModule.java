/*
 * Each MIDI callback passes its arguments unchanged to every receiver in list order, with no
 * filtering. The LayerManager is built once in the constructor from the reset trigger and the
 * delegate's user settings, and getSession returns it in place of the delegate's session.
 */
package blob.module;

import blob.registry2.ControlProvider;
import blob.control3.ResetTrigger;
import blob.layers.LayerHost;
import blob.layers.LayerManager;
import blob.mixservice.DelegatingContext;
import blob.mixservice.ServiceContext;
import blob.config5.UserSettings;

/**
 * Context that exposes its own LayerManager as the session while delegating everything else to
 * ctx. As the executor of a control surface it listens to the surface's MIDI
 * (surface.SurfaceBase.attach) and relays it to the receivers registered on it.
 */
public final class SurfaceModule extends DelegatingContext implements blob.midi.MidiReceiver {
    public final LayerManager surface;
    /** The receivers the surface's MIDI is relayed to. */
    public final java.util.List<blob.midi.MidiReceiver> receivers = new java.util.concurrent.CopyOnWriteArrayList<>();

    public SurfaceModule(ServiceContext ctx, ResetTrigger trigger) {
        super(ctx);
        UserSettings settings = ctx.getConfig().userAppSettings;
        this.surface = new LayerManager(trigger, settings);
    }

    @Override
    public final LayerHost getSession() {
        return this.surface;
    }

    @Override
    public final void onNoteOff(int channel, int note, int velocity) {
        // An exception from one receiver stops the relay to the receivers after it.
        for (blob.midi.MidiReceiver r : receivers) r.onNoteOff(channel, note, velocity);
    }

    @Override
    public final void onNoteOn(int channel, int note, int velocity) {
        for (blob.midi.MidiReceiver r : receivers) r.onNoteOn(channel, note, velocity);
    }

    @Override
    public final void onPolyPressure(int channel, int note, int pressure) {
        for (blob.midi.MidiReceiver r : receivers) r.onPolyPressure(channel, note, pressure);
    }

    @Override
    public final void onControlChange(int channel, int control, int value) {
        for (blob.midi.MidiReceiver r : receivers) r.onControlChange(channel, control, value);
    }

    @Override
    public final void onProgramChange(int channel, int program) {
        for (blob.midi.MidiReceiver r : receivers) r.onProgramChange(channel, program);
    }

    @Override
    public final void onChannelPressure(int channel, int pressure) {
        for (blob.midi.MidiReceiver r : receivers) r.onChannelPressure(channel, pressure);
    }

    @Override
    public final void onPitchBend(int channel, int value) {
        for (blob.midi.MidiReceiver r : receivers) r.onPitchBend(channel, value);
    }

    @Override
    public final void onSysex(blob.midi4.MidiBuffer message) {
        for (blob.midi.MidiReceiver r : receivers) r.onSysex(message);
    }

    @Override
    public final void onRpn(int channel, int parameter, int value) {
        for (blob.midi.MidiReceiver r : receivers) r.onRpn(channel, parameter, value);
    }

    @Override
    public final void onNrpn(int channel, int parameter, int value) {
        for (blob.midi.MidiReceiver r : receivers) r.onNrpn(channel, parameter, value);
    }

    @Override
    public final void onTempo(int bpm) {
        for (blob.midi.MidiReceiver r : receivers) r.onTempo(bpm);
    }
}
