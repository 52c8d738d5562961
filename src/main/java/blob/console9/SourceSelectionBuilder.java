/*
 * Builds a channel's name and colour and, when hasChannel(16) holds, its source routing. Each of
 * the three sources is a route key whose two integer models hold a group and an input. A
 * SourceMapper keeps that pair and a source name string parameter in step both ways: it parses the
 * string into the pair and turns a changed input back into a string through KeyBuilder.
 * ThreeStateToggle folds the two source select switches into one value of 0, 1 or 2, and
 * SourceSettings exposes the second switch as selection 2.
 */
package blob.console9;

import blob.base2.StateSelector;
import blob.no.GraphNodeFactory;
import blob.params2.ParamKey;
import blob.params2.KeyBuilder;
import blob.adapter2.DataAdapter;
import blob.routing17.RouteKey;
import blob.validation.MaxLengthValidator;
import blob.validation.Validator;

/**
 * Module definition that builds A {@link SourceSelectionBuilder.SourceSettings}, used to expose source selection/routing for input channels.
 */
public final class SourceSelectionBuilder
        extends blob.mixer13.AbstractModule<blob.mixer13.ChannelSettings, blob.no.GraphNodeFactory> {
    /**
     * Channel names are held to at most 30 characters by this validator.
     */
    private static final Validator NAME_VALIDATOR = new MaxLengthValidator(30);

    /**
     * Maps the two switch states to a single value: both off gives 0, only the first gives 1, only
     * the second gives 2, the same numbering ThreeStateToggle computes.
     */
    private static final StateSelector.StateRow[] STATE_ROWS = new StateSelector.StateRow[]{
        new StateSelector.StateRow(new boolean[] {false, false}, 0),
        new StateSelector.StateRow(new boolean[] {true, false}, 1),
        new StateSelector.StateRow(new boolean[] {false, true}, 2)
    };

    public SourceSelectionBuilder(final blob.no.GraphNodeFactory factory) {
        super(factory);
    }

    public SourceSelectionBuilder.SourceSettings build() {
        final SourceSelectionBuilder.SourceSettings settings = new SourceSelectionBuilder.SourceSettings();

        final blob.model3.Model<String> name = this.stringParam(
                this.factory.graphLinker.sharedName(),
                "",
                SourceSelectionBuilder.NAME_VALIDATOR);
        settings.setName(new blob.adapter2.BindableAdapter<String>(name, this.factory.describe()));

        final blob.model3.Model<Integer> color = this.intParam(this.factory.graphLinker.channelColour(), 0, io.secondAlt);
        settings.setColor(color);

        // Without channel 16 no sources, source select or ternaryState are set, so selectedFor(2)
        // returns null.
        if (this.factory.hasChannel(16)) {
            // Each route key starts with both models at 0, the pair SourceMapper uses for silence.
            final RouteKey src1MainSrc = new RouteKey(DataAdapter.of(0), DataAdapter.of(0), "");
            final RouteKey src2MainSrc = new RouteKey(DataAdapter.of(0), DataAdapter.of(0), "");
            final RouteKey tapeRetSrc = new RouteKey(DataAdapter.of(0), DataAdapter.of(0), "");

            final blob.mixer13.SignalGroupSink src1 = new blob.mixer13.SignalGroupSink("Src 1", new blob.routing17.Routable[]{src1MainSrc});
            final blob.mixer13.SignalGroupSink src2 = new blob.mixer13.SignalGroupSink("Src 2", new blob.routing17.Routable[]{src2MainSrc});
            final blob.mixer13.SignalGroupSink tapeRet = new blob.mixer13.SignalGroupSink("Tape-Ret", new blob.routing17.Routable[]{tapeRetSrc});

            settings.setSources(new blob.mixer13.SignalGroupSink[]{src1, src2, tapeRet});

            // source name to route key mappings
            final blob.model3.Model<String> src1Name = this.stringParam(this.factory.graphLinker.keyName(0), "");
            // The mappers are not stored; they stay reachable through the listeners they register
            // on the name parameter and on the route key's primary index.
            new SourceMapper(
                    src1MainSrc,
                    src1Name,
                    this.factory.channelSet.keyBuilder);
            final blob.model3.Model<String> src2Name = this.stringParam(this.factory.graphLinker.keyName(1), "");
            new SourceMapper(
                    src2MainSrc,
                    src2Name,
                    this.factory.channelSet.keyBuilder);
            final blob.model3.Model<String> tapeName = this.stringParam(this.factory.graphLinker.keyName(2), "");
            new SourceMapper(
                    tapeRetSrc,
                    tapeName,
                    this.factory.channelSet.keyBuilder);

            // The tape input switch is kept on settings as well as in the toggle, so it serves
            // both as toggle state 2 and as selectedFor(2).
            final blob.model3.Model<Boolean> src1Sel = this.boolParam(this.factory.graphLinker.sinkBEnable(), false);
            settings.ternaryState = this.boolParam(this.factory.graphLinker.tapeInputEnable(), false);
            final ThreeStateToggle sourceSel = new ThreeStateToggle(src1Sel, settings.ternaryState, new blob.ep.SourceList(settings));
            settings.setSourceSelect(sourceSel);
        }

        return settings;
    }

    /**
     * Keeps a source name parameter in sync with the group and index models of a route key.
     */
    static final class SourceMapper implements blob.model3.DataListener<Integer> {
        /** The route key to set. Consists of {@code (source group -> index within group)}. */
        final RouteKey slot;

        /** The source parameter value to observe. */
        final blob.model3.Model<String> target;

        final KeyBuilder routing;

        public SourceMapper(
                final RouteKey slot,
                final blob.model3.Model<String> target,
                final KeyBuilder routing) {
            this.target = target;
            this.slot = slot;
            this.routing = routing;

            // Parses a new source name into a group and an input. ParamKey gives a path and a
            // param from the string, and segmentId gives a segment number, with Integer.MIN_VALUE
            // meaning none, which pushValues drops. For example a MonitorIO path with segment 2
            // yields group 1, input 10, and an Aes3 path with segment 3 and param segment 1 yields
            // group 2, input (3 << 1) + 1 = 7.
            this.target.addListener((value, source) -> {
                final ParamKey fullKey = new ParamKey(value);
                // An empty name is treated like silence and resets the key to group 0, input 0.
                if (fullKey.path.startsWith("Silence") || value.isEmpty()) {
                    this.pushValues(0, 0);
                } else if (fullKey.path.startsWith("MonitorIO")) {
                    final int monitorSeg = ParamKey.segmentId(fullKey.path);
                    // Monitor IO shares group 1 with surface IO, offset by 8 so dataChanged can
                    // tell them apart by input >= 8.
                    this.pushValues(1, monitorSeg == Integer.MIN_VALUE ? monitorSeg : 8 + monitorSeg);
                } else if (fullKey.path.startsWith("SurfaceIO")) {
                    this.pushValues(1, ParamKey.segmentId(fullKey.path));
                } else if (fullKey.path.startsWith("AesDevice")) {
                    final int device = ParamKey.segmentId(fullKey.path);
                    // Each AES device gets its own group, 3 plus the device number, with the input
                    // taken from the param segment; dataChanged maps only groups 3 to 26 back, so
                    // devices 0 to 23.
                    this.pushValues(3 + device, device == Integer.MIN_VALUE ? Integer.MIN_VALUE : ParamKey.segmentId(fullKey.param));
                } else if (fullKey.path.startsWith("Aes3")) {
                    final int aesSeg = ParamKey.segmentId(fullKey.path);
                    final int aesParam = ParamKey.segmentId(fullKey.param);
                    this.pushValues(
                            2, aesSeg == Integer.MIN_VALUE || aesParam == Integer.MIN_VALUE
                                    ? Integer.MIN_VALUE : (aesSeg << 1) + aesParam);
                } else if (fullKey.path.startsWith("enVirtualSubMixes") && fullKey.param.equals("Source")) {
                    this.pushValues(30, ParamKey.segmentId(fullKey.path));
                } else if (fullKey.path.startsWith("enVirtualMainOuts") && fullKey.param.equals("Source")) {
                    this.pushValues(31, ParamKey.segmentId(fullKey.path));
                } else if (fullKey.path.startsWith("enVirtualMasters") && fullKey.param.equals("Source")) {
                    this.pushValues(32, ParamKey.segmentId(fullKey.path));
                } else if (fullKey.path.startsWith("enVirtualMicInputs") && fullKey.param.equals("DirectOutput")) {
                    this.pushValues(33, ParamKey.segmentId(fullKey.path));
                } else if (fullKey.path.startsWith("OutputSwitch")) {
                    this.pushValues(36, ParamKey.segmentId(fullKey.path));
                } else if (fullKey.path.startsWith("InputSwitch")) {
                    this.pushValues(37, ParamKey.segmentId(fullKey.path));
                } else if (fullKey.path.equals("enVirtualMonitors")) {
                    // EXT/TALK DEST
                    if (fullKey.param.equals("MonitorExtTalkDest")) {
                        // Within the monitors path the param picks the input of group 34: EXT/TALK
                        // DEST is 0, MonitorOutputA segments add 1 and MonitorOutputB segments add
                        // 3, so segment 1 of B gives 4; a param matching none of these leaves the
                        // key unchanged.
                        this.pushValues(34, 0);
                    } else if (fullKey.param.startsWith("MonitorOutputA")) {
                        // MONITOR OUT1 and MONITOR OUT 2
                        final int outSeg = ParamKey.segmentId(fullKey.param);
                        this.pushValues(34, outSeg == Integer.MIN_VALUE ? outSeg : 1 + outSeg);
                    } else if (fullKey.param.startsWith("MonitorOutputB")) {
                        // MONITOR OUT 3 and MONITOR OUT 4
                        final int outSeg = ParamKey.segmentId(fullKey.param);
                        this.pushValues(34, outSeg == Integer.MIN_VALUE ? outSeg : 3 + outSeg);
                    } else if (fullKey.param.startsWith("ShoutOutSource")) {
                        this.pushValues(35, ParamKey.segmentId(fullKey.param));
                    }
                }
            });

            this.slot.getPrimaryIndex().addListener(this);
        }

        /**
         * Writes group then input, with a null source. The order matters because only the primary
         * index is listened to: when it fires, dataChanged must already see the new group. The
         * null source makes dataChanged return early, so parsing a name doesn't write the name
         * back.
         */
        private void pushValues(final int group, final int input) {
            // An unresolved segment leaves both models unchanged rather than writing a partial
            // key.
            if (input == Integer.MIN_VALUE) {
                return;
            }

            this.slot.getSecondaryIndex().setValue(group, null);
            this.slot.getPrimaryIndex().setValue(input, null);
        }

        /**
         * Rebuilds the source name from the group and the new input when the primary index changes
         * from elsewhere, passing the payload on as the source of the string write.
         */
        @Override
        public void dataChanged(final Integer input, final Object payload) {
            // A null payload marks writes from pushValues, which came from the name itself.
            if (payload == null) {
                return;
            }

            final int type = this.slot.getSecondaryIndex().getValue();
            switch (type) {
                case 0: // Silence
                    this.target.setValue(KeyBuilder.silenceSource(), payload);
                    break;
                case 1: // surface IO, monitor IO from 8 on
                    // Inputs 8 and up are monitor IO; for example input 10 gives
                    // monitorIoSource(2), undoing the offset of 8.
                    if (input >= 8) {
                        // monitor IO
                        this.target.setValue(KeyBuilder.monitorIoSource(input - 8), payload);
                    } else {
                        this.target.setValue(KeyBuilder.surfaceIoSource(input), payload);
                    }
                    break;
                case 2: // AES3
                    // The input splits back into AES3 segment and param: 7 gives aes3Source(3, 1).
                    this.target.setValue(KeyBuilder.aes3Source(input / 2, input % 2), payload);
                    break;
                case 3: // AES devices
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                    // The device number is the group minus 3, for example group 5 gives device 2.
                    this.target.setValue(KeyBuilder.aesDeviceSource(type - 3, input), payload);
                    break;
                case 30: // virtual sub mixes
                    this.target.setValue(KeyBuilder.subMixSource(input), payload);
                    break;
                case 31: // virtual main outs
                    this.target.setValue(KeyBuilder.mainOutSource(input), payload);
                    break;
                case 32: // virtual masters
                    this.target.setValue(KeyBuilder.masterSource(input), payload);
                    break;
                case 33: // MIC Inputs
                    this.target.setValue(KeyBuilder.micInputDirectOutput(input), payload);
                    break;
                case 34: // EXT/TALK DEST, MONITOR OUT 1, MONITOR OUT 2, MONITOR OUT 3, MONITOR OUT 4
                    // Input 0 is EXT/TALK DEST, 1 and 2 become monitor A outputs 0 and 1, and
                    // anything higher is a monitor B output at input minus 3, so 4 gives
                    // monitorOutputB(1).
                    if (input == 0) {
                        this.target.setValue(KeyBuilder.monitorExtTalkDest(), payload);
                    } else if (input == 1 || input == 2) {
                        // MONITOR 1 and 2;
                        this.target.setValue(KeyBuilder.monitorOutputA(input - 1), payload);
                    } else {
                        // MONITOR 3 and 4
                        this.target.setValue(KeyBuilder.monitorOutputB(input - 1 - 2), payload);
                    }
                    break;
                case 35: // SHOUT
                    this.target.setValue(KeyBuilder.shoutOutSource(input), payload);
                    break;
                case 36: // OUTPUT SWITCHES
                    this.target.setValue(KeyBuilder.outputSwitchSource(input), payload);
                    break;
                case 37: // INPUT SWITCHES
                    this.target.setValue(KeyBuilder.inputSwitchSource(input), payload);
                    break;
                // Groups 27 to 29 and any group above 37 leave the name untouched.
                default:
                    break;
            }
        }
    }

    /**
     * Presents the primary and secondary switches as one integer model: reads give 2 when the
     * secondary is on, otherwise 1 or 0 from the primary, and writes only reach the primary.
     * getInfo returns the SourceList passed in, which serves as the scale of this model.
     */
    static final class ThreeStateToggle extends blob.adapter.DelegatingModel {
        private final blob.model3.Model<Boolean> secondary;
        private final blob.scale.BaseScale owner;

        public ThreeStateToggle(
                final blob.model3.Model<Boolean> primary,
                final blob.model3.Model<Boolean> secondary,
                final blob.ep.SourceList owner) {
            super(primary);
            this.secondary = secondary;
            this.owner = owner;
        }

        @Override
        public blob.scale.BaseScale getInfo() {
            return this.owner;
        }

        /**
         * After the inherited attachment, the toggle also listens to the secondary model so a
         * change there reaches it too; detachSource removes both registrations in the same order.
         */
        @Override
        public void attachSource() {
            super.attachSource();
            this.secondary.addListener(this);
        }

        @Override
        public void detachSource() {
            super.detachSource();
            this.secondary.removeListener(this);
        }

        private Integer computeState() {
            // The secondary switch wins: if both are on, the state is 2.
            if (this.secondary.getValue()) {
                return 2;
            }

            if ((Boolean) this.source.getValue()) {
                return 1;
            }

            return 0;
        }

        private void applyState(final Integer value) {
            // State 2 can't be set from here because the secondary is never written; such a write
            // leaves the primary as it is.
            if (value == 2) {
                return;
            }

            // States 0 and 1 turn the primary off and on, writing only when the value differs and
            // naming this toggle as the source.
            blob.timing3.BindingHelper.setIfChanged(this.source, value == 1, this);
        }

        @Override
        public Object getValue() {
            return this.computeState();
        }

        @Override
        public void setValue(final Object value, final Object source) {
            this.applyState((Integer) value);
        }
    }

    /**
     * Channel settings whose selection 2 is the tape input switch, which build sets only when
     * hasChannel(16) holds; every other selection comes from the inherited settings.
     */
    static final class SourceSettings extends blob.mixer13.ChannelSettings {
        public blob.model3.Model<Boolean> ternaryState;

        private SourceSettings() {}

        @Override
        public blob.model3.Model<Boolean> selectedFor(final int channel) {
            if (channel == 2) {
                return this.ternaryState;
            }

            return super.selectedFor(channel);
        }
    }
}
