/*
 * Extends the mixer manager so that AHFX send and return channels (numbers 101 and 102) get their
 * own named routes and text bindings. Most factory methods look up a named route through
 * getChannel and wrap it in a codec, table or offsets type, choosing the name from the channel
 * number; others return fixed codec instances or null. createText tests group 0 first, then
 * channel numbers 101 and 102, then group 3 and groups 4 to 7, and falls back to the base class
 * for everything else. Because of that order, a channel number is only consulted once the channel
 * is known not to be an input.
 */
package blob.mixers;

import static blob.format.Formats.twoDigits;

import blob.app.Route;
import blob.codes.ChannelCodesB;
import blob.app.RouteInfo;
import blob.codes.HeaderCodec;
import blob.codes.OffsetTableAlt;
import blob.codes.SentCodeTable;
import blob.codes.SimpleCodes;
import blob.codes.StringNames;
import blob.config.ChannelConfig;
import blob.effects.StringSender;
import blob.text.TextTable;
import blob.strings.SizedSender;
import blob.strings.SizedSenderAlt;
import blob.strings.TextSender;
import blob.amm.TextTableB;
import blob.routing.base.BaseRouteSlot;
import blob.mixer14.Channel;
import blob.mixer18.ChannelRegistry;
import blob.text2.TextSpec;
import blob.text2.TextStyle;
import blob.routing.sizing.RouteSlot;
import blob.param2.ConfigCodes;
import blob.param2.LabelTable;
import blob.prim.FlatKind;
import blob.prim.LineKind;
import blob.layout3.ChannelLayout;
import blob.slot.SlotIndexed;
import blob.slot2.BaseOffsetsAlt;
import blob.slot2.IndexedOffsetsAlt;
import blob.slot2.PageOffsets;
import blob.slot2.SlotTable;
import blob.slot2.WideOffsetsAlt;

public class AhfxMixerManager extends MixerManager {

    public AhfxMixerManager(ChannelRegistry registry, ChannelLayout layout) {
        super(registry, layout);
    }

    @Override
    public final LabelTable getRegistry() {
        return new StringNames();
    }

    @Override
    public final RouteSlot createNameColourManager(Channel channel, int number) {
        // The route name is the channel prefix plus a fixed suffix, so send, return and other
        // channels each resolve a distinct manager route.
        Route route = this.getChannel(this.channelPrefix(channel) + "Name Colour Manager");
        return new AhfxChannelOffset(this.device, route, channel, number);
    }

    @Override
    public final String channelPrefix(Channel channel) {
        // Numbers 101 and 102 get AHFX-specific prefixes; any other channel keeps the base prefix.
        if (channel.number == 101) {
            return "Stereo AHFX Send Channel ";
        } else {
            return channel.number == 102 ? "AHFX Return Channel " : super.channelPrefix(channel);
        }
    }

    /**
     * Shared by fxManager and createFxManager so both return the same sender type for an index;
     * the index is shifted to one-based before twoDigits formats it.
     */
    private SizedSenderAlt buildFxManager(int number) {
        return new SizedSenderAlt(this.getChannel("FX Manager " + twoDigits(number + 1)));
    }

    @Override
    public final StringSender createSendText(int number) {
        return new TextSender(this.getChannel("AHFX Manager " + twoDigits(number + 1)));
    }

    @Override
    public final TextTable createDynamicsUnit(int number) {
        // The base class already wraps the builder's unit in TextTableAlt, so the result here is
        // layered twice.
        return new TextTableB(super.createDynamicsUnit(number));
    }

    @Override
    public final BaseRouteSlot createChannelMapper() {
        // The base mapper, built from the Channel Mapper route, becomes the route slot of the AHFX
        // mapper.
        return new AhfxChannelMapper(super.createChannelMapper(), this.device);
    }

    @Override
    public final <X extends Route> X createFilter(Channel channel, int number, int offset) {
        // Delegates unchanged; the base method calls createCompressorCore, so the override below
        // still decides which codec receives the copied route.
        return super.createFilter(channel, number, offset);
    }

    @Override
    public final RouteInfo createEmptyHolder(Channel channel, int number, int offset) {
        // Only number 101 selects the send dynamics route; every other channel, not just 102, gets
        // the return route name.
        return channel.number == 101 ?
                this.getChannel("AHFX Dynamics, FX Channel " + twoDigits(number + 1), offset, new RouteInfo()) :
                this.getChannel("RETURN AHFX Dynamics, FX Channel " + twoDigits(number + 1), offset, new RouteInfo());
    }

    @Override
    public final HeaderCodec createHeaderCodec(Channel channel, int number, int offset) {
        // As with dynamics, only number 101 picks the send EQ route and all other channels use the
        // plain AHFX EQ route.
        return channel.number == 101 ?
                this.getChannel("Parametric EQ Send, AHFX Channel " + twoDigits(number + 1), offset, new HeaderCodec()) :
                this.getChannel("Parametric EQ, AHFX Channel " + twoDigits(number + 1), offset, new HeaderCodec());
    }

    @Override
    public ConfigCodes createCompressorCore(Channel channel, int number, int offset) {
        // The compressor route is bound into SimpleCodes and wrapped in SentCodeTable;
        // InputMixerManager repeats the binding but wraps it in ExtendedCodeTable instead.
        SimpleCodes codes = (new SimpleCodes()).
                bind(this.getChannel(this.channelNameWithIndex("Compressor, ", channel, number), offset));
        return new SentCodeTable(codes);
    }

    @Override
    public final FlatKind createGraphicEqProcessor() {
        return new OffsetTableAlt();
    }

    @Override
    public LineKind createRtaControlManager() {
        return new ChannelCodesB();
    }

    @Override
    public final TextSpec createMatrixProxy(int number) {
        // The base createText, which binds this proxy for group 0, is not reached for group 0 here
        // because the override handles that group itself.
        return null;
    }

    @Override
    public final SizedSender fxManager(int number) {
        return this.buildFxManager(number);
    }

    @Override
    public final TextStyle createFxManager(int number) {
        return this.buildFxManager(number);
    }

    @Override
    public TextSpec createText(Channel channel, int number, int offset) {
        // The cast requires the device to be a ChannelConfig; any other layout type throws
        // ClassCastException here.
        ChannelConfig config = (ChannelConfig) this.device;
        if (channel.group == 0) {
            // The Input to AHFX Proxy route is copied into an indexed slot, which is bound at
            // index 101 before the input mixer is bound.
            TextSpec proxy = (TextSpec) (new SlotIndexed(config, channel, number)).
                    copyFrom(this.getChannel("Input to AHFX Proxy"));
            return (TextSpec) (new IndexedOffsetsAlt(config, channel, number)).
                    bindAt(101, proxy).
                    bind(this.createInputMixer());
        } else if (channel.number == 101) {
            return (TextSpec) (new SlotTable(config, channel, number)).
                    copyFrom(this.getChannel("AHFX Send Mixer"));
        } else if (channel.number == 102) {
            // The return channel passes 256 to its proxy slot and doubles the number for the page
            // offsets, e.g. 3 becomes 6.
            SlotIndexed proxy = (SlotIndexed) (new SlotIndexed(config, channel, number, 256)).
                    copyFrom(this.getChannel("AHFx Return to AHFX Proxy"));
            return (TextSpec) (new PageOffsets(config, channel, number << 1))
                    .bindAt(101, proxy).bind(this.getChannel("AHFX Return Mixer"));
        } else if (channel.group == 3) {
            // FX returns follow the same pattern with 512 and the FX Return Mixer; BaseOffsetsAlt
            // takes no channel argument.
            SlotIndexed proxy = (SlotIndexed) (new SlotIndexed(config, channel, number, 512)).
                    copyFrom(this.getChannel("Fx Return to AHFX Proxy"));
            return (TextSpec) (new BaseOffsetsAlt(config, number << 1)).
                    bindAt(101, proxy).
                    bind(this.getChannel("FX Return Mixer"));
        } else if (channel.group != 4 && channel.group != 5 && channel.group != 6 && channel.group != 7) {
            // The remaining groups fall through to the base mapping, which handles groups 2 and 8
            // and returns null for the rest.
            return super.createText(channel, number, offset);
        } else {
            // Groups 4 to 7 pass 1024 to the proxy slot and map the index through mixChannelNumber
            // before building the wide offsets.
            SlotIndexed proxy = (SlotIndexed) (new SlotIndexed(config, channel, number, 1024)).
                    copyFrom(this.getChannel("Mix To AHFX Proxy"));
            return (TextSpec) (new WideOffsetsAlt(config, channel, this.mixChannelNumber(channel, number))).
                    bindAt(101, proxy).
                    bind(this.createMixMixer());
        }
    }
}
