package blob.cqmodel;

import blob.adapter2.BindableAdapter;
import blob.adapter2.DataAdapter;
import blob.amm.AmmBuilder;
import blob.base2.Switch;
import blob.buseditor.BusEditorFactory;
import blob.channelconfig.ReturnSection;
import blob.commands2.CommandBuilder;
import blob.commands2.PathFormatter;
import blob.equalizer4.BandEditor;
import blob.equalizer4.ParamGroup;
import blob.mapping2.ChannelMap;
import blob.mixer13.ChannelSettings;
import blob.mixer13.DelaySettings;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.GateModule;
import blob.mixer13.MuteDcaGroups;
import blob.mixer13.ParamKeys;
import blob.mixer13.PreFilter;
import blob.mixer13.SignalGroupSink;
import blob.mixer14.Channel;
import blob.mixer14.Segment;
import blob.mixer34.DataModelNode;
import blob.model3.Model;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.routing17.Routable;
import blob.routing17.RouteKey;
import blob.sends.SendGroup;
import blob.sends.SendGroupBuilder;
import blob.sends.SendSlot;
import blob.track.Track;
import blob.trackpanels.DynamicsPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * One channel strip of the CQ: its name (feature 0, its channel path's name key "#chName/0/n"),
 * its mute (feature 1, code 1563) and its main mix, keyed by the console's channel paths
 * ({@link CommandBuilder}); an input channel also its preamp (trim and polarity), gate, compressor
 * and EQ on the paths that the console's {@link blob.paths.PathBuilder} gives them (as the
 * TouchMix's strips, buseditor.BusEditorFactory). The strip has no group assignments.
 */
public final class CqStrip extends ChannelBuilder<CqModel> {

    /** The console's paths of the strip being built (they follow sequence and channel). */
    private final CommandBuilder paths = new CommandBuilder(this);

    public CqStrip(BatchBuilder<CqModel> owner, Channel channel, ChannelMap layout) {
        super(owner, channel, layout);
    }

    /** The strip's index among the console's channels. */
    private int index() {
        return channel.start + sequence;
    }

    @Override
    protected final Model<Boolean> createMaskFlag() {
        if (!hasChannel(1)) {
            return null;
        }
        Model<Boolean> mute = channelSet.adapterFactory.forBoolean(PathFormatter.formatTriple(1563, index(), 0), false);
        lookup.addHandler(mute);
        return mute;
    }

    @Override
    protected final ChannelSettings createParams() {
        ChannelSettings settings = new ChannelSettings();
        String label = describe();
        if (hasChannel(0)) {
            Model<String> name = channelSet.adapterFactory.forString(paths.closePath(), label);
            lookup.addHandler(name);
            settings.setName(new BindableAdapter<String>(name, label));
        } else {
            // The phones: no name path, so a program-side name on the strip's label (as strips3.FxSendChannel).
            settings.setName(new BindableAdapter<String>(DataAdapter.ofString(label), label));
        }
        if (isInput()) {
            // The local source (item 0 Analog, 1 SD/USB of group 0) that iorouting.InputOutputRouter sends to the console's inputs.
            settings.setSources(new SignalGroupSink[]{new SignalGroupSink("", new Routable[]{new RouteKey(DataAdapter.of(0), DataAdapter.of(0), "")})});
        }
        return settings;
    }

    /** Whether the strip is an input channel, the strips with a preamp, a gate, a compressor and an EQ. */
    private boolean isInput() {
        return channel == ownerData.inputType;
    }

    /**
     * Every strip's bus configuration ("busCfg", which the CQ's Config page, age.PreampModule,
     * reads); an input's also its output source ("sp", code 1553: Post EQ or Post Comp on the scale
     * "btp") and its AMM channel on its AMM switch and weight paths (amm.AmmBuilder), which the
     * CQ's automix lists.
     */
    @Override
    public final void attach(Track track) {
        DataModelNode busCfg = new DataModelNode();
        busCfg.getProperties().key = "busCfg";
        track.host.addChild(busCfg, false);
        if (isInput()) {
            Model<Integer> source = channelSet.adapterFactory.forIntFormatter(PathFormatter.formatTriple(1553, index(), 0), 0, clock.getScale("btp"));
            lookup.addHandler(source);
            busCfg.setParam("sp", source).name = "Output Source";
            track.host.addNode(new AmmBuilder(this, paths).build(), ParamKeys.MixParams.amm);
        }
    }

    /** An input's preamp: its trim (the head amp the mixer's source reads, control2.VoiceController) and polarity. */
    @Override
    protected final PreFilter createStyle() {
        if (!isInput()) {
            return null;
        }
        PreFilter input = new PreFilter();
        Model<Float> trim = channelSet.adapterFactory.forFloatDefault(paths.arcTo(), clock.trim);
        lookup.addHandler(trim);
        input.setTrim(trim);
        // Also under the key that the CQ's router reads it by when an input's source changes (iorouting.ChannelRoute).
        input.setParam(ReturnSection.RETURN_TRIM, trim);
        Model<Boolean> invert = channelSet.adapterFactory.forBoolean(paths.smoothCurveTo(), false);
        lookup.addHandler(invert);
        input.setInvert(invert);
        return input;
    }

    @Override
    protected final SendGroupBuilder<?> createExtra() {
        return new MainMix(this);
    }

    @Override
    protected final GateModule createFilterB() {
        return isInput() ? new BusEditorFactory.Gate(this, paths).build() : null;
    }

    @Override
    protected final DynamicsSettings createFilterD() {
        return isInput() ? new BusEditorFactory.Comp(this, paths).build() : null;
    }

    @Override
    protected final BandEditor createFilterF() {
        return isInput() ? new BusEditorFactory.Eq(this, paths).build() : null;
    }

    @Override
    protected final ParamGroup createFilterH() {
        return null;
    }

    /**
     * The delay of the strips with a scene record (feature 1, as commands2.SectionLoader reads their
     * delay time) on the delay paths of the console's PathBuilder, as trackpanels.DynamicsPanel binds them.
     */
    @Override
    protected final DelaySettings createFilterI() {
        return hasChannel(1) ? new DynamicsPanel(this, paths).build() : null;
    }

    @Override
    protected final MuteDcaGroups createHeader() {
        return null;
    }

    /**
     * The strip's main mix: its fader (path 1550, a DCA's 1566), its mute (1548, a DCA's 1564), its
     * assign to the main output (1549) and its pan (1552), and one send per channel of each route
     * that the paths give, with its on switch (1549), level (1550) and, into a mix, pan (1552).
     * DCAs have fader and mute only, the phones their level (path 5924) only.
     */
    private static final class MainMix extends SendGroupBuilder<CqStrip> {

        MainMix(CqStrip strip) {
            super(strip);
        }

        @Override
        protected SendGroup create() {
            CommandBuilder paths = factory.paths;
            SendGroup main = new SendGroup();
            main.setFader(floatParam(paths.horizontalLine(), io.levelScale));
            main.sends = new SendSlot[0];
            // The phones have their level only: their other paths would be the first input's.
            if (factory.channel == factory.channelSet.model.phones) {
                return main;
            }
            main.setOn(boolParam(paths.verticalLine(), true));
            if (factory.channel != factory.ownerData.dcaType) {
                main.setStereo(new Switch(boolParam(paths.moveTo(), false)));
                main.setPan(floatParam(paths.lineTo(), io.pan));
            }
            List<SendSlot> sends = new ArrayList<>();
            for (Segment seg : factory.channel.routes) {
                // The paths give sends into the mixes and FX sends only (null for other targets).
                if (paths.addPoint(seg.channel, 0, 0) == null) {
                    continue;
                }
                for (int i = 0; i < seg.channel.length; i++) {
                    SendSlot send = new SendSlot(seg.channel.start + i);
                    send.setOn(boolParam(paths.addPoint(seg.channel, i, 0), true));
                    send.setLevel(floatParam(paths.cubicTo(seg.channel, i, 0), io.levelScale));
                    String pan = paths.addPointIndexed(seg.channel, i);
                    if (pan != null) {
                        send.setPan(floatParam(pan, io.pan));
                    }
                    sends.add(send);
                }
            }
            main.sends = sends.toArray(new SendSlot[0]);
            return main;
        }
    }
}
