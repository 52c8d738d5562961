/*
 * Builds each channel's processing objects by looking up named routes and copying them into
 * effects3 types that carry fixed addresses. Several methods branch on the channel group: group 0
 * uses input-channel names built from j, groups 4 to 7 use mix-channel names numbered by
 * mixChannelNumber, and groups they do not handle return null. Most names join a prefix, a channel
 * kind, a number and the suffix " - Intermediate". The Formats.twoDigits calls all receive a
 * zero-based value plus one.
 */
package blob.mixer19;

import blob.effects3.CompressorProcessor;
import blob.effects3.DelayProcessor;
import blob.effects3.GateProcessor;
import blob.effects3.HighpassFilter;
import blob.effects3.LimiterDeEss;
import blob.effects3.LimiterProcessor;
import blob.effects3.MixBusProcessor;
import blob.effects3.ParametricEq;
import blob.effects3.ProcessorBase;
import blob.effects3.ProcessorWrapper;
import blob.format.Formats;
import blob.layout3.ChannelLayout;
import blob.routing.base.BaseRouteSlot;
import blob.mixer14.Channel;
import blob.mixer18.ChannelRegistry;
import blob.surface4.AuxParams;
import blob.surface4.ChannelBankParams;
import blob.surface4.ChannelParams;
import blob.surface4.ExtendedChannelParams;
import blob.surface4.ExtendedOffsets;
import blob.surface4.SendParams;
import blob.surface4.ShiftedParams;
import blob.surface4.ZeroOffsets;
import blob.prim.FlatKind;
import blob.prim.OffsetKind;
import blob.prim.Primitive;
import blob.prim.PrimitiveSpec;
import blob.prim.StripKind;
import blob.prim.TriangleKind;
import blob.app.Route;
import blob.routing.sizing.RouteSlot;
import blob.text2.TextSpec;
import blob.text2.TextStyle;
import blob.text2.TextStyleFinal;

/**
 * The superclass has the same simple name in console3, so it is written fully qualified.
 */
public class ProcessorFactory extends blob.console3.ProcessorFactory {

	public ProcessorFactory(final ChannelRegistry registry, final ChannelLayout channelLayout) {
		super(registry, channelLayout);
	}

	@Override
	public final RouteSlot createNameColourManager(final Channel channel, final int i) {
		// The route name is channelPrefix(channel) followed by "Name Colour Manager". The new slot
		// receives the device, that route, the channel and i.
		final Route parent = getChannel(channelPrefix(channel) + "Name Colour Manager");
		return new NameColourChannel(device, parent, channel, i);
	}

	@Override
	public final StripKind createDelay(final Channel i, final int j,
			final int generic) {
		// Input delays are indexed by generic, with device.inputType.length as the count. Mix
		// groups 4-7 are indexed by mixChannelNumber, with device.busCount() as the count. Each
		// then copies from the shared "Input Delay" or "Mix Delay" route.
		if (i.group == 0) {
			final DelayProcessor mk=
				new DelayProcessor(generic, device.inputType.length);
			mk.copyFrom(getChannel("Input Delay"));
			return mk;
		} else if (i.group == 4 || i.group == 5
				|| i.group == 6
				|| i.group == 7) {
			final int str = mixChannelNumber(i, j);
			final DelayProcessor mk =
				new DelayProcessor(str, device.busCount());
			mk.copyFrom(getChannel("Mix Delay"));
			return mk;
		} else {
			return null;
		}
	}

	@Override
	public final TextStyle createFxManager(int j) {
		// The superclass result is wrapped in ShiftedParams, not replaced.
		return new ShiftedParams(super.createFxManager(j));
	}

	@Override
	public final TextStyleFinal createTapTempoManager() {
		// Always returns null, so callers must handle a missing result.
		return null;
	}

	@Override
	public final TriangleKind createTriangle(final Channel i,
			final int j, final int generic) {
		// Each handled group uses its own attenuator builder, and every result is wrapped in
		// ProcessorWrapper. Groups 4 and 7 pass only i.stereo, while groups 5 and 6 pass the whole
		// channel.
		if (i.group == 0) {
			return new ProcessorWrapper(createDigitalAttenuator(j, generic));
		} else if (i.group == 4) {
			return new ProcessorWrapper(createAuxAttenuator(j, i.stereo, generic));
		} else if (i.group == 5) {
			return new ProcessorWrapper(createAttenuator(i, j, generic));
		} else if (i.group == 6) {
			return new ProcessorWrapper(createMainAttenuator(j, generic, i));
		} else if (i.group == 7) {
			return new ProcessorWrapper(createMatrixAttenuator(j, i.stereo, generic));
		} return null;
	}

	@Override
	public final Primitive createPrimitive(final Channel i, final int j,
			final int generic) {
		// The name depends only on j, so every group, including mix groups, gets an input-channel
		// highpass route.
		return getChannel(buildName("Highpass Filter ", "Input Channel ", j,
			" - Intermediate"), generic, new HighpassFilter());
	}

	@Override
	public final <X extends Route> X createSend(final Channel i, final int j, final int generic) {
		// The cast is unchecked: the caller's X must accept a GateProcessor, or a
		// ClassCastException appears where the result is used.
		return (X) getChannel(buildName("Gate, ", "Input Channel ", j,
			" - Intermediate"), generic, new GateProcessor());
	}

	@Override
	public final PrimitiveSpec createSpec(final Channel i, final int j,
			final int generic) {
		final LimiterProcessor l = new LimiterProcessor();
		// The LimiterProcessor takes on the superclass spec through copyFrom, but its final
		// getters keep format, count and mode fixed.
		return l.copyFrom(super.createSpec(i, j, generic));
	}


	/**
	 * The next four builders are not overrides. The input variants name the route by j, and the
	 * mix variants number it by mixChannelNumber(i, j).
	 */
	public final LimiterDeEss limiterDeEss(final int j,
			final int generic) {
		return getChannel(buildName("Limiter DeEss, ",
			"Input Channel ", j, " - Intermediate"), generic,
			new LimiterDeEss());
	}


	public final LimiterProcessor scfLimDeEss(final int j,
			final int generic) {
		return getChannel(buildName("SCF Lim DeEss, ",
			"Input Channel ", j, " - Intermediate"), generic,
			new LimiterProcessor());
	}

	public final ProcessorBase mixLimiter(final Channel i, final int j, final int generic) {
		return getChannel(buildName("Limiter, ",
			"Mix Channel ", mixChannelNumber(i, j), " - Intermediate"), generic,
			new ProcessorBase());
	}

	public final LimiterProcessor mixScfLimiterDeEss(final Channel i,
			final int j, final int generic) {
		return getChannel(buildName("SCF Limiter DeEss, ",
			"Mix Channel ", mixChannelNumber(i, j), " - Intermediate"), generic,
			new LimiterProcessor());
	}

	@Override
	public final OffsetKind createOffset(final Channel i, final int j,
			final int generic) {
		// Group 0 names an input-channel slot from j, group 3 reuses createParametricEq, and
		// groups 4-7 pass the whole channel to channelName.
		if (i.group == 0) {
			return new ParametricEq().copyFrom(
				slot(buildName("Parametric EQ, ", "Input Channel ", j,
				" - Intermediate"), generic));
		} else if (i.group == 3) {
			return new ParametricEq().copyFrom(createParametricEq(j, generic));
		} else if (i.group == 4
				|| i.group == 5
				|| i.group == 6
				|| i.group == 7) {
			return new ParametricEq().copyFrom(slot(
				channelName("Parametric EQ, ", i, j, " - Intermediate"), generic));
		} else {
			return null;
		}
	}

	@Override
	public final <X extends Route> X createFilter(final Channel i, final int j, final int generic) {
		if (i.group == 0) {
			// Input compressors append " - Intermediate" to channelNameWithIndex by concatenation,
			// while mix groups build the full name with buildName.
			return new CompressorProcessor().copyFrom(
				slot(channelNameWithIndex("Compressor, ", i, j) + " - Intermediate", generic));
		} else if (i.group == 5
				|| i.group == 4
				|| i.group == 6
				|| i.group == 7) {
			final String s = buildName("Compressor, ",
				"Mix Channel ", mixChannelNumber(i, j), " - Intermediate");
			return new CompressorProcessor().copyFrom(slot(s, generic));
		} else {
			return null;
		}
	}

	@Override
	public final <X extends Route> X createDynamic(final Channel i, final int j, final int generic) {
		if (i.group == 0) {
			// The input channel number is j + 1, so the first channel, j = 0, is written as one.
			return (X) getChannel(scfCompLabel() + "Input Channel "
					+ Formats.twoDigits(j + 1) + " - Intermediate",
					generic, new LimiterProcessor());
		} else if (i.group == 5
				|| i.group == 4
				|| i.group == 6
				|| i.group == 7) {
			final int str = mixChannelNumber(i, j);
			return (X) getChannel(buildName(scfCompLabel(), "Mix Channel ", str, " - Intermediate"), generic,
				new LimiterProcessor());
		} else {
			return null;
		}
	}

	@Override
	public final BaseRouteSlot createRouteSlot() {
		// Wraps the "Channel Mapper" route together with the device.
		return new ZeroOffsets(getChannel("Channel Mapper"), device);
	}


	@Override
	public final FlatKind createGraphicEqProcessor() {
		return new MixBusProcessor();
	}

	@Override
	public final TextSpec createText(final Channel i, final int j, int generic) {
		// Groups 0 and 1 share "Input Matrix". Group 3 halves j to pick the FX return mixer, so j
		// = 5 gives channel 2 and the route "XFX Mixer" numbered 3.
		if (i.group == 0 || i.group == 1) {
			return new ExtendedChannelParams(device, channelNumberOf(i, j)).copyFrom(getChannel("Input Matrix"));
		} else if (i.group == 3) {
			final int channel = j / 2;
			return new ChannelParams(device, channel, j).copyFrom(createFxReturnMixer(channel, generic));
		} else if (i.group == 2) {
			int channel = j / 2;
			if (i.stereo) {
				// Stereo sends offset j by the parent's length before halving: parent length 4 and
				// j = 1 give channel (4 + 1) / 2 = 2.
				channel = (i.parent.length + j) / 2;
			}

			return new SendParams(device, i, j).copyFrom(createFxSendMixer(channel, generic));
		} else if (i.group == 4
					|| i.group == 5
					|| i.group == 6
					|| i.group == 7) {

			// Mix groups read "Mix Matrix" and number by mixChannelNumber, and group 8 copies the
			// DCA levels route.
			final int channel = mixChannelNumber(i, j);
			return new AuxParams(device, i, channel).copyFrom(getChannel("Mix Matrix"));

		} else if (i.group == 8) {
			return new ChannelBankParams(device, j).copyFrom(createDcaLevels());
		} else {
			return null;
		}
	}

	@Override
	public final Route createFxReturnMixer(final int overflow, final int generic) {
		// Channel 0 maps to the plain "FX Mixer", and any channel n above 0 maps to "XFX Mixer"
		// numbered n + 1.
		if (overflow > 0) {
			return getChannel("XFX Mixer " + Formats.twoDigits(overflow + 1));
		} else {
			return getChannel("FX Mixer");
		}
	}

	@Override
	public final Route createFxSendMixer(final int overflow, final int generic) {
		// Uses the same numbering as createFxReturnMixer, applied to the send mixers.
		if (overflow > 0) {
			return getChannel("XFX Send Mixer " + Formats.twoDigits(overflow + 1));
		} else {
			return getChannel("FX Send Mixer");
		}
	}

	@Override
	public final Route createMixMixer() {
		return getChannel("Mix Matrix");
	}

	@Override
	public final Route createInputMixer() {
		return getChannel("Input Matrix");
	}

	public final ExtendedOffsets stageboxInput(final int slot, final int number) {
		// The zero-based slot and number are written one-based into the stagebox route name, so
		// slot 0 and number 4 become slot 1 and number 5.
		return new ExtendedOffsets(getChannel(
			"Analogue Input Stagebox Slot "
				+ Formats.twoDigits(slot + 1) + ", Number "
				+ Formats.twoDigits(number + 1)));
	}
}
