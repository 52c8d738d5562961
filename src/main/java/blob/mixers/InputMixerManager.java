/*
 * Refines the AHFX manager so that input channels are split into eight-channel mixer modules, and
 * several channel kinds use the final offset variants. createText tests group 0, then channel
 * number 102, then group 3, then groups 4 to 7, and passes anything else to the AHFX manager. The
 * compressor core and RTA control manager return different codec types from the parent's, while
 * every other factory is inherited.
 */
package blob.mixers;

import static blob.format.Formats.twoDigits;

import blob.codes.ChannelCodesC;
import blob.codes.ExtendedCodeTable;
import blob.codes.SimpleCodes;
import blob.config.ChannelConfig;
import blob.mixer14.Channel;
import blob.mixer18.ChannelRegistry;
import blob.text2.TextSpec;
import blob.param2.ConfigCodes;
import blob.prim.LineKind;
import blob.layout3.ChannelLayout;
import blob.slot.SlotIndexed;
import blob.slot2.MapOffsets;
import blob.slot2.PageOffsetsFinal;
import blob.slot2.ScaledOffsetsFinal;
import blob.slot2.WideOffsetsFinal;

public final class InputMixerManager extends AhfxMixerManager {

    public InputMixerManager(ChannelRegistry registry, ChannelLayout layout) {
        super(registry, layout);
    }

    @Override
    public final ConfigCodes createCompressorCore(Channel channel, int number, int offset) {
        // Same compressor route binding as the parent, but the codes are wrapped in
        // ExtendedCodeTable.
        SimpleCodes codes = (new SimpleCodes()).bind(this.getChannel(this.channelNameWithIndex("Compressor, ", channel, number), offset));
        return new ExtendedCodeTable(codes);
    }

    @Override
    public final LineKind createRtaControlManager() {
        return new ChannelCodesC();
    }

    @Override
    public final TextSpec createText(Channel channel, int number, int offset) {
        ChannelConfig config = (ChannelConfig) this.device;
        if (channel.group == 0) {
            // Input channels are grouped eight to a mixer module
            int module = number / 8;
            // The position inside a module is the number minus eight times the module, e.g. input
            // 19 is module 2, position 3, and looks up module number 3 after the one-based shift.
            return (TextSpec) (new MapOffsets(config, channel, number - (module << 3))).
                    bind(this.getChannel("Input Mixer Module, Number " + twoDigits(module + 1)));
        } else if (channel.number == 102) {
            SlotIndexed proxy = (SlotIndexed) (new SlotIndexed(config, channel, number, 256)).
                    copyFrom(this.getChannel("AHFx Return to AHFX Proxy"));
            // Unlike the parent's input branch, no proxy is bound for inputs, but the return
            // channel still binds its proxy at index 101.
            return (TextSpec) (new PageOffsetsFinal(config, channel, number << 1)).
                    bindAt(101, proxy).
                    bind(this.getChannel("AHFX Return Mixer"));
        } else if (channel.group == 3) {
            SlotIndexed proxy = (SlotIndexed) (new SlotIndexed(config, channel, number, 512)).
                    copyFrom(this.getChannel("Fx Return to AHFX Proxy"));
            return (TextSpec) (new ScaledOffsetsFinal(config, number << 1)).
                    bindAt(101, proxy).
                    bind(this.getChannel("FX Return Mixer"));
        } else if (channel.group != 4 && channel.group != 5 && channel.group != 6 && channel.group != 7) {
            // A non-input channel numbered 101 outside group 3 reaches the parent's send-mixer
            // branch here, and groups 2 and 8 go on to the base mapping.
            return super.createText(channel, number, offset);
        } else {
            SlotIndexed proxy = (SlotIndexed) (new SlotIndexed(config, channel, number, 1024)).
                    copyFrom(this.getChannel("Mix To AHFX Proxy"));
            return (TextSpec) (new WideOffsetsFinal(config, channel, this.mixChannelNumber(channel, number))).
                    bindAt(101, proxy).
                    bind(this.createMixMixer());
        }
    }
}
