/*
 * Turns meter packets into property values and manages which meter streams are requested. Requests
 * flow from the note, select, idle and reset callbacks into a MeterPacketCache that wraps the
 * sender from setSender, so setSender must run before any of them fires. Incoming packets reach
 * onPacket, whose first byte picks a reader. Each reader takes consecutive 4-byte little-endian
 * values from offset 4 of one shared ByteBuffer2 and writes them into tracks, effects, meter banks
 * or the RTA. selectedChannel links onSelect to the readers that fill or skip the chosen channel.
 */
package blob.meter4;

import blob.data.ByteBuffer2;
import blob.binding3.FloatProperty;
import blob.binding3.MaxFloatProperty;
import blob.channel8.EffectBank;
import blob.channel8.InputStrip;
import blob.mixer37.MixerBase;
import blob.mixer37.PrefKeys;
import blob.effect7.BaseEffect;
import blob.ep.DecibelRanges;
import blob.mixer11.Channel;
import blob.mixer11.Mixer;
import blob.mixer26.MixerSettingsPage;
import blob.mixer26.SoloChannel;
import blob.mixer31.AbstractMixer;
import blob.mixer32.ListenerHub;
import blob.mixerapp.BaseMixerApp;
import blob.osc.OscWriter;
import blob.player2.PlayerDevice;
import blob.sender.PacketSender;
import blob.track.Track;
import blob.tree2.TaggedValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Interprets accumulated meter data.
 * 
 * <p>
 * Meter packets are decoded and written into the mixer's meter properties,
 * then listeners are notified of the changes.
 */
public final class MeterHandler extends
        ListenerHub implements
        MeterListener {
    private final MixerBase<?> host;
    private final EffectBank mixerState;
    private final MeterBank ioMeters;

    /**
     * Meters of the first plugin, or an empty array when there are no plugins, in which case
     * readInputMeters writes nothing.
     */
    private final MaxFloatProperty[] meters;

    private final AbstractMixer model;

    private MeterPacketCache sender;
    private final MixerSettingsPage dspMeters;
    private final SoloChannel dspState;

    /**
     * -1 means no selection; set by onSelect and read by readSelectedChannel and readChannelSends.
     */
    private int selectedChannel = -1;
    /**
     * Stays an empty list, so readControlValues reads nothing, unless an AUTOMIX parameter exists;
     * otherwise it holds the first lane's sends.
     */
    private List<Channel> controls = new ArrayList<Channel>();

    /**
     * One reader is reused for every packet; setData points it at the new bytes each time.
     */
    private final ByteBuffer2 reader = new ByteBuffer2(0);
    
    /**
     * @param mixer The core mixer object referenced by this handler.
     */
    public MeterHandler(BaseMixerApp mixer) {
        host = mixer;
        model = mixer.model;
        ioMeters = mixer.locator.get(MeterBank.class);

        // Looked up once, so if the document later holds a different object under these keys, this
        // handler keeps the old ones.
        dspMeters = (MixerSettingsPage) mixer.document.getParam(PrefKeys.PREFERENCES);
        dspState = (SoloChannel) mixer.document.getParam(PrefKeys.MonitorKeys.MONITOR);

        PlayerDevice[] p = mixer.plugins;

        if (p.length > 0) {
            meters = p[0].getChannels();
        } else {
            meters = new MaxFloatProperty[0];
        }

        mixerState = (EffectBank) mixer.effects;
        
        Mixer automix = mixer.document.getParam(PrefKeys.AUTOMIX);
        
        if (automix != null) {
            controls = automix.getLanes()[0].getSends();
        }
    }

    @Override
    public final void setSender(PacketSender sender) {
        // Until this runs, sender is null, so every request method depends on it being called
        // first.
        this.sender = new MeterPacketCache(sender);
    }

    /**
     * @param packet A TaggedValue whose value is the raw meter packet.
     */
    @Override
    public final void onPacket(TaggedValue packet) {
        // Values written before a short read stay set, so a truncated packet can leave a partial
        // update.
        try {
            byte[] b = (byte[]) packet.value;

            reader.setData(b);

            // The first byte selects the layout; for every case the data then starts at offset 4.
            int tag = reader.readByte();

            reader.setReadPos(4);

            switch (tag) {
            case 4:
                // For a name such as /meters/6, index 8 is the character right after the
                // eight-character prefix; a shorter name throws an index exception that the catch
                // below swallows.
                if (packet.name.charAt(8) == '6') {
                    readSelectedChannel();
                } else {
                    readInputMeters();
                }

                break;

            case 5:
                readDspMeters();
                break;

            case 82: // 0x52
                readIoMeters();
                break;

            case 80: // 0x50
                readFaderLevels();
                break;

            case 50: // 0x32
                readSpectrum();
                break;

            case 27: // 0x1b
                readFxLevels();
                break;

            case 22: // 0x16
                readAuxLevels();
                break;

            case 32: // 0x20

                readMixerLevels();
                break;

            case 48: // 0x30
                readControlValues();
                break;

            case 49: // 0x31
                readChannelStrips();
                break;

            case 96:
                readChannelSends();
                // Only this layout triggers notifyListeners; the others update properties without
                // it.
                notifyListeners();
                break;
            }
        } catch (IndexOutOfBoundsException e) {
            // truncated packets are ignored
        }
    }

    @Override
    public final void onNoteOn(int note, int... args) {
        // Nothing is requested unless counter.acquire accepts this note; onNoteOff mirrors this
        // with counter.release.
        if (!counter.acquire(note)) {
            return;
        }

        byte[] b;

        // Note 1 stores four requests: meter 1, then meter 2 through requestMeters, then meters 3
        // and 5.
        if (note == 1) {
            b = OscWriter.encodeStringMessage("/meters", "/meters/1");
            sender.storeMeter(1, b);
            requestMeters();

            b = OscWriter.encodeStringMessage("/meters", "/meters/3");
            sender.storeMeter(3, b);

            // Meter 5's request carries two zero ints after its name, three arguments in all,
            // matching the count given to begin.
            OscWriter payload = new OscWriter(50);

            payload.begin("/meters", 3);
            payload.addString("/meters/5");
            payload.addInt(0);
            payload.addInt(0);
            b = payload.finish();
            sender.storeMeter(5, b);
        } else if (note == 3) {
            if (host.rta == null) {
                return;
            }

            b = OscWriter.encodeStringMessage("/meters", "/meters/15");
            sender.storeMeter(15, b);
        } else if (note == 5) {
            b = OscWriter.encodeStringMessage("/meters", "/meters/4");
            sender.storeMeter(4, b);
        } else if (note == 4 || note == 7) {
            b = OscWriter.encodeStringMessage("/meters", "/meters/11");
            sender.storeMeter(11, b);
        } else if (note == 6) {
            requestMeter16();
        }
    }

    @Override
    public final void onNoteOff(int note, int... args) {
        if (!counter.release(note)) {
            return;
        }

        if (note == 1) {
            // Releases the same four meters that note 1 stored.
            sender.releaseMeter(1);
            sender.releaseMeter(2);
            sender.releaseMeter(3);
            sender.releaseMeter(5);
        } else if (note == 3) {
            sender.releaseMeter(15);
        } else if (note == 5) {
            sender.releaseMeter(4);
        } else if (note == 4 || note == 7) {
            sender.releaseMeter(11);
        } else if (note == 6) {
            sender.releaseMeter(16);
        }
    }
    
    private void readInputMeters() {
        // One value per plugin meter, in array order.
        MaxFloatProperty[] targets = meters;

        for (int i = 0; i < targets.length; i++) {
            targets[i].setValue(readDecibels(reader));
        }
    }

    private void readDspMeters() {
        if (dspMeters == null) {
            return;
        }

        // Reads two values, skips the next two, then reads a fifth: with data at offset 4, the
        // output bus value comes from offset 20.
        dspState.channelSection.inputBus.setValue(readDecibels(reader));
        dspState.channelSection.outputBus.setValue(readDecibels(reader));

        reader.skipRead(8);

        dspMeters.channelSettings.getOutputBus().setValue(readDecibels(reader));
    }

    private void readAuxLevels() {
        // Skips six values (24 bytes), so channels 32 to 47 are filled from offsets 28 to 91.
        reader.skipRead(24);

        for (int i = 32; i < 40; i++) {
            host.channels[i].pre.setValue(readDecibels(reader));
        }

        for (int i = 40; i < 48; i++) {
            host.channels[i].pre.setValue(readDecibels(reader));
        }
    }

    private void readFxLevels() {
        // Skips sixteen values (64 bytes), so channels 72 to 79 come from offsets 68 to 99.
        reader.skipRead(64);

        for (int i = 0; i < 8; i++) {
            host.channels[i + 72].pre.setValue(readDecibels(reader));
        }
    }

    private void readMixerLevels() {
        if (mixerState == null) {
            return;
        }

        // Four values per bank in fixed order: two inputs, then two outputs.
        for (int i = 0; i < mixerState.banks.length; i++) {
            InputStrip strip = mixerState.banks[i];

            strip.inputs[0].setValue(readDecibels(reader));
            strip.inputs[1].setValue(readDecibels(reader));
            strip.outputs[0].setValue(readDecibels(reader));
            strip.outputs[1].setValue(readDecibels(reader));
        }
    }

    private void readChannelStrips() {
        // channel strip
        int st = model.mixType.start;
        // For a model like MixerBase (mix start 48, 16 mixes, 6 matrices), end is 48 + 16 + 6 =
        // 70, so channels 48 to 69 are read.
        int end = st + model.mixType.length + model.matrixType.length;

        for (int i = st; i < end; i++) {
            float f = readDecibels(reader);
            host.channels[i].pre.setValue(f);
        }

        // After the strip levels come three more values: aux and extra of channel 70, then aux of
        // channel 71.
        Track main = host.channels[70];
        main.aux.setValue(readDecibels(reader));
        main.extra.setValue(readDecibels(reader));

        Track mono = host.channels[71];
        mono.aux.setValue(readDecibels(reader));

        // walk channels, applying Processor input
        for (int i = st; i < end; i++) {
            BaseEffect pr = host.channels[i].getDynamics();

            // Unlike readChannelSends, a value is consumed here only for channels that have a
            // dynamics effect.
            if (pr != null) {
                pr.inputs.setValue(readDecibels(reader));
            }
        }

        BaseEffect pr = host.channels[70].getDynamics();

        if (pr != null) {
            pr.inputs.setValue(readDecibels(reader));
        }

        BaseEffect pr1 = host.channels[71].getDynamics();

        if (pr1 != null) {
            pr1.inputs.setValue(readDecibels(reader));
        }
    }

    private void readFaderLevels() {
        if (mixerState == null) {
            return;
        }
        
        FloatProperty[] faders = mixerState.ports;

        // Eighty raw floats, stored without decibel conversion.
        for (int i = 0; i < 80; i++) {
            faders[i].setValue(Float.intBitsToFloat(ByteBuffer2.LittleEndian.readInt32(reader)));
        }
    }

    private void readIoMeters() {
        // input meters
        for (int i = 0; i < 40; i++) {
            ioMeters.inputMeters[i].setValue(readDecibels(reader));
        }

        // output meters
        for (int i = 0; i < 16; i++) {
            ioMeters.outputMeters[i].setValue(readDecibels(reader));
        }
    }

    private void readChannelSends() {
    	// Three blocks of 32 values follow: pre levels, gate inputs, dynamics inputs.
    	int n = 32;
    	float f;
        for (int i = 0; i < n; i++) {
            // Each value is read before the selection check so the reader stays aligned; the
            // selected channel is left to readSelectedChannel.
            f = readDecibels(reader);
            if (selectedChannel == i) continue;
            host.channels[i].pre.setValue(f);
        }

        for (int i = 0; i < n; i++) {
            f = readDecibels(reader);
            if (selectedChannel == i) continue;
            BaseEffect pr = host.channels[i].getGate();

            if (pr == null) {
                continue;
            }

            pr.inputs.setValue(f);
        }

        for (int i = 0; i < n; i++) {
            f = readDecibels(reader);
            if (selectedChannel == i) continue;
            BaseEffect pr = host.channels[i].getDynamics();

            if (pr == null) {
                continue;
            }

            pr.inputs.setValue(f);
        }
    }

    private void readSpectrum() {
        if (host.rta == null) {
            return;
        }
        
        // Writes into the array held by rta.values in place, then calls notifyChanged so listeners
        // learn of the change.
        float[] array = host.rta.values.getValue();

        for (int i = 0; i < 100; i++) {
            // Each signed 16-bit value is divided by 256, so a raw 512 becomes 2.0.
            array[i] = ByteBuffer2.LittleEndian.readInt16(reader) / 256.0F;
        }

        host.rta.values.notifyChanged((Object) null);
    }

    private void readSelectedChannel() {
        // With no selection, the packet's data is left unread.
        if (selectedChannel == -1) {
            return;
        }
        
        Track ch = host.channels[selectedChannel];
        // All four values are read first, in packet order, whatever effects the channel has.
        float input = readDecibels(reader);
        float gate = readDecibels(reader);
        float dyn = readDecibels(reader);
        float aux = readDecibels(reader);

        BaseEffect link = ch.getGate();

        if (link != null) {
            link.inputs.setValue(gate);
        }

        link = ch.getDynamics();

        if (link != null) {
            link.inputs.setValue(dyn);
        }

        ch.pre.setValue(input);

        // A fixed-width route copies pre into post and leaves aux unchanged.
        if (ch.route.fixedWidth) {
            ch.post.setValue(ch.pre.getValue());
        }

        if (ch.route.fixedWidth) {
            return;
        }

        ch.aux.setValue(aux);
    }

    private void requestMeters() {
        // Requested only from note 1, and released by onNoteOff for note 1.
        byte[] b = OscWriter.encodeStringMessage("/meters", "/meters/2");
        sender.storeMeter(2, b);
    }

    @Override
    public final void onSelect(int ch) {
        byte[] b;

        // A negative channel stops the selected-channel stream and clears the selection, so
        // readChannelSends fills every channel again.
        if (ch < 0) {
            sender.releaseMeter(6);
            selectedChannel = -1;

            return;
        }

        selectedChannel = ch;
        // The channel travels as an int argument; storing it under index 6 replaces the request
        // for any previously selected channel.
        b = OscWriter.encodeStringInt("/meters", "/meters/6", ch);
        sender.storeMeter(6, b);
    }

    @Override
    public final void onReset() {
        // Unlike the note callbacks, this request is not gated by the counter.
        byte[] b = OscWriter.encodeStringMessage("/meters", "/meters/12");
        sender.storeMeter(12, b);
    }

    @Override
    public final void onIdle() {
        // Counter slot 0 guards the idle pair of meters 9 and 14; onFlush releases the same slot.
        if (!counter.acquire(0)) {
            return;
        }

        byte[] b = OscWriter.encodeStringMessage("/meters", "/meters/9");
        sender.storeMeter(9, b);

        b = OscWriter.encodeStringMessage("/meters", "/meters/14");
        sender.storeMeter(14, b);
    }

    @Override
    public final void onFlush() {
        if (!counter.release(0)) {
            return;
        }

        sender.releaseMeter(9);
        sender.releaseMeter(14);
    }

    private void requestMeter16() {
        byte[] b = OscWriter.encodeStringMessage("/meters", "/meters/16");
        sender.storeMeter(16, b);
    }

    private void readControlValues() {
        // Skips 176 bytes, then takes two bytes per control: the first is skipped and the second
        // becomes the processor value.
        reader.skipRead(176);

        for (int i = 0; i < controls.size(); i++) {
        	Channel old = controls.get(i);
            // A null control ends the read, leaving later controls unchanged.
            if (old == null) return;
            else reader.skipRead(1);
            byte gr = reader.readByte();
            old.getProcessor().setValue(gr);
        }
    }

    /**
     * Reads a meter value encoded as a little-endian float and converts it
     * into a decibel level.
     * 
     * @param n
     *            The reader positioned at the encoded value.
     * 
     * @return The level in decibels.
     */
    private static float readDecibels(ByteBuffer2 n) {
        return DecibelRanges.toDecibels(Float.intBitsToFloat(ByteBuffer2.LittleEndian.readInt32(n)));
    }
    
}
