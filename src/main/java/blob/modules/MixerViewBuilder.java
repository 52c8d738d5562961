package blob.modules;

import blob.adapter2.BindableAdapter;
import blob.base2.Switch;
import blob.channel17.InsertParams;
import blob.equalizer4.BandEditor;
import blob.equalizer4.BandNode;
import blob.equalizer4.ParamGroup;
import blob.format.Formats;
import blob.mapping2.ChannelMap;
import blob.mixer13.AbstractModule;
import blob.mixer13.ChannelSettings;
import blob.mixer13.DelaySettings;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.GateModule;
import blob.mixer13.GroupSetBuilder;
import blob.mixer13.InsertSlot;
import blob.mixer13.MuteDcaGroups;
import blob.mixer13.PreFilter;
import blob.mixer13.SignalGroupSink;
import blob.mixer14.Channel;
import blob.mixer14.Segment;
import blob.mixer21.ChannelLabels;
import blob.mixer38.MixerDevice;
import blob.model3.Model;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.routing17.Endpoint;
import blob.routing17.RouteKey;
import blob.routing17.Routable;
import blob.sends.SendGroup;
import blob.sends.SendGroupBuilder;
import blob.sends.SendSlot;
import blob.slots2.Selection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the tracks of a mixer38 console (mixer38.MixerDevice.createLevels): one strip per channel
 * of the console model, routed by the default slot of its channel and named by the console's name
 * parameter of its channel path ({@link ChannelLabels}).
 *
 * <p>The strips' main mix (fader, mute, assign to the main output, pan and the sends along the
 * channel's routes) is keyed by the console's channel paths, {@link ChannelLabels}, as are an input
 * strip's source and a strip's parametric EQ. The tree gives no key set for these consoles' other
 * processing sections, so the strips carry no more than that.
 */
public class MixerViewBuilder extends BatchBuilder<MixerDevice> {

    /** The channel filters: none, so every channel is built plain. */
    private final ChannelMap filters;

    public MixerViewBuilder(MixerDevice device, Selection selection) {
        super(device, selection);
        this.filters = new ChannelMap() {
            {
                fill(Collections.emptyList(), device.model);
            }
        };
    }

    @Override
    protected ChannelBuilder<MixerDevice> createBuilder(Channel channel) {
        return new Strip(this, channel, filters);
    }

    /** The builder of one channel type's strips. */
    protected static class Strip extends ChannelBuilder<MixerDevice> {

        /** The console's paths of the strip being built (they follow sequence and channel). */
        protected final ChannelLabels paths = new ChannelLabels(this);

        protected Strip(BatchBuilder<MixerDevice> owner, Channel channel, ChannelMap filters) {
            super(owner, channel, filters);
        }

        /**
         * The key of the strip's name: its channel path's name key ("#chName/0/n", a DCA's
         * "#chName/1/n"), under which the connection hands on the console's name messages
         * (mixer21.BaseSynthHost) and sends the strip's name (mixer21.ProtocolHandler).
         */
        protected String nameKey() {
            return paths.getChannelNameLabel();
        }

        @Override
        protected Model<Boolean> createMaskFlag() {
            return null;
        }

        /**
         * The strip's name, read from the console; until then the channel's label and number. An
         * input strip also takes its source: the input by its index and its input group (the
         * device's input groups, inputs2.GridRoutes), which its head amp is read by; it starts on
         * its own input of group 1.
         */
        @Override
        protected ChannelSettings createParams() {
            Model<String> name = channelSet.adapterFactory.forString(nameKey(), "");
            register(name);
            ChannelSettings settings = new ChannelSettings();
            settings.setName(new BindableAdapter<>(name, channel.label + " " + Formats.twoDigits(sequence + 1)));
            if (channel == ownerData.inputType) {
                Model<Integer> index = channelSet.adapterFactory.forInt(paths.getSourceIndex(), sequence);
                register(index);
                Model<Integer> group = channelSet.adapterFactory.forInt(paths.getSourceGroup(), 1);
                register(group);
                settings.setSources(new SignalGroupSink[]{new SignalGroupSink("", new Routable[]{new RouteKey(index, group, "")})});
            }
            return settings;
        }

        @Override
        protected PreFilter createStyle() {
            return null;
        }

        @Override
        protected SendGroupBuilder<?> createExtra() {
            return new MainMix(this);
        }

        @Override
        protected GateModule createFilterB() {
            return null;
        }

        @Override
        protected DynamicsSettings createFilterD() {
            return null;
        }

        /**
         * The strip's parametric EQ: every strip but a DCA's has one, as the console's scene record
         * gives it (mixer21.PatternDecoder).
         */
        @Override
        protected BandEditor createFilterF() {
            return channel == ownerData.dcaType ? null : new Eq(this).build();
        }

        @Override
        protected ParamGroup createFilterH() {
            return null;
        }

        @Override
        protected DelaySettings createFilterI() {
            return null;
        }

        /**
         * The strip's DCA and mute group assignments, on every strip but a DCA's: one switch per
         * DCA on its channel path's 1818 and one per mute group on 1816, the group's index in the
         * third part (the codes a DCA strip's own mute and fader take, 1817 and 1819, are the
         * channel's 1801 and 1803 moved by 16; so the channel's assign 1802 is 1818 there).
         */
        @Override
        protected MuteDcaGroups createHeader() {
            return channel == ownerData.dcaType ? null : new GroupSetBuilder<>(this, paths::getPath1816, paths::getPath1818).build();
        }

        /**
         * The strip's insert, on every strip but a DCA's: its on switch and its return, the source
         * it returns from by index and source type (the router's sources for the strip,
         * sqrouting.RoutingMatrix.getRouteGroupForPort: an FX rack is type 24), starting on None.
         */
        @Override
        protected InsertSlot[] createExtras() {
            if (channel == ownerData.dcaType) {
                return new InsertSlot[0];
            }
            InsertParams insert = new InsertParams(output, channelSet);
            Model<Boolean> on = channelSet.adapterFactory.forBoolean(paths.getInsertOn(), false);
            register(on);
            insert.setInsertOn(on);
            Model<Integer> index = channelSet.adapterFactory.forInt(paths.getInsertSource(0), 0);
            register(index);
            Model<Integer> type = channelSet.adapterFactory.forInt(paths.getInsertSource(1), 0);
            register(type);
            insert.setProcessor(new Endpoint(index, type, ""));
            return new InsertSlot[]{insert};
        }
    }

    /**
     * A strip's parametric EQ on its channel path's band blocks (ChannelLabels.getBlockPath and its
     * offsets 1 to 3: each band's gain, frequency, Q and, on the first and last band, type, in the
     * order the scene record holds them, the blocks 4, 3, 3 and 4 codes long as offsetFor lays
     * them out) and the EQ switch right after them (4375); the band types on the console's
     * "pB1Type" and "pB4Type".
     */
    protected static class Eq extends AbstractModule<BandEditor, Strip> {

        protected Eq(Strip strip) {
            super(strip);
        }

        @Override
        public BandEditor build() {
            ChannelLabels paths = factory.paths;
            BandEditor editor = new BandEditor(io.curve);
            editor.setEnabled(boolParam(paths.getPath4375(), false));
            BandNode[] bands = new BandNode[4];
            for (int i = 0; i < bands.length; i++) {
                BandNode band = new BandNode(i, editor);
                band.setGain(floatParam(paths.getBlockPath(i, 0), io.eqGain));
                band.setFreq(floatParam(paths.getBlockPathOffset1(i, 0), io.freqScale));
                band.setQ(floatParam(paths.getBlockPathOffset2(i, 0), io.qValue));
                if (i == 0 || i == bands.length - 1) {
                    band.setType(intParam(paths.getBlockPathOffset3(i, 0), 0, io.getScale(i == 0 ? "pB1Type" : "pB4Type")));
                }
                bands[i] = band;
            }
            editor.setBands(bands);
            editor.applyTo((Object) null);
            return editor;
        }
    }

    /**
     * A strip's main mix: its fader (path 1803, a DCA's 1819), its mute (1801, a DCA's 1817), its
     * assign to the main output (1802) and its pan (1805), and one send per channel of each route,
     * with its on switch (1802), level (1803) and pan (1805) towards that channel. DCAs have fader
     * and mute only.
     */
    protected static class MainMix extends SendGroupBuilder<Strip> {

        protected MainMix(Strip strip) {
            super(strip);
        }

        @Override
        protected SendGroup create() {
            ChannelLabels paths = factory.paths;
            SendGroup main = new SendGroup();
            main.setFader(floatParam(paths.getPath1803(), io.levelScale));
            main.setOn(boolParam(paths.getPath1801(), true));
            if (factory.channel != factory.ownerData.dcaType) {
                main.setStereo(new Switch(boolParam(paths.getPath1802(), false)));
                main.setPan(floatParam(paths.getPath1805(), io.pan));
            }
            List<SendSlot> sends = new ArrayList<>();
            for (Segment seg : factory.channel.routes) {
                for (int i = 0; i < seg.channel.length; i++) {
                    SendSlot send = new SendSlot(seg.channel.start + i);
                    send.setOn(boolParam(paths.getChannelPath1802(seg.channel, i, 0), true));
                    send.setLevel(floatParam(paths.getChannelPath1803(seg.channel, i, 0), io.levelScale));
                    send.setPan(floatParam(paths.getChannelPath1805(seg.channel, i), io.pan));
                    sends.add(send);
                }
            }
            main.sends = sends.toArray(new SendSlot[0]);
            return main;
        }
    }
}
