/*
 * Routes the sections decoded from one console connection into the mixer model and the session.
 * The constructor creates a ParameterBridge as the session and a PresetSyncer that shares the
 * connection. onCodec binds the syncer to the renderer, starts the scene model and only then
 * registers this object as the connection's listener. onFrameReady branches on the two-letter
 * header tag: parameter sections are copied into one reused TaggedValue and applied through the
 * session; "fdrs" and "mt64" blocks set track faders and on switches; JSON messages notify the
 * preset manager; frame-data replies drive the syncer; and compressed JSON feeds the tree walk.
 * Scaled morph sections that arrive over UDP go to the scene model through onFrameDone.
 */
package blob.routing11;

import blob.connection.BaseConnection;
import blob.connection.Options;
import blob.consolesync.ConsoleSession;
import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.frame.PacketListener;
import blob.data.LongBuffer;
import blob.mixer37.MixerBase;
import blob.mixer14.Channel;
import blob.mixer27.ConsoleMixer;
import blob.mixer32.ChannelListener;
import blob.netinfo.AddressInfo;
import blob.paths.EventRouter;
import blob.presets5.PresetManager;
import blob.section.CompressedSection;
import blob.section.FloatParamSection;
import blob.section.FrameDataSection;
import blob.section.ParamSection;
import blob.section.RawMorphSection;
import blob.section.ScaledMorphSection;
import blob.section.Section;
import blob.section.StringPairSection;
import blob.section.TextSection;
import blob.track.Track;
import blob.tree2.TaggedValue;

import java.io.IOException;

public final class MessageDispatcher extends BaseConnection<EventRouter, ConsoleConnection> implements PacketListener {
    private final PresetSyncer presetSync;

    /**
     * A single holder reused for every incoming parameter; each branch overwrites its name and
     * value before calling applyValue.
     */
    private final TaggedValue state = new TaggedValue();

    private      MeterRouter console;
    private      ConsoleMixer                mixerModel;


    protected MessageDispatcher(ConsoleConnection config) {
        super(config);
        // The session is created before the syncer because the syncer receives it as the listener
        // for tree values.
        session = new ParameterBridge();
        presetSync = new PresetSyncer(config, session);
    }

    @Override
    public final ConsoleSession getChannel() { return presetSync; }

    @Override
    public final void setRenderer(MixerBase<?> mixer) {
        super.setRenderer(mixer);
        // Stops the scene model of the previous renderer. It is null until onCodec has run.
        if (null != console) {
            console.onPlayStop();
        }
        // The MS and MB branches look up channels through this model, so setRenderer must run
        // before such sections arrive.
        mixerModel = (ConsoleMixer) mixer.model;
    }

    @Override
    public final void onCodec(final Options connectionSettings) {
        super.onCodec(connectionSettings);
        // The syncer, the scene model and its start come before config.listener is set, so no
        // section reaches onFrameReady while these objects are still missing.
        presetSync.setCurrent(renderer);
        console = (MeterRouter)renderer.createSceneModel();
        console.onPlayStart();
        config.listener = this;

        config.onDeviceFound(this);
    }

    @Override
    public final void shutdown() {
        if (null != console) {
            console.onPlayStop();
        }
        super.shutdown();
    }

    @Override
    public final ChannelListener createCodec() {
        // Returns null if onCodec has not run yet.
        return console;
    }

    @Override
    public final void onFrameReady(Section section) {
        final String tag = section.header.tag;
        // Each branch casts the section to the class that belongs to its tag; a section whose
        // class does not match its tag throws ClassCastException.
        if ("PV".equals(tag)) {
            FloatParamSection x = (FloatParamSection) section;
            state.name = x.key;
            state.value = x.value;
            session.applyValue(state);
        }
        else if ("PS".equals(tag)) {
            StringPairSection x = (StringPairSection) section;
            state.name = x.key;
            state.value = x.value;
            session.applyValue(state);
        }
        else if ("MS".equals(tag)) {
            var msg = (ScaledMorphSection) section;
            // For each entry, toValue consecutive weights starting at fromValue go to the faders
            // of consecutive tracks starting at the channel's start. For example, fromValue 8,
            // toValue 4 and start 16 write weights[8..11] to tracks 16..19. The inner loop stops
            // at the first index out of range.
            if (msg.name.equals("fdrs")) {
                for (int m = 0; m < msg.entries.size(); m += 1) {
                    final ScaledMorphSection.MorphEntry qq = msg.entries.get(m);
                    final Channel channel = mixerModel.channelForType(qq.group);
                    if (null != channel) {
                        for (int p = 0; p < qq.toValue; p += 1) {
                            final int weightIndex = qq.fromValue + p;
                            final int trackIndex = channel.start + p;
                            if (weightIndex < 0 || weightIndex >= msg.weights.length
                                || trackIndex < 0 || trackIndex >= renderer.channels.length) {
                                break;
                            }
                            float q = msg.weights[weightIndex];
                            renderer.channels[trackIndex].mainMix.fader.setValue(q, null);
                        }
                    }
                }
            }
        }
        else if ("MB".equals(tag)) {
            var msg = (RawMorphSection) section;
            if (msg.name.equals("mt64")) {
                int last = -1;
                for (int m = 0; m < msg.entries.size(); m += 1) {
                    final ScaledMorphSection.MorphEntry qq = msg.entries.get(m);
                    // Only the first entry in a run of equal groups is applied. Groups 3, 3, 5, 3
                    // apply the entries at positions 0, 2 and 3.
                    if (qq.group == last) continue;
                    last = qq.group;
                    final Channel channel = mixerModel.channelForType(qq.group);
                    if (null != channel) {
                        for (int p = 0; p < qq.toValue; p += 1) {
                            final int weightIndex = qq.fromValue + p;
                            final int trackIndex = channel.start + p;
                            if (weightIndex < 0 || weightIndex >= msg.weights.length
                                || trackIndex < 0 || trackIndex >= renderer.channels.length) {
                                break;
                            }
                            float q = msg.weights[weightIndex];
                            Track track = renderer.channels[trackIndex];
                            // Tracks without an on switch are skipped, and any nonzero weight
                            // switches the track on.
                            if (null != track.mainMix.on) {
                                track.mainMix.on.setValue(q != 0, null);
                            }
                        }
                    }
                }
            }
        }
        else if ("PC".equals(tag)) {
            var mm = (ParamSection) section;
            state.name = mm.identifier;
            // Colour parameters arrive as ParamSection, and the integer index becomes the applied
            // value.
            state.value = mm.index;
            session.applyValue(state);
        }
        else if ("JM".equals(tag)) {
            var rt = (TextSection) section;
            final JsonParser parser = new JsonParser();
            JsonObject c;
            try {
                // Text that fails to parse is dropped.
                c = parser.parse(rt.text);
            } catch (IOException e) {
                return;
            }

            // A missing id becomes "", which matches none of the three events. A missing preset
            // manager ends the method early.
            final String e = c.getString("id", "");
            if ("RenamedPreset".equals(e)) {
                var n = renderer.channelDsp;
                if (null == n) return;
                ((PresetManager)n).onPresetRenamed(c);
            }
            if ("DeletedPreset".equals(e)) {
                var n = renderer.channelDsp;
                if (null == n) return;
                ((PresetManager)n).onPresetDeleted(c);
            }
            if ("StoredPreset".equals(e)) {
                var n = renderer.channelDsp;
                if (null == n) return;
                ((PresetManager)n).onPresetStored(c);
            }
        }
        else if ("FD".equals(tag)) {
            var f = (FrameDataSection) section;
            presetSync.handleResponse(f);
        }
        else if ("ZB".equals(tag)) {
            var cc = (CompressedSection) section;
            JsonObject c;
            try {
                // Any Throwable during decompression or parsing drops the section.
                c = new blob.common.JsonParser().parseObject(
                    new LongBuffer(cc.data)
                );
            }
            catch (Throwable parseFailure) {
                return;
            }

            final String e = c.getString("id", "");
            if ("SynchronizePart".equals(e)) {
                // SynchronizePart prefixes every path with the part id and a slash, so part "ch1"
                // with value key "vol" becomes "ch1/vol"; Synchronize walks from the root with no
                // prefix.
                final String id = c.getString("part", "");
                presetSync.syncTree(c, id);
            }
            else if ("Synchronize".equals(e)) {
                presetSync.walkTree(c, "");
            }
        }
    }

    @Override
    public final void onFrameDone(Section section) {
        if (section instanceof ScaledMorphSection) {
            // Throws if onCodec has not yet created the scene model.
            console.addListener((ScaledMorphSection) section);
        }
    }

    @Override
    public final void send(byte[] b) {
    }

    @Override
    public final AddressInfo getAddress() {
        // The reported address is taken from the TCP socket.
        return new AddressInfo(config.socket.getAddress());
    }
}
