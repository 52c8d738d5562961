/*
 * Base factory layer that builds the mixer's routes, codecs and channel text bindings from a
 * channel registry and layout. Most methods fetch a named route through getChannel, often with a
 * one-based index formatted by twoDigits, and wrap it in a table or offsets type. Others return
 * fixed codec instances or null. createText and createFilter dispatch on channel group and call
 * overridable methods such as createMatrixProxy, createCompressorCore and fxManager, so subclasses
 * change what gets bound without overriding the dispatch.
 */
package blob.mixers;

import static blob.format.Formats.twoDigits;

import blob.stat.StatTable;
import blob.app.Route;
import blob.codes.AltCodes;
import blob.codes.ChannelCodes;
import blob.codes.CodeTable;
import blob.codes.Codes1;
import blob.codes.OffsetTable;
import blob.codes.PacketCodes;
import blob.text.TextTable;
import blob.strings.SizedSender;
import blob.strings.TextTableAlt;
import blob.routing.base.BaseRouteSlot;
import blob.mixer14.Channel;
import blob.mixer16.ChannelIdRange;
import blob.mixer16.MixerBuilder;
import blob.mixer18.ChannelRegistry;
import blob.text2.TextSpec;
import blob.text2.TextStyle;
import blob.param2.ConfigCodes;
import blob.param2.LevelCodes;
import blob.param2.NameTable;
import blob.param2.ZeroValue;
import blob.prim.FanKind;
import blob.prim.FlatKind;
import blob.prim.LineKind;
import blob.layout3.ChannelLayout;
import blob.lookup2.ScoreCodes;
import blob.label.LabelResources;
import blob.slot.SlotIndexA;
import blob.slot2.BaseOffsets;
import blob.slot2.CountOffsets;
import blob.slot2.IndexedOffsets;
import blob.slot2.SmallOffsets;
import blob.slot2.WideOffsets;
import blob.addresses.StringTable;

public class MixerManager extends MixerBuilder {

    public MixerManager(ChannelRegistry registry, ChannelLayout layout) {
        super(registry, layout);
    }

    @Override
    public TextTable createDynamicsUnit(int number) {
        // Subclasses may wrap this result again, as the AHFX manager does.
        return new TextTableAlt(super.createDynamicsUnit(number));
    }

    @Override
    public final StringTable createStageBoxSceneManager() {
        return new LabelResources(this.getChannel("StageBox Scene Manager"));
    }

    @Override
    public final <X extends Route> X createSend(Channel channel, int number, int offset) {
        // Only the device's input channel type gets a gate route, compared by reference; any other
        // channel returns null.
        if (channel == this.device.inputType) {
            return (X) this.getChannel(this.buildName("Gate, ", "Input Channel ", number, ""), offset, new PacketCodes());
        }
        return null;
    }

    @Override
    public final ZeroValue createSideChainSource() {
        return new Codes1();
    }

    @Override
    public FlatKind createGraphicEqProcessor() {
        return new OffsetTable();
    }

    @Override
    public <X extends Route> X createFilter(Channel channel, int number, int offset) {
        // Input channels name the intermediate route with channelNameWithIndex plus a suffix,
        // while groups 4 to 7 pass the suffix to channelName; all other groups return null.
        if (channel == this.device.inputType) {
            // createCompressorCore supplies the codec, so each subclass's override decides which
            // table receives the copied route.
            return this.createCompressorCore(channel, number, offset).copyFrom(
                    this.getChannel(this.channelNameWithIndex("Compressor, ", channel, number) + " - Intermediate", offset));
        } else if (channel.group != 5 && channel.group != 4 && channel.group != 6 && channel.group != 7) {
            return null;
        } else {
            return this.createCompressorCore(channel, number, offset).copyFrom(
                    this.getChannel(this.channelName("Compressor, ", channel, number, " - Intermediate"), offset));
        }
    }

    @Override
    public ConfigCodes createCompressorCore(Channel channel, int number, int offset) {
        return new CodeTable();
    }

    @Override
    public LineKind createRtaControlManager() {
        return new ChannelCodes();
    }

    @Override
    public final Route createLibraryFileManager() {
        return null;
    }

    public SizedSender fxManager(int number) {
        return new SizedSender(this.getChannel("FX Manager " + twoDigits(number + 1)));
    }

    @Override
    public final FanKind createGateCore() {
        return new PacketCodes();
    }

    @Override
    public BaseRouteSlot createChannelMapper() {
        return new ChannelMapper(this.getChannel("Channel Mapper"), this.device);
    }

    @Override
    public TextSpec createText(Channel channel, int number, int offset) {
        if (channel.group == 0) {
            // Subclasses may override createMatrixProxy to change what is bound at index 7.
            TextSpec proxy = this.createMatrixProxy(number);
            return (TextSpec) new IndexedOffsets(this.device, channel, number).
                    bindAt(7, proxy).
                    bind(this.createInputMixer());
        } else if (channel.group == 3) {
            // FX returns use twice the index as the offset, e.g. index 4 gives 8.
            return (TextSpec) new BaseOffsets(this.device, number << 1).
                    bind(this.getChannel("FX Return Mixer"));
        } else if (channel.group == 2) {
            // FX sends, like mix groups 4 to 7 below, convert the index through mixChannelNumber
            // before building offsets.
            return (TextSpec) new CountOffsets(this.device, channel, this.mixChannelNumber(channel, number)).
                    bind(this.getChannel("FX Send Mixer"));
        } else if (channel.group != 4 && channel.group != 5 && channel.group != 6 && channel.group != 7) {
            // Group 8 copies the matrix section into an indexed slot; any other unmatched group
            // returns null, so callers must handle a missing spec.
            if (channel.group == 8) {
                return (TextSpec) new SlotIndexA(this.device, number).copyFrom(this.createMatrixSection());
            } else {
                return null;
            }
        } else {
            return (TextSpec) new WideOffsets(this.device, channel, this.mixChannelNumber(channel, number)).
                    bind(this.createMixMixer());
        }
    }

    @Override
    public final NameTable createMatrixSection() {
        // Copies the builder's matrix section into a fresh NameTable; createDcaLevels returns the
        // same kind of copy.
        return (NameTable) new blob.param2.NameTable().copyFrom(super.createMatrixSection());
    }

    @Override
    public TextSpec createMatrixProxy(int number) {
        return (TextSpec) new SmallOffsets(this.device, this.device.inputType, number).
                bind(this.getChannel("Input to Matrix Proxy"));
    }

    public final ChannelIdRange analogueInput(int number) {
        return this.getChannel("StageBox TSnake Analogue Input, Number " + twoDigits(number + 1), new ChannelIdRange());
    }

    public final ChannelIdRange portBAnalogueInput(int slot, int number) {
        // The comma is omitted only for slot 1, e.g. slot 0 yields "Slot 1," before " Number",
        // while slot 1 yields "Slot 2" with no comma.
        String name = "StageBox Port B TSnake Analogue Input, Slot " + (slot + 1);
        if (slot != 1) {
            name = name + ",";
        }

        return this.getChannel(name + " Number " + twoDigits(number + 1), new ChannelIdRange());
    }

    @Override
    public final LevelCodes createGateCoreSource() {
        return new AltCodes();
    }

    @Override
    public final StatTable createRtaManager() {
        return new ScoreCodes(this.getChannel("RTA Control Manager"));
    }

    @Override
    public TextStyle createFxManager(int number) {
        // Delegates to fxManager, so a subclass overriding fxManager changes the results of both
        // methods.
        return this.fxManager(number);
    }

    @Override
    public final Route createDcaLevels() {
        return this.createMatrixSection();
    }
}
