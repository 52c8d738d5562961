package blob.preset2;

import blob.quconfig.Qu5Config;
import blob.effect7.BaseEffect;
import blob.messages.BytesMessage;
import blob.mixer.session.ProjectSession;
import blob.mixer14.Channel;
import blob.mixer21.MixerStateParser;
import blob.rack2.ModuleBank;
import blob.track.Track;

public final class StreamWriter extends MixerStateParser
{

	private final Qu5Config config;

	public StreamWriter( ProjectSession session )
	{
		super(session);
		config = (Qu5Config) session.model;
	}

	@Override
	public final void onMessage( BytesMessage packet )
	{
		// The base class handles the packet first, and the switch below only adds follow-up work
		// for codes 8, 9 and 10.
		super.processMessage(packet);
		switch (packet.header.code)
		{
			case 8:
				writeHeader();
				// flush comes after writeHeader so that the track data written there goes out in
				// the same pass.
				flush();
				break;
			case 9:
				parseChannelBlocks();
				break;
			case 10:
				sendStateBlock();
				break;
		}
	}

	// the state block is only written on every sixth call
	private void sendStateBlock()
	{
		// step counts from 0 to 5, so the block is written on the sixth call and then the count
		// restarts.
		if (step == 5)
		{
			step = 0;
			writer.attach(bits);
			writeChannels(config.extraInputs, 0, writer);
			// The skip and align calls are fixed gaps in the layout, so the writes must keep this
			// exact order.
			writer.skip(3);
			writeChannels(config.monoInputs, 0, writer);
			writeChannels(config.auxType, 1, writer);
			writer.skip(4);
			writeChannels(config.effectReturns, 1, writer);
			writer.skip(1);
			int defaultSpan = config.defaultSpan;
			writeRange(config.mixes.start, defaultSpan, 0, writer);
			// Mixes below defaultSpan use mode 0 and the rest use mode 1, which matches the
			// extended flag in parseChannelBlocks.
			writeRange(config.mixes.start + defaultSpan, config.mixes.count - defaultSpan, 1, writer);
			writer.skip(1);
			writeChannels(config.mainMix, 3, writer);
			writeChannels(config.effectSends, 1, writer);
			writer.skip(1);
			writer.align(4);
			writeChannels(config.groups, 0, writer);
		} else
		{
			++step;
		}
	}

	private void parseChannelBlocks()
	{
		Channel mixes = config.mixes;
		int defaultSpan = config.defaultSpan;
		// Mixes at or above defaultSpan are read in the extended form.
		for (int i = 0; i < mixes.length; ++i) writeEntity(mixer.channels[i
																		+ mixes.start], i >= defaultSpan);
		writeEntity(mixer.channels[mixer.model.mainMix.start], true);
		Channel groups = config.groups;
		for (int i = 0; i < groups.length; ++i) writeEntity(mixer.channels[i + groups.start], false);
		Channel effectReturns = mixer.model.effectReturns;
		Channel effectSends = mixer.model.effectSends;
		for (int i = 0; i < effectReturns.length; ++i)
		{

			// Each effect return has 16 modulator values, indexed as i*16 + j. The values are
			// always read so the bit position stays correct even when effects is null.
			for (int j = 0; j < 16; ++j)
			{
				int value = bits.next();
				if (this.mixer.effects != null) assign(this.mixer.effects.modulator[((i) << 4)
																			   + j], value);

			}
			int firstValue = bits.next();
			int secondValue = bits.next();
			if (this.mixer.effects != null)
			{
				ModuleBank fx = this.mixer.effects.inputs[i];
				assign(fx.inputs[0], firstValue);
				assign(fx.inputs[1], secondValue);

			}
			// The first input value is also copied into the matching send's aux, but only for
			// returns that have a send at that index.
			if (i < effectSends.length) assign(this.mixer.channels[effectSends.start + i].aux, firstValue);
			Track effectTrack = this.mixer.channels[effectReturns.start + i];
			assign(effectTrack.pre, bits.next());
			assign(effectTrack.post, bits.next());
			bits.skip(4);
		}
		// This skips a fixed trailing gap of 712 before finishing.
		bits.skip(712);
		finish(2);
	}

	private void writeEntity( Track track, boolean extended )
	{
		// Every read happens whether or not its value is assigned, which keeps the stream position
		// fixed.
		bits.skip(2);
		assign(track.pre, bits.next());
		bits.skip(8);
		assign(track.aux, bits.next());
		int stateValue = bits.next();
		int inputsValue = bits.next();
		BaseEffect dynamics;
		if ((dynamics = track.getDynamics()) != null)
		{
			assign(dynamics.state, stateValue);
			assign(dynamics.inputs, inputsValue);
		}
		if (!extended) return;
		bits.skip(2);
		int postValue = bits.next();
		bits.skip(8);
		int extraValue = bits.next();
		bits.skip(4);
		// The extended fields have already been consumed, so returning early here does not shift
		// the stream.
		if (!track.route.enabled) return;
		assign(track.post, postValue);
		assign(track.extra, extraValue);
	}

	private void writeHeader()
	{
		Channel monoInputs = mixer.model.monoInputs;
		for (int i = 0; i < monoInputs.length; ++i) writeTrack(mixer.channels[i], i, false);
		Channel stereoInputs = mixer.model.stereoInputs;
		for (int i = 0; i < stereoInputs.length; ++i) writeTrack(mixer.channels[i + stereoInputs.start], i, true);
	}

}
