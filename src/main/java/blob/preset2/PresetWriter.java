/*
 * Decodes a sequential binary record from a PacketBuffer into the mixer model held by a
 * ProjectSession, even though most method names start with write. Every stage reads through the
 * one shared reader cursor, so the stages in writeAll must run in their fixed order, and each
 * skipRead or setReadPos jump keeps the next stage aligned. readTrack decodes one per-track record
 * and is reused by writeSegments and readEntry. As it runs, it folds two flag bits of each track
 * into the flagsType0, flagsType4 and flagsMaster bitmasks, which writeCounters then publishes to
 * the ChannelBits object registered under "bc".
 */
package blob.preset2;

import blob.buffer.FixedPoint;
import blob.buffer.PacketBuffer;
import blob.compressor.Compressor;
import blob.mixer37.MicInput;
import blob.mixer37.PrefKeys;
import blob.rack4.Rack;
import blob.equalizer4.BandNode;
import blob.equalizer4.Band;
import blob.data.FieldList;
import blob.amm.AmmMixer;
import blob.graphiceq.GraphicEq;
import blob.graphiceq.ParametricPart;
import blob.linking.LinkCodec;
import blob.mixer.session.ProjectSession;
import blob.mixer11.Lane;
import blob.mixer13.DelaySettings;
import blob.mixer13.GateModule;
import blob.mixer13.InsertSlot;
import blob.mixer13.LinkState;
import blob.mixer13.ParamKeys;
import blob.mixer13.PreFilter;
import blob.mixer13.SourceRouting;
import blob.mixer14.Channel;
import blob.mixer20.MixModeControl;
import blob.mixer21.RecordDecoder;
import blob.mixer33.ChannelSettings;
import blob.model3.Model;
import blob.patch.NamedOutput;
import blob.endpoint.Endpoints;
import blob.effect7.BaseEffect;
import blob.effect7.LevelsEffect;
import blob.quconfig.Qu5Config;
import blob.rack2.ModuleBank;
import blob.routing17.Endpoint;
import blob.routing17.Routable;
import blob.routing6.SignalRouter;
import blob.sends.SendSlot;
import blob.show.PresetManager;
import blob.status.ChannelBits;
import blob.track.Track;
import blob.util.BitUtils;
import blob.controls2.WaveformControls;
import blob.waveform.WaveformPanel;

import java.util.List;

/**
 * The reader, state, typed field readers (intReader, byteReader, stringReader, nullReader) and the
 * set*Value helpers used throughout are not declared here, so they come from RecordDecoder.
 */
public final class PresetWriter extends RecordDecoder<ProjectSession> {

    // header fields read in front of every send
    private final FieldList<PacketBuffer> fieldList = new FieldList<>();

    /**
     * Bitmask for tracks whose owner group is 0, one bit per computeIndex position. It is built up
     * by updateBits across every readTrack call and only ever changed through setBit, so a later
     * call for the same index overwrites the earlier bit.
     */
    private int flagsType0;
    /**
     * Bitmask shared by owner groups 4 and 7 in updateBits. Group 7 indices are shifted past the
     * input range by computeIndex so the two groups land on different bits.
     */
    private int flagsType4;
    /**
     * Filled only by updateFlagFour, from bit 5 of each group-4 track's flags byte, whereas
     * flagsType0 and flagsType4 take bit 1.
     */
    private int flagsMaster;
    /**
     * Stays null when the session has no extensions; both readers of this field, writeBusRouting
     * and readTrack, check for null first.
     */
    private WaveformControls settings;

    public PresetWriter(PacketBuffer reader, ProjectSession state) {
        super(reader, state);

        // Layout handed to readSend by writeLayout and writeSection: a field at offset 0 followed
        // by two byte fields named p and f.
        fieldList.addField(0, intReader).name = "l";
        fieldList.add(byteReader).name = "p";
        fieldList.add(byteReader).name = "f";

        // the last extension is kept as the waveform controls
        for (ChannelSettings s : state.getExtensions()) {
            // An extension that is not a WaveformControls makes this cast throw
            // ClassCastException, even if a later extension would have matched.
            settings = (WaveformControls) s;
        }
    }

    // each stage is only decoded while its flag is set
    final void writeAll() {
        // When flag 2 is clear, nothing is decoded and the bitmasks are not published to
        // ChannelBits.
        if (!readFlag(2)) {
            return;
        }
        writeSegments();
        // Runs straight after writeSegments because that stage calls readTrack for every section,
        // and those calls are what fill the three bitmasks published here.
        writeCounters();
        if (!readFlag(3)) {
            return;
        }
        writeSpeakers();
        if (!readFlag(4)) {
            return;
        }
        writeRoutes();
        if (!readFlag(5)) {
            return;
        }
        writeLayout();
        if (!readFlag(6)) {
            return;
        }
        writeTracks();
        if (!readFlag(7)) {
            return;
        }
        writeChannels();
        if (!readFlag(8)) {
            return;
        }
        writeBusRouting();
        if (!readFlag(10)) {
            return;
        }
        writeToggles();
        if (!readFlag(12)) {
            return;
        }
        writePlugins();
        if (!readFlag(13)) {
            return;
        }
        writeMixer();
    }

    /**
     * Skips 4 bytes, maps the low four bits of one byte onto the PresetManager flags, skips 12
     * more bytes, then takes bit 5 of the next byte. Example: a toggle byte of 0x05 turns automix
     * and preferences on and turns post and dirOut off.
     */
    private void writeToggles() {

        int i = reader.getReadPos();

        reader.skipRead(4);
        byte b = reader.readByte();
        PresetManager mgr = state.locator.get(PresetManager.class);
        mgr.flags.automix.setValue(BitUtils.isBitSet(b, 0), null);
        mgr.flags.post.setValue(BitUtils.isBitSet(b, 1), null);
        mgr.flags.preferences.setValue(BitUtils.isBitSet(b, 2), null);
        mgr.flags.dirOut.setValue(BitUtils.isBitSet(b, 3), null);

        reader.skipRead(8 + 4);

        // Masking with 0xFF keeps the byte in the range 0 to 255 before bit 5 is tested. The
        // result is stored as 1 or 0, and only when a track is selected.
        i = reader.readByte() & 0xFF;
        boolean anthemOpActive = BitUtils.isBitSet(i, 5);

        if (state.selectedTrack != null) {
            setIntValue(state.selectedTrack.getIndex(), anthemOpActive ? 1 : 0);
        }
    }

    /**
     * Walks a fixed layout: 8 bytes skipped, the slot block read by writeSlots, 430 bytes skipped,
     * writeMeters, 600 bytes skipped, then one short for the rack host value. That short is read
     * only when rackSet exists, so without a rack the cursor stops just before it.
     */
    private void writeMixer() {

        int i = reader.getReadPos();

        reader.skipRead(8);

        writeSlots();

        reader.skipRead(430);

        writeMeters();

        reader.skipRead(24 + 576);

        if (state.rackSet != null) {
            state.rackSet.host.setValue((float) reader.readShort(), null);
        }
    }

    /**
     * Reads a 32-bit on-state mask, skips 4 bytes, reads 32 short levels, skips 37 bytes and reads
     * one boolean. All of this is consumed before the AUTOMIX lookup, so the cursor moves the same
     * way whether or not a mixer exists.
     */
    private void writeSlots() {

        int i = (int) reader.readUnsignedInt();
        int channelMuteStates = i;

        reader.skipRead(4);

        // The send loop below reads mixLevels[i] for each send of the first lane, so it relies on
        // that lane having at most 32 sends.
        int mixLevels[] = new int[32];
        for (i = 0; i < mixLevels.length; i++) {
            mixLevels[i] = reader.readShort();
        }
        reader.skipRead(37);

        boolean z = reader.readBoolean();

        AmmMixer mixer
                = (AmmMixer) state.document.getParam(PrefKeys.AUTOMIX);

        if (mixer != null) {

            Lane lane
                    = mixer.channels[0];

            // The stored boolean is inverted: a true byte turns the first lane's controller off.
            lane.getController().setValue(!z, null);

            List c = lane.getSends();

            for (i = 0; i < c.size(); i++) {
                blob.mixer11.Channel channel = (blob.mixer11.Channel) c.get(i);
                setFloatValue(channel.getBinding(ParamKeys.MixParams.weight), mixLevels[i]);
                // Bit i of the mask drives send i's on binding. Example: a mask of 0x3 turns on
                // the first two sends and turns off every later one.
                channel.getBinding(ParamKeys.on).setValue(BitUtils.isBitSet(channelMuteStates, i), null);
            }
        }
    }

    /**
     * Each named output has its own record: a byte at offset 4, a string after it, and the layout
     * ending at offset 20. The same FieldList is laid out again for every output, so the Field
     * objects hold the current output's values when they are applied.
     */
    private void writeRoutes() {
        FieldList<PacketBuffer> fields = new FieldList<>();
        FieldList.Field activeField = fields.addField(4, byteReader);
        FieldList.Field labelField = fields.add(stringReader);
        fields.addField(20, nullReader);
        for (NamedOutput output : state.outputs) {
            fields.layout(reader);
            setBoolFromInt(output.active, ((Integer) activeField.value).intValue());
            output.label.setValue((String) labelField.value, null);
        }
    }

    /**
     * One fixed record feeds two optional targets: the waveform controls (height, zoom, enabled,
     * style) and the WaveformPanel from the locator. The whole record is read before either null
     * check, so the cursor advances the same even when both targets are absent.
     */
    private void writeBusRouting() {
        FieldList<PacketBuffer> fields = new FieldList<>();
        FieldList.Field heightField = fields.addField(2, intReader);
        FieldList.Field zoomField = fields.add(intReader);
        FieldList.Field visibleField = fields.addField(6, byteReader);
        FieldList.Field styleField = fields.add(byteReader);
        FieldList.Field panelLevelField = fields.addField(18, intReader);
        FieldList.Field panelFlagsField = fields.addField(24, intReader);
        fields.layout(reader);
        if (settings != null) {
            setFloatValue(settings.height, ((Integer) heightField.value).intValue());
            setFloatValue(settings.zoom, ((Integer) zoomField.value).intValue());
            setBoolFromInt(settings.enabled, ((Integer) visibleField.value).intValue());
            setIntValue(settings.waveform, ((Integer) styleField.value).intValue());
        }
        WaveformPanel panel;
        if ((panel = (WaveformPanel) state.locator.get(PrefKeys.WAVEFORM_PANEL)) != null) {
            setFloatValue(panel.level, ((Integer) panelLevelField.value).intValue());
            // Bits 1 to 7 of the panel flags word go to flagBit1 to flagBit7 in turn, and bit 0 is
            // not used. Example: a value of 0x82 sets flagBit1 and flagBit7 and clears the others.
            setBoolValue(panel.flagBit1, BitUtils.isBitSet(((Integer) panelFlagsField.value).intValue(), 1));
            setBoolValue(panel.flagBit2, BitUtils.isBitSet(((Integer) panelFlagsField.value).intValue(), 2));
            setBoolValue(panel.flagBit3, BitUtils.isBitSet(((Integer) panelFlagsField.value).intValue(), 3));
            setBoolValue(panel.flagBit4, BitUtils.isBitSet(((Integer) panelFlagsField.value).intValue(), 4));
            setBoolValue(panel.flagBit5, BitUtils.isBitSet(((Integer) panelFlagsField.value).intValue(), 5));
            setBoolValue(panel.flagBit6, BitUtils.isBitSet(((Integer) panelFlagsField.value).intValue(), 6));
            setBoolValue(panel.flagBit7, BitUtils.isBitSet(((Integer) panelFlagsField.value).intValue(), 7));
        }
    }

    /**
     * Decodes a single track record and then republishes the bitmasks, so a one-track update
     * reaches ChannelBits without running writeAll.
     */
    public final void readEntry(Track track) {
        readTrack(track);
        writeCounters();
    }

    private void writeCounters() {
        // The getByName result is cast and used without a null check, so a ChannelBits must be
        // registered under "bc" before this runs.
        ChannelBits bits = (ChannelBits) state.locator.getByName("bc");
        bits.type0.setValue(Integer.valueOf(flagsType0), null);
        bits.type4.setValue(Integer.valueOf(flagsType4), null);
        bits.master.setValue(Integer.valueOf(flagsMaster), null);
    }

    /**
     * Reads a clip record for the first sectionWidth headamps in list order, jumps to start plus
     * 148, and then reads the inputs of group 2. With no headamps, nothing is read and the cursor
     * stays where it was.
     */
    private void writeTracks() {
        int start = reader.getReadPos();
        if (state.headamps.isEmpty()) {
            return;
        }
        int next = 0;
        // get(next++) walks the headamps from index 0, so the list must hold at least sectionWidth
        // entries.
        for (int i = 0; i < ((Qu5Config) state.model).sectionWidth; i++) {
            writeClip(state.headamps.get(next++));
        }
        // the second input bank starts at a fixed offset
        reader.setReadPos(start + 148);
        for (MicInput input : state.getGroupById(2).items) {
            writeClip(input);
        }
    }

    /**
     * Consumes a short for gain, then one byte each for phantom and label, in that order.
     */
    public final void writeClip(MicInput mic) {
        setFloatValue(mic.gain, reader.readShort());
        setBoolFromInt(mic.phantom, reader.readByte());
        setBoolFromInt(mic.getLabel(), reader.readByte());
    }

    /**
     * Reads routing records for input and aux tracks, skips 632 bytes, reads output records for
     * mix, main and matrix tracks, skips 680 bytes, and then fills the monitor endpoints.
     * Everything after the 680-byte skip is read only when a monitor router exists.
     */
    private void writeChannels() {
        reader.getReadPos();
        Qu5Config layout = (Qu5Config) state.model;
        Channel[] inputGroups = new Channel[]{layout.inputType, layout.auxType};
        for (int i = 0; i < 2; i++) {
            Channel group = inputGroups[i];
            for (Track track : state.channelsInBlock(group)) {
                writeTrackSlots(track);
            }
        }
        reader.skipRead(632);
        List<Track> auxTracks = state.channelsInBlock(layout.mixType);
        for (int i = 0; i < auxTracks.size(); i++) {
            // Mix tracks from index defaultSpan onward end their layout at offset 40 instead of
            // 20. Example: with defaultSpan 4, the fifth mix track (i = 4) takes the longer
            // layout.
            writeOutput(auxTracks.get(i), i >= layout.defaultSpan);
        }
        // The main track always takes the longer layout.
        writeOutput(state.channels[layout.mainType.start], true);
        for (Track track : state.channelsInBlock(layout.matrixType)) {
            writeOutput(track, false);
        }
        reader.skipRead(680);
        SignalRouter routing;
        if ((routing = state.monitor) == null) {
            return;
        }
        blob.routing17.Track<Endpoint> firstGroup = routing.getTargets().findById(1);
        // the first group always takes room for 20 entries of 4 bytes
        int missing = 20 - firstGroup.children.size();
        for (Endpoint endpoint : firstGroup.children) {
            writeCurve(endpoint);
        }
        // missing << 2 equals missing * 4. Example: 16 children leave 4 unused entries, so 16
        // bytes are skipped.
        reader.skipRead(missing << 2);
        reader.skipRead(280);
        for (Endpoint endpoint : routing.getTargets().findById(3).children) {
            writeCurve(endpoint);
        }
        for (Endpoint endpoint : routing.getTargets().findById(4).children) {
            writeCurve(endpoint);
        }
        for (Endpoint endpoint : routing.getTargets().findById(5).children) {
            writeCurve(endpoint);
        }
        reader.skipRead(64);
        // Group 22 endpoints use their own record: two ints for source and target, with the layout
        // ending at offset 16. Target goes to the secondary index and source to the primary index,
        // the same pairing writeTrackSlots uses.
        for (Endpoint endpoint : routing.getTargets().findById(22).children) {
            FieldList<PacketBuffer> fields = new FieldList<>();
            FieldList.Field sourceField = fields.add(intReader);
            FieldList.Field targetField = fields.add(intReader);
            fields.addField(16, nullReader);
            fields.layout(reader);
            endpoint.getSecondaryIndex().setValue((Integer) targetField.value, null);
            endpoint.getPrimaryIndex().setValue((Integer) sourceField.value, null);
        }
    }

    /**
     * Lays out only the three named fields isi, isg and cs plus trailing room, because
     * writeSendLevels looks fields up by exactly these names.
     */
    private void writeOutput(Track waveform, boolean mixInFlag) {
        FieldList<PacketBuffer> fields = new FieldList<>();
        fields.add(intReader).name = "isi";
        fields.add(intReader).name = "isg";
        fields.add(intReader).name = "cs";
        fields.addField((mixInFlag ? 2 : 1) * 20, nullReader);
        fields.layout(reader);
        writeSendLevels(waveform, fields);
    }

    /**
     * Compared with writeOutput, this record also carries the input source pair and the gate
     * sidechain source. Here cs sits at offset 16, and the layout ends at 24, or 48 when the owner
     * section is stereo.
     */
    private void writeTrackSlots(Track waveform) {
        FieldList<PacketBuffer> fields = new FieldList<>();
        FieldList.Field sourceField = fields.add(intReader);
        FieldList.Field targetField = fields.add(intReader);
        fields.add(intReader).name = "isi";
        fields.add(intReader).name = "isg";
        FieldList.Field gateSourceField = fields.add(intReader);
        fields.addField(16, intReader).name = "cs";
        fields.addField((waveform.route.owner.stereo ? 2 : 1) * 24, nullReader);
        fields.layout(reader);
        BaseEffect gate;
        if ((gate = waveform.getGate()) != null) {
            // A zero source is replaced by the slot's defaultSource before being applied. The
            // replacement is written into the Field only, not into the reader.
            if (((Integer) gateSourceField.value).intValue() == 0) {
                gateSourceField.value = waveform.slot.defaultSource;
            }
            setIntValue(gate.getSidechainSource().getSource(), ((Integer) gateSourceField.value).intValue());
        }
        // Only the first group of the first source receives the target and source pair.
        if (waveform.config.sources.length > 0) {
            Routable port;
            (port = waveform.config.sources[0].getGroups()[0]).getSecondaryIndex().setValue((Integer) targetField.value, null);
            port.getPrimaryIndex().setValue((Integer) sourceField.value, null);
        }
        writeSendLevels(waveform, fields);
    }

    /**
     * Static and keeps no state; it needs f to contain fields named cs, isi and isg, which both
     * callers add by name.
     */
    private static void writeSendLevels(Track waveform, FieldList<PacketBuffer> f) {
        BaseEffect dynamics;
        if ((dynamics = waveform.getDynamics()) != null) {
            int source;
            // A zero dynamics sidechain source falls back to slot.defaultSource. Example: cs = 0
            // with defaultSource 7 stores 7.
            if ((source = f.findField("cs").getIntValue()) == 0) {
                source = waveform.slot.defaultSource;
            }
            setIntValue(dynamics.getSidechainSource().getSource(), source);
        }
        if (waveform.getInserts().length > 0) {
            InsertSlot slot;
            // Only the first insert slot is set: isg goes to the processor's secondary index and
            // isi to its primary index.
            setIntValue((slot = waveform.getInserts()[0]).processor.getSecondaryIndex(), ((Integer) f.findField("isg").value).intValue());
            setIntValue(slot.processor.getPrimaryIndex(), ((Integer) f.findField("isi").value).intValue());
        }
    }

    /**
     * Reads a short level, a mode byte masked to 0 to 255, and one discarded byte, then lets
     * Endpoints.assign apply the mode and level to the endpoint.
     */
    private void writeCurve(Endpoint e) {
        int level = reader.readShort();
        int mode = reader.readByte() & 0xff;
        reader.readByte();
        Endpoints.assign(e, mode, level);
    }

    /**
     * Decodes track records section by section in a fixed order: inputs, aux, fx returns, mixes,
     * main, the waveform panel record, groups and matrices, with fixed skips in between. Each
     * record is applied to state.channels at the section start plus i, so channel order must match
     * the layout's start values.
     */
    private void writeSegments() {
        reader.getReadPos();
        Qu5Config layout = (Qu5Config) state.model;
        Track[] tracks = state.channels;
        for (int i = 0; i < layout.inputType.length; i++) {
            readTrack(tracks[i]);
        }
        int stereoStart = layout.auxType.start;
        for (int i = 0; i < layout.auxType.length; i++) {
            readTrack(tracks[i + stereoStart]);
            // Each aux record is followed by a further 456-byte block that is skipped.
            reader.skipRead(456);
        }
        reader.skipRead(11856);
        int returnStart = layout.fxReturnType.start;
        for (int i = 0; i < layout.fxReturnType.length; i++) {
            readTrack(tracks[i + returnStart]);
            reader.skipRead(456);
        }
        reader.skipRead(1824);
        int auxStart = layout.mixType.start;
        for (int i = 0; i < layout.mixType.length; i++) {
            readTrack(tracks[i + auxStart]);
            // Only mix tracks at or past defaultSpan have the extra 456-byte block. Example: with
            // defaultSpan 4 and 6 mixes, the skip happens for i = 4 and i = 5 only.
            if (i >= layout.defaultSpan) {
                reader.skipRead(456);
            }
        }
        reader.skipRead(2736);
        readTrack(tracks[layout.mainType.start]);
        reader.skipRead(456);
        // The panel record sits between two skipped 456-byte blocks after the main track.
        writeWaveformPanel();
        reader.skipRead(456);
        int groupStart = layout.groupType.start;
        for (int i = 0; i < layout.groupType.length; i++) {
            readTrack(tracks[i + groupStart]);
            reader.skipRead(456);
        }
        reader.skipRead(3648);
        int matrixStart = layout.matrixType.start;
        int matrixCount = layout.matrixType.length;
        for (int i = 0; i < matrixCount; i++) {
            readTrack(tracks[i + matrixStart]);
        }
    }

    /**
     * Reads a level at offset 24 and a source byte at offset 448 from a layout ending at 456. The
     * record is consumed even when no WaveformPanel is registered.
     */
    private void writeWaveformPanel() {
        FieldList<PacketBuffer> fields = new FieldList<>();
        FieldList.Field levelField = fields.addField(24, intReader);
        FieldList.Field sourceField = fields.addField(448, byteReader);
        fields.addField(456, nullReader);
        fields.layout(reader);
        WaveformPanel panel;
        if ((panel = (WaveformPanel) state.locator.get(PrefKeys.WAVEFORM_PANEL)) != null) {
            setFloatValue(panel.masterLevel, ((Integer) levelField.value).intValue());
            setIntValue(panel.masterSource, ((Integer) sourceField.value).intValue());
        }
    }

    /**
     * For each DCA, reads a color byte, a level at offset 4, a flags byte, a name, and room up to
     * offset 20.
     */
    private void writeSpeakers() {
        reader.getReadPos();
        Channel dcas = ((Qu5Config) state.model).dcaType;
        for (int i = 0; i < dcas.length; i++) {
            FieldList<PacketBuffer> fields = new FieldList<>();
            FieldList.Field colorField = fields.add(byteReader);
            FieldList.Field levelField = fields.addField(4, intReader);
            FieldList.Field flagsField = fields.add(byteReader);
            FieldList.Field nameField = fields.add(stringReader);
            fields.addField(20, nullReader);
            fields.layout(reader);
            Track track;
            (track = state.channels[dcas.start + i]).config.color.setValue((Integer) colorField.value, null);
            track.config.nameValue.setValue((String) nameField.value, null);
            setFloatValue(track.mainMix.fader, ((Integer) levelField.value).intValue());
            // Bit 0 of the flags turns the main mix off. Example: flags 0x01 stores on = false.
            track.mainMix.on.setValue(Boolean.valueOf(!BitUtils.isBitSet(((Integer) flagsField.value).intValue(), 0)), null);
        }
    }

    /**
     * Reads send levels and faders in this order: input and aux sections through writeSection, fx
     * returns, each mix, the main track, groups, and matrices. In each mix record the aux sends
     * come first, then fader and pan, then the matrix sends, which are stored after the aux sends
     * in the sends array.
     */
    private void writeLayout() {
        reader.getReadPos();
        Qu5Config layout = (Qu5Config) state.model;
        Channel auxes = layout.mixType;
        Channel groups = layout.groupType;
        Channel matrices = layout.matrixType;
        writeSection(layout.inputType);
        writeSection(layout.auxType);
        reader.skipRead(5408);
        writeSection(layout.fxReturnType);
        reader.skipRead(832);
        reader.getReadPos();
        for (int i = 0; i < auxes.length; i++) {
            MixModeControl mixMode;
            SendSlot[] sends = (mixMode = (MixModeControl) state.channels[auxes.start + i].mainMix).sends;
            for (int j = 0; j < auxes.length; j++) {
                readSend(sends[j], fieldList);
            }
            reader.skipRead(48);
            // Fader and pan are read straight from the cursor after a 48-byte skip, not through a
            // FieldList.
            setFloatValue(mixMode.fader, reader.readShort());
            setFloatValue(mixMode.pan, reader.readByte());
            reader.skipRead(77);
            for (int j = 0; j < matrices.length; j++) {
                readSend(sends[auxes.length + j], fieldList);
            }
            reader.skipRead(16);
            // As in writeSegments, mixes from defaultSpan on carry 208 extra bytes.
            if (i >= layout.defaultSpan) {
                reader.skipRead(208);
            }
        }
        reader.skipRead(96);
        reader.skipRead(1248);
        int masterStart = reader.getReadPos();
        Track master;
        SendSlot[] masterSends = (master = state.channels[layout.mainType.start]).mainMix.sends;
        setFloatValue(master.mainMix.fader, reader.readShort());
        reader.skipRead(78);
        for (int i = 0; i < matrices.length; i++) {
            readSend(masterSends[i], fieldList);
        }
        // Jumps to a fixed 832 bytes past the master start, so the amount consumed by the master
        // reads does not shift where the groups begin.
        reader.setReadPos(masterStart + 832);
        int groupStart = reader.getReadPos();
        for (int i = 0; i < groups.length; i++) {
            Track group = state.channels[groups.start + i];
            int level = reader.readShort();
            setFloatValue(group.mainMix.fader, level);
            // (i + 1) * 208 << 1 equals (i + 1) * 416, because multiplication binds tighter than
            // the shift. Example: after group 0, the cursor moves to groupStart + 416 for group 1.
            reader.setReadPos(groupStart + ((i + 1) * 208 << 1));
        }
        reader.skipRead(1664);
        int matrixStart = reader.getReadPos();
        for (int i = 0; i < matrices.length; i++) {
            Track matrix = state.channels[matrices.start + i];
            int level = reader.readShort();
            setFloatValue(matrix.mainMix.fader, level);
            // Matrix records are 208 bytes apart, half the group stride.
            reader.setReadPos(matrixStart + (i + 1) * 208);
        }
    }

    /**
     * For each track, reads the aux sends, a 24-byte gap, readTrack with the shared fieldList, 12
     * bytes, and the group sends, one extra 4 bytes after each group send.
     */
    private void writeSection(Channel c) {
        // stereo channels take a double-sized block
        int stride = c.stereo ? 416 : 208;
        Channel auxes = ((Qu5Config) state.model).mixType;
        Channel groups = ((Qu5Config) state.model).groupType;
        int start = reader.getReadPos();
        for (int i = 0; i < c.length; i++) {
            Track track;
            SendSlot[] sends = (track = state.channels[c.start + i]).mainMix.sends;
            for (int j = 0; j < auxes.length; j++) {
                readSend(sends[j], fieldList);
                // Aux sends from defaultSpan on are each followed by 4 extra bytes.
                if (j >= ((Qu5Config) state.model).defaultSpan) {
                    reader.skipRead(4);
                }
            }
            reader.skipRead(24);
            readTrack(track, fieldList);
            reader.skipRead(12);
            int groupOffset = auxes.length;
            for (int j = 0; j < groups.length; j++) {
                readSend(sends[groupOffset + j], fieldList);
                reader.skipRead(4);
            }
            // The jump makes each record's size depend only on stride, whatever the reads above
            // consumed. Example: in a stereo section, the third track starts at start + 832.
            reader.setReadPos(start + (i + 1) * stride);
        }
    }

    /**
     * Lays out one track record with fields at fixed offsets from 0 to 456, then applies the
     * values to whichever parts the track has. Each part is behind a null or length check, so a
     * track lacking a part simply ignores those values. The flags byte at offset 453 gives
     * polarity (bit 0), the two bus bits (1 and 5), mute (bit 2) and the waveform source flag (bit
     * 6).
     */
    public final void readTrack(Track track) {
        reader.getReadPos();
        FieldList<PacketBuffer> fields = new FieldList<>();
        FieldList.Field nameField = fields.addField(0, stringReader);
        FieldList.Field colorField = fields.addField(16, byteReader);
        FieldList.Field delayTimeField = fields.addField(24, intReader);
        FieldList.Field delayOnField = fields.add(byteReader);
        FieldList.Field filterFreqField = fields.addField(60, intReader);
        FieldList.Field filterTypeField = fields.add(byteReader);
        FieldList.Field filterOnField = fields.add(byteReader);
        FieldList.Field gateRangeField = fields.addField(68, intReader);
        FieldList.Field gateHoldField = fields.add(intReader);
        FieldList.Field gateAttackField = fields.add(intReader);
        FieldList.Field gateThresholdField = fields.add(intReader);
        FieldList.Field gateReleaseField = fields.add(intReader);
        FieldList.Field gateKeyFreqField = fields.add(intReader);
        FieldList.Field gateKeyTypeField = fields.add(byteReader);
        FieldList.Field gateKeyOnField = fields.add(byteReader);
        FieldList.Field gateOnField = fields.addField(83, byteReader);
        FieldList.Field insertField = fields.addField(85, byteReader);
        FieldList.Field lowGainField = fields.addField(88, intReader);
        FieldList.Field lowFreqField = fields.add(intReader);
        FieldList.Field lowQField = fields.add(byteReader);
        FieldList.Field lowTypeField = fields.add(byteReader);
        FieldList.Field lowMidGainField = fields.add(intReader);
        FieldList.Field lowMidFreqField = fields.add(intReader);
        FieldList.Field lowMidQField = fields.add(byteReader);
        fields.add(byteReader);
        FieldList.Field highMidGainField = fields.add(intReader);
        FieldList.Field highMidFreqField = fields.add(intReader);
        FieldList.Field highMidQField = fields.add(byteReader);
        fields.add(byteReader);
        FieldList.Field highGainField = fields.add(intReader);
        FieldList.Field highFreqField = fields.add(intReader);
        FieldList.Field highQField = fields.add(byteReader);
        FieldList.Field highTypeField = fields.add(byteReader);
        FieldList.Field eqOnField = fields.addField(137, byteReader);
        FieldList.Field ratioField = fields.addField(140, intReader);
        FieldList.Field attackField = fields.add(intReader);
        FieldList.Field thresholdField = fields.add(intReader);
        FieldList.Field releaseField = fields.add(intReader);
        FieldList.Field duckReleaseField = fields.addField(150, intReader);
        FieldList.Field mixField = fields.add(intReader);
        FieldList.Field makeupField = fields.add(intReader);
        FieldList.Field duckSourceField = fields.add(intReader);
        FieldList.Field duckThresholdField = fields.add(intReader);
        FieldList.Field duckDepthField = fields.add(intReader);
        FieldList.Field compFlagsField = fields.add(byteReader);
        FieldList.Field kneeField = fields.add(byteReader);
        FieldList.Field expanderRangeField = fields.add(byteReader);
        FieldList.Field expanderHoldField = fields.add(byteReader);
        FieldList.Field expanderGateField = fields.add(byteReader);
        FieldList.Field expanderLinkField = fields.add(byteReader);
        FieldList.Field autoReleaseField = fields.add(byteReader);
        FieldList.Field compKeyFreqField = fields.addField(188, intReader);
        FieldList.Field compKeyTypeField = fields.add(byteReader);
        FieldList.Field compKeyOnField = fields.add(byteReader);
        FieldList.Field keyFilterWidthField = fields.addField(192, intReader);
        FieldList.Field keyFilterFreqField = fields.add(intReader);
        FieldList.Field keyFilterOnField = fields.add(byteReader);
        FieldList.Field compModeField = fields.add(byteReader);
        FieldList.Field compInsertField = fields.add(byteReader);
        fields.addField(200, nullReader);
        // Sixty-four int fields named g0 to g63 follow offset 200; both the graphic levels and the
        // parametric bands read them back by name.
        for (int i = 0; i < 64; i++) {
            fields.add(intReader).name = "g".concat(String.valueOf(i));
        }
        FieldList.Field lowCutField = fields.addField(424, intReader);
        FieldList.Field highCutField = fields.add(intReader);
        FieldList.Field outputGainField = fields.add(intReader);
        FieldList.Field inputGainField = fields.add(byteReader);
        FieldList.Field cutsField = fields.add(byteReader);
        FieldList.Field geqModeField = fields.add(byteReader);
        FieldList.Field geqOnField = fields.add(byteReader);
        FieldList.Field linkLeftField = fields.addField(436, byteReader);
        FieldList.Field linkRightField = fields.addField(440, byteReader);
        FieldList.Field preampGainField = fields.addField(444, intReader);
        FieldList.Field iconField = fields.add(intReader);
        FieldList.Field busConfigField = fields.add(byteReader);
        FieldList.Field widthField = fields.add(byteReader);
        FieldList.Field flagsField = fields.addField(453, byteReader);
        fields.addField(456, nullReader);
        fields.layout(reader);
        boolean phaseInverted = BitUtils.isBitSet(((Integer) flagsField.value).intValue(), 0);
        boolean firstBusFlag = BitUtils.isBitSet(((Integer) flagsField.value).intValue(), 1);
        boolean muted = BitUtils.isBitSet(((Integer) flagsField.value).intValue(), 2);
        boolean secondBusFlag = BitUtils.isBitSet(((Integer) flagsField.value).intValue(), 5);
        boolean waveformFlag = BitUtils.isBitSet(((Integer) flagsField.value).intValue(), 6);
        if (settings != null) {
            settings.setSourceEnabled(track, waveformFlag);
        }
        updateBits(track, firstBusFlag);
        updateFlagFour(track, secondBusFlag);
        if (track.delay != null) {
            DelaySettings delay;
            setFloatValue((delay = track.delay).time, ((Integer) delayTimeField.value).intValue());
            setBoolFromInt(delay.on, ((Integer) delayOnField.value).intValue());
        }
        if (track.preamp != null) {
            PreFilter preamp;
            setFloatValue((preamp = track.preamp).trim, ((Integer) preampGainField.value).intValue());
            setBoolValue(preamp.invert, phaseInverted);
            if (preamp.filters.length > 0) {
                Band filter;
                setFloatValue((filter = preamp.filters[0]).getFreq(), ((Integer) filterFreqField.value).intValue());
                setIntValue(filter.getType(), ((Integer) filterTypeField.value).intValue());
                setBoolFromInt(filter.getEnabled(), ((Integer) filterOnField.value).intValue());
            }
        }
        if (track.getGraphicEq() != null) {
            GraphicEq.Unit graphicEq;
            setBoolFromInt((graphicEq = (GraphicEq.Unit) track.getGraphicEq()).graphic.getEnabled(), ((Integer) geqOnField.value).intValue());
            setIntValue(graphicEq.getMode(), ((Integer) geqModeField.value).intValue());
            List gains = graphicEq.graphic.getLevels();
            for (int i = 0; i < gains.size(); i++) {
                // Level i comes from field gi, so this relies on the graphic EQ having at most 64
                // levels.
                setFloatValue((Model) gains.get(i), fields.findField("g".concat(String.valueOf(i))).getIntValue());
            }
            ParametricPart parametric;
            setFloatValue((parametric = graphicEq.parametric).inputGain, ((Integer) inputGainField.value).intValue());
            setFloatValue(parametric.outputGain, ((Integer) outputGainField.value).intValue());
            setFloatValue(parametric.lowCut, ((Integer) lowCutField.value).intValue());
            setFloatValue(parametric.highCut, ((Integer) highCutField.value).intValue());
            setBoolFromInt(parametric.cutsEnabled, ((Integer) cutsField.value).intValue());
            BandNode[] bands = graphicEq.parametric.bands;
            for (int i = 0; i < bands.length; i++) {
                // each parametric band reuses four of the graphic gain fields
                int base = i << 2;
                BandNode band = bands[i];
                int gainValue = fields.findField("g".concat(String.valueOf(base))).getIntValue();
                // A gain of 0 or 32768 marks the band as unused: its gain becomes fixed-point 0
                // and its type becomes 0.
                boolean unused = gainValue == 0 || gainValue == 32768;
                setFloatValue(band.getGain(), unused ? FixedPoint.floatToFixed8(0.0F) : gainValue);
                setFloatValue(band.getFreq(), fields.findField("g" + (base + 1)).getIntValue());
                setFloatValue(band.getQ(), fields.findField("g" + (base + 2)).getIntValue());
                int shapeValue = fields.findField("g" + (base + 3)).getIntValue();
                Model typeParam = band.getBinding(ParamKeys.type);
                int bandType;
                if (unused) {
                    bandType = 0;
                } else {
                    // A used band gets type 2 when its fourth field is nonzero and type 3 when it
                    // is zero. Example: band 1 reads g4 to g7, and g7 = 0 with a used gain gives
                    // type 3.
                    bandType = shapeValue != 0 ? 2 : 3;
                }
                typeParam.setValue(Integer.valueOf(bandType), null);
            }
        }
        GateModule gate;
        if ((gate = (GateModule) track.getGate()) != null) {
            setFloatValue(gate.gateThreshold, ((Integer) gateThresholdField.value).intValue());
            setFloatValue(gate.gateRange, ((Integer) gateRangeField.value).intValue());
            setFloatValue(gate.gateAttack, ((Integer) gateAttackField.value).intValue());
            setFloatValue(gate.gateHold, ((Integer) gateHoldField.value).intValue());
            setFloatValue(gate.gateRelease, ((Integer) gateReleaseField.value).intValue());
            setBoolFromInt(gate.getEnabled(), ((Integer) gateOnField.value).intValue());
            SourceRouting sidechain;
            Band keyBand;
            setFloatValue((keyBand = (sidechain = gate.getSidechainSource()).getFilterChain().getBands()[0]).getFreq(), ((Integer) gateKeyFreqField.value).intValue());
            setIntValue(keyBand.getType(), ((Integer) gateKeyTypeField.value).intValue());
            setBoolFromInt(sidechain.getFilterChain().getEnabled(), ((Integer) gateKeyOnField.value).intValue());
        }
        Compressor compressor;
        if ((compressor = (Compressor) track.getDynamics()) != null) {
            setIntValue(compressor.getMode(), ((Integer) compModeField.value).intValue());
            setFloatValue(compressor.threshold, ((Integer) thresholdField.value).intValue());
            setFloatValue(compressor.ratio, ((Integer) ratioField.value).intValue());
            setFloatValue(compressor.attack, ((Integer) attackField.value).intValue());
            setFloatValue(compressor.knee, ((Integer) kneeField.value).intValue());
            setFloatValue(compressor.release, ((Integer) releaseField.value).intValue());
            setBoolFromInt(compressor.autoRelease, ((Integer) autoReleaseField.value).intValue());
            setFloatValue(compressor.makeup, ((Integer) makeupField.value).intValue());
            setFloatValue(compressor.mix, ((Integer) mixField.value).intValue());
            // The mode is read back from the model after being set above, so these branches follow
            // whatever value setIntValue stored.
            if (((Integer) compressor.getMode().getValue()).intValue() == 6) {
                setIntValue(compressor.getDuckSource(), ((Integer) duckSourceField.value).intValue());
                setFloatValue(compressor.getDuckThreshold(), ((Integer) duckThresholdField.value).intValue());
                setFloatValue(compressor.getDuckDepth(), ((Integer) duckDepthField.value).intValue());
                setFloatValue(compressor.getDuckRelease(), ((Integer) duckReleaseField.value).intValue());
                setBoolFromInt(compressor.duckEnabled, ((Integer) compFlagsField.value).intValue());
            } else if (((Integer) compressor.getMode().getValue()).intValue() == 9) {
                // in this mode two shorts each carry a pair of byte values
                int lowSplit = ((Integer) attackField.value).intValue() & 0xff;
                // Example: an attack value of 0x1234 gives lowSplit 0x34 and highSplit 0x12.
                int highSplit = ((Integer) attackField.value).intValue() >> 8 & 0xff;
                int lowBandGain = ((Integer) thresholdField.value).intValue() & 0xff;
                int highBandGain = ((Integer) thresholdField.value).intValue() >> 8 & 0xff;
                setFloatValue(compressor.getLowSplit(), lowSplit);
                setFloatValue(compressor.getLowBandGain(), lowBandGain);
                setFloatValue(compressor.getHighBandGain(), highBandGain);
                setFloatValue(compressor.getHighSplit(), highSplit);
                setFloatValue(compressor.getBandRatio(), ((Integer) ratioField.value).intValue());
            } else if (((Integer) compressor.getMode().getValue()).intValue() == 2) {
                setFloatValue(compressor.getExpanderRange(), ((Integer) expanderRangeField.value).intValue());
                setFloatValue(compressor.getExpanderHold(), ((Integer) expanderHoldField.value).intValue());
                setBoolFromInt(compressor.expanderGate, ((Integer) expanderGateField.value).intValue());
                setBoolFromInt(compressor.expanderLink, ((Integer) expanderLinkField.value).intValue());
            } else if (((Integer) compressor.getMode().getValue()).intValue() == 8) {
                // In mode 8, the attack, release and threshold fields carry the de-esser values
                // instead of their usual meaning.
                setFloatValue(compressor.deEsserFrequency, ((Integer) attackField.value).intValue());
                setFloatValue(compressor.deEsserRange, ((Integer) releaseField.value).intValue());
                setBoolFromInt(compressor.deEsserListen, ((Integer) thresholdField.value).intValue());
            }
            // This is applied in every mode, so in mode 6 the same flags field sets both
            // duckEnabled and bypassed.
            setBoolFromInt(compressor.bypassed, ((Integer) compFlagsField.value).intValue());
            setBoolFromInt(compressor.keyFilter.getParam(ParamKeys.on), ((Integer) keyFilterOnField.value).intValue());
            setFloatValue(compressor.keyFilter.getParam(ParamKeys.Filter.Band.frequency), ((Integer) keyFilterFreqField.value).intValue());
            setFloatValue(compressor.keyFilter.getParam(ParamKeys.Filter.Band.width), ((Integer) keyFilterWidthField.value).intValue());
            setBoolFromInt(compressor.inserted, ((Integer) compInsertField.value).intValue());
            SourceRouting sidechain;
            Band keyBand;
            setFloatValue((keyBand = (sidechain = compressor.sidechain).getFilterChain().getBands()[0]).getFreq(), ((Integer) compKeyFreqField.value).intValue());
            setIntValue(keyBand.getType(), ((Integer) compKeyTypeField.value).intValue());
            setBoolFromInt(sidechain.getFilterChain().getEnabled(), ((Integer) compKeyOnField.value).intValue());
        }
        LevelsEffect eq;
        if ((eq = track.eq) != null) {
            setBoolFromInt(eq.getEnabled(), ((Integer) eqOnField.value).intValue());
            BandNode[] bands;
            // The low and high bands pass a fourth type value, while the two mid bands are set
            // without one; the byte after each mid Q is laid out but left unused.
            setBandValues((bands = eq.getChannels())[0], ((Integer) lowGainField.value).intValue(), ((Integer) lowFreqField.value).intValue(),
                    ((Integer) lowQField.value).intValue(), ((Integer) lowTypeField.value).intValue());
            setBandValues(bands[1], ((Integer) lowMidGainField.value).intValue(), ((Integer) lowMidFreqField.value).intValue(), ((Integer) lowMidQField.value).intValue());
            setBandValues(bands[2], ((Integer) highMidGainField.value).intValue(), ((Integer) highMidFreqField.value).intValue(), ((Integer) highMidQField.value).intValue());
            setBandValues(bands[3], ((Integer) highGainField.value).intValue(), ((Integer) highFreqField.value).intValue(), ((Integer) highQField.value).intValue(),
                    ((Integer) highTypeField.value).intValue());
        }
        if (track.getInserts().length > 0) {
            // insertOn is true only when the byte is 0.
            track.getInserts()[0].insertOn.setValue(Boolean.valueOf(((Integer) insertField.value).intValue() == 0), null);
        }
        track.config.nameValue.setValue((String) nameField.value, null);
        track.config.color.setValue((Integer) colorField.value, null);
        setIntValue(track.config.getBinding(ParamKeys.ChannelParams.icon), ((Integer) iconField.value).intValue());
        setIntValue(track.host.createNode("busCfg").getParam(ParamKeys.Bus.config), ((Integer) busConfigField.value).intValue());
        if (track.mainMix != null) {
            MixModeControl mixMode = (MixModeControl) track.mainMix;
            // Mute bit 2 set turns the main mix off.
            track.mainMix.on.setValue(Boolean.valueOf(!muted), null);
            setFloatValue(mixMode.width, ((Integer) widthField.value).intValue());
        }
        if (track.stereoLink != null) {
            LinkState link = track.stereoLink;
            // The left and right link bytes are decoded separately by LinkCodec into the two sides
            // of the link state.
            LinkCodec.decode(((Integer) linkLeftField.value).intValue(), link.getLeft());
            LinkCodec.decode(((Integer) linkRightField.value).intValue(), link.getRight());
        }
    }

    /**
     * Reads one rack per bank at 240-byte intervals from the starting position, so each bank
     * begins on a fixed boundary whatever readRack consumed. With no effects, the cursor is not
     * moved.
     */
    private void writePlugins() {
        if (state.effects == null) {
            return;
        }
        int start = reader.getReadPos();
        ModuleBank[] slots = state.effects.banks;
        for (int i = 0; i < slots.length; i++) {
            reader.setReadPos(start + i * 240);
            readRack((Rack<?>) slots[i]);
        }
    }

    /**
     * Only group-4 tracks with a computeIndex result other than -1 change flagsMaster.
     */
    private void updateFlagFour(Track waveform, boolean channelSelector) {
        if (waveform.route.owner.group != 4) {
            return;
        }
        int index;
        if ((index = computeIndex(waveform)) == -1) {
            return;
        }
        flagsMaster = BitUtils.setBit(flagsMaster, index, channelSelector);
    }

    /**
     * Sets or clears one bit per track; owner groups other than 0, 4 and 7 leave every bitmask
     * unchanged.
     */
    private void updateBits(Track waveform, boolean channelSelector) {
        int index;
        if ((index = computeIndex(waveform)) == -1) {
            return;
        }
        switch (waveform.route.owner.group) {
            case 0:
                flagsType0 = BitUtils.setBit(flagsType0, index, channelSelector);
                return;
            case 4:
                flagsType4 = BitUtils.setBit(flagsType4, index, channelSelector);
                return;
            case 7:
                flagsType4 = BitUtils.setBit(flagsType4, index, channelSelector);
                return;
            default:
                return;
        }
    }

    // returns the bit position of a track, or -1 for the second channel of a mono pair
    private int computeIndex(Track waveform) {
        // offset is the track's position within its owner section.
        int offset = waveform.route.index - waveform.route.owner.start;
        int index;
        // Group-4 tracks at or past defaultSpan get one bit each, placed after the paired bits.
        // Example: with defaultSpan 8, offset 9 gives index 9 - 4 = 5.
        if (waveform.route.owner.group == 4 && offset >= ((Qu5Config) state.model).defaultSpan) {
            index = offset - ((Qu5Config) state.model).defaultSpan / 2;
        } else {
            // Below that point tracks come in pairs and only the even member gets a bit. Example:
            // offsets 4 and 5 both belong to index 2, and offset 5 returns -1.
            if (offset % 2 != 0) {
                return -1;
            }
            index = offset / 2;
            if (waveform.route.owner.group == 7) {
                Channel[] inputGroups = ((Qu5Config) state.model).inputChannels();
                // Group-7 bits start after the input range: half the first input group's length
                // plus the whole second group's length. Example: lengths 32 and 4 shift the index
                // by 16 + 4 = 20.
                index += inputGroups[0].length / 2 + inputGroups[1].length;
            }
        }
        return index;
    }

}
