/*
 * Maps mixer channels to named console routes for each processing block, such as filter, EQ,
 * compressor, gate and channel text. Each create method picks a case by the channel's group, or by
 * whether it is the device's input or aux type, builds the route name from a label, the channel
 * and a number, looks it up through getChannel and copies it into the matching primitive kind.
 * Input-like channels are numbered with channelNumberOf, the others by index or mixChannelNumber.
 * Channels with no matching case give null, as do the secondary primitive and both zero blocks.
 */
package blob.console3;

import blob.prim.OffsetKind;
import blob.prim.PrimitiveSpec;
import blob.prim.TriangleKind;

public class ProcessorFactory extends blob.mixer18.ChannelFactory<blob.layout3.ChannelLayout>
{
    public ProcessorFactory(final blob.mixer18.ChannelRegistry registry, final blob.layout3.ChannelLayout layout)
    {
        super(registry, layout);
    }

    @Override
    public blob.prim.Primitive createPrimitive(final blob.mixer14.Channel channel, final int index, final int slot)
    {
        // Only groups 0 and 1 have this filter; its route is named from the input number with the
        // Intermediate suffix.
        if (channel.group == 0 || channel.group == 1) {
            final int inputNumber = this.channelNumberOf(channel, index);
            return this.getChannel(buildName("Highpass Filter ", "Input Channel ", inputNumber, " - Intermediate"), slot, new blob.prim.FinalKind());
        }
        return null;
    }

    @Override
    public final blob.prim.Primitive createSecondaryPrimitive(final blob.mixer14.Channel channel, final int index, final int slot)
    {
        return null;
    }

    @Override
    public blob.prim.FlatKind createGraphicEqProcessor()
    {
        return new blob.prim.FlatKind();
    }

    @Override
    public TriangleKind createTriangle(final blob.mixer14.Channel channel, final int index, final int slot)
    {
        // Attenuators are made per group: 0 and 1 by input number, 4 and 7 by index and stereo
        // flag, 5 by the channel itself, 6 by index and channel; any other group gives null.
        if (channel.group == 0 || channel.group == 1) {
            final int inputNumber = this.channelNumberOf(channel, index);
            return new TriangleKind(this.createDigitalAttenuator(inputNumber, slot));
        }
        if (channel.group == 4) {
            return new TriangleKind(this.createAuxAttenuator(index, channel.stereo, slot));
        }
        if (channel.group == 5) {
            return new TriangleKind(this.createAttenuator(channel, index, slot));
        }
        if (channel.group == 6) {
            return new TriangleKind(this.createMainAttenuator(index, slot, channel));
        }
        if (channel.group == 7) {
            return new TriangleKind(this.createMatrixAttenuator(index, channel.stereo, slot));
        }
        return null;
    }

    @Override
    public OffsetKind createOffset(final blob.mixer14.Channel channel, final int index, final int slot)
    {
        // The device's input and aux types are matched by identity and named by input number;
        // otherwise group 3 takes a parametric EQ built by index, and groups 4 to 7 take their
        // Intermediate route.
        if (channel != this.device.inputType && channel != this.device.auxType) {
            if (channel.group == 3) {
                return new OffsetKind().copyFrom(this.createParametricEq(index, slot));
            }
            if (channel.group == 4 || channel.group == 5 || channel.group == 6 || channel.group == 7) {
                return new OffsetKind().copyFrom(this.getChannel(this.channelName("Parametric EQ, ", channel, index, " - Intermediate"), slot));
            }
            return null;
        }
        else {
            int inputNumber = this.channelNumberOf(channel, index);
            return new OffsetKind().copyFrom(this.getChannel(buildName("Parametric EQ, ", "Input Channel ", inputNumber, " - Intermediate"), slot));
        }
    }

    @Override
    public <X extends blob.app.Route> X createFilter(final blob.mixer14.Channel channel, final int index, final int slot)
    {
        // Compressors for the input and aux types are named by input number, those for groups 4 to
        // 7 by index.
        if (channel == this.device.inputType || channel == this.device.auxType) {
            final int inputNumber = this.channelNumberOf(channel, index);
            return new blob.prim.PointKind().copyFrom(this.getChannel(this.channelNameWithIndex("Compressor, ", channel, inputNumber), slot));
        }
        if (channel.group == 4 || channel.group == 5 || channel.group == 7 || channel.group == 6) {
            return new blob.prim.PointKind().copyFrom(this.getChannel(this.channelNameWithIndex("Compressor, ", channel, index), slot));
        }
        return null;
    }

    @Override
    public <X extends blob.app.Route> X createDynamic(final blob.mixer14.Channel channel, final int index, final int slot)
    {
        if (channel != this.device.inputType && channel != this.device.auxType) {
            if (channel.group == 4 || channel.group == 5 || channel.group == 7 || channel.group == 6) {
                // Groups 4 to 7 take the label from scfCompLabel and the Intermediate suffix,
                // named by index.
                final blob.app.Route p = this.getChannel(this.channelName(this.scfCompLabel(), channel, index, " - Intermediate"), slot, new blob.prim.LineKind());
                return new blob.prim.LineKind().copyFrom(p);
            }
            return null;
        }
        else {
            final int inputNumber = this.channelNumberOf(channel, index);
            // The number is shifted by one before formatting, so input number 0 is passed as 1.
            return new blob.prim.LineKind().copyFrom(this.getChannel(this.scfCompLabel() + "Input Channel " + blob.format.Formats.twoDigits(inputNumber + 1) + " - Intermediate", slot));
        }
    }

    @Override
    public final blob.param2.ZeroValue createZero(final blob.mixer14.Channel channel, final int index, final int slot)
    {
        return null;
    }

    @Override
    public <X extends blob.app.Route> X createSend(final blob.mixer14.Channel channel, final int index, final int slot)
    {
        // Every channel gets a gate route named by its input number, whatever its group.
        final int inputNumber = this.channelNumberOf(channel, index);
        return (X) this.getChannel(buildName("Gate, ", "Input Channel ", inputNumber, null), slot, new blob.prim.FanKind());
    }

    @Override
    public PrimitiveSpec createSpec(final blob.mixer14.Channel channel, final int index, final int slot)
    {
        // Only the input and aux types have this spec, named by scfGateLabel from the input
        // number.
        if (channel == this.device.inputType || channel == this.device.auxType) {
            final int inputNumber = this.channelNumberOf(channel, index);
            return this.getChannel(this.scfGateLabel(inputNumber), slot, new blob.prim.QuadKind());
        }
        return null;
    }

    @Override
    public final blob.param2.ZeroValue createZeroAt(final blob.mixer14.Channel channel, final int index, final int slot)
    {
        return null;
    }

    @Override
    public blob.routing.base.BaseRouteSlot createRouteSlot()
    {
        // The Channel Mapper route, wrapped together with the device.
        final blob.app.Route p = this.getChannel("Channel Mapper");
        return new blob.mixer18.NullDspState(p, this.device);
    }

    @Override
    public blob.text2.TextSpec createText(final blob.mixer14.Channel channel, final int index, final int slot)
    {
        if (channel.group == 0 || channel.group == 1) {
            final int inputNumber = this.channelNumberOf(channel, index);
            // Input groups take their text from the input mixer, numbered by input number.
            return new blob.text2.MetricsLayout(this.device, inputNumber).copyFrom(this.createInputMixer());
        }
        if (channel.group == 3) {
            // FX returns are paired two per mixer: index 5 gives pair 2.
            final int pair = index / 2;
            return new blob.text2.FontLayoutA(this.device, pair, index).copyFrom(this.createFxReturnMixer(pair, slot));
        }
        if (channel.group == 2) {
            int pair = index / 2;
            if (channel.stereo) {
                // Stereo FX sends are numbered after the parent's entries: with 8 parent entries
                // and index 3 the pair is (8 + 3) / 2 = 5.
                pair = (channel.parent.length + index) / 2;
            }
            return new blob.text2.FontLayoutB(this.device, channel, index).copyFrom(this.createFxSendMixer(pair, slot));
        }
        if (channel.group == 4) {
            // Groups 4 to 7 share the mix mixer and differ only in layout class, each numbered
            // with mixChannelNumber.
            return new blob.text2.BasicLayout(this.device, channel, this.mixChannelNumber(channel, index)).copyFrom(this.createMixMixer());
        }
        if (channel.group == 5) {
            return new blob.text2.LabelLayout(this.device, channel, this.mixChannelNumber(channel, index)).copyFrom(this.createMixMixer());
        }
        if (channel.group == 6) {
            return new blob.text2.BoldLayout(this.device, channel, this.mixChannelNumber(channel, index)).copyFrom(this.createMixMixer());
        }
        if (channel.group == 7) {
            return new blob.text2.PlainLayout(this.device, channel, this.mixChannelNumber(channel, index)).copyFrom(this.createMixMixer());
        }
        if (channel.group == 8) {
            // Group 8 reads DCA levels by index.
            return new blob.text2.GlyphRun(this.device, index).copyFrom(this.createDcaLevels());
        }
        return null;
    }
}
