/*
 * Decodes mixer state blocks from incoming byte packets into the project's tracks and effects,
 * dispatching on the packet header kind. Kind 8 reads input channel state and then notifies
 * listeners. Kind 9 walks the mix, main, group and effect return records in a fixed order. Kind 10
 * writes a bit-packed state block on every sixth such packet. The sampler is a shared read cursor,
 * so every skip and read must stay in stream order, and values are read even when there is nowhere
 * to store them.
 */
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
		// The session model must be a Qu5Config, or this cast throws.
		config = (Qu5Config) session.model;
	}

	@Override
	public final void onMessage( BytesMessage packet )
	{
		// Runs before the switch, so it happens for every packet, including kinds the switch
		// ignores.
		super.resetSeed(packet);
		switch (packet.header.kind)
		{
			case 8:
				writeHeader();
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

	/** Hands the tracks written so far on to the listeners, as the base does after a channel block. */
	private void flush()
	{
		notifyListeners();
	}

	// the state block is only written on every sixth call
	private void sendStateBlock()
	{
		// offset is an inherited counter. Calls that find it at 0 to 4 only increment it, and the
		// call that finds 5 resets it and writes, giving one write per six kind-10 packets.
		if (offset == 5)
		{
			offset = 0;
			randomizer.setBuffer(sampler);
			applyChannel(config.extraInputs, 0, randomizer);
			randomizer.finishBits(3);
			applyChannel(config.inputType, 0, randomizer);
			applyChannel(config.auxType, 1, randomizer);
			randomizer.finishBits(4);
			applyChannel(config.fxReturnType, 1, randomizer);
			randomizer.finishBits(1);
			int defaultSpan = config.defaultSpan;
			// Mixes are split at defaultSpan: with start 10, length 7 and span 4, mixes 10 to 13
			// go with 0 and mixes 14 to 16 go with 1.
			applyRange(config.mixType.start, defaultSpan, 0, randomizer);
			applyRange(config.mixType.start + defaultSpan, config.mixType.length - defaultSpan, 1, randomizer);
			randomizer.finishBits(1);
			applyChannel(config.mainType, 3, randomizer);
			applyChannel(config.fxSendType, 1, randomizer);
			randomizer.finishBits(1);
			randomizer.skipBits(4);
			applyChannel(config.groupType, 0, randomizer);
		} else
		{
			++offset;
		}
	}

	private void parseChannelBlocks()
	{
		Channel mixes = config.mixType;
		int defaultSpan = config.defaultSpan;
		// Mixes from index defaultSpan onward are read as extended records; the main mix is always
		// extended and groups never are.
		for (int i = 0; i < mixes.length; ++i) writeEntity(engine.channels[i
																		+ mixes.start], i >= defaultSpan);
		writeEntity(engine.channels[engine.model.mainType.start], true);
		Channel groups = config.groupType;
		for (int i = 0; i < groups.length; ++i) writeEntity(engine.channels[i + groups.start], false);
		Channel effectReturns = engine.model.fxReturnType;
		Channel effectSends = engine.model.fxSendType;
		for (int i = 0; i < effectReturns.length; ++i)
		{

			for (int j = 0; j < 16; ++j)
			{
				int value = sampler.readShort();
				// Each return owns 16 consecutive ports, so return 2, value 3 lands in ports[35].
				// Values are read even with no effects engine, which keeps the cursor aligned.
				if (this.engine.effects != null) setFixedValue(this.engine.effects.ports[((i) << 4)
																			   + j], value);

			}
			int firstValue = sampler.readShort();
			int secondValue = sampler.readShort();
			if (this.engine.effects != null)
			{
				ModuleBank fx = this.engine.effects.banks[i];
				setFixedValue(fx.inputs[0], firstValue);
				setFixedValue(fx.inputs[1], secondValue);

			}
			// The first value also goes to the aux of the effect send with the same index, when
			// such a send exists.
			if (i < effectSends.length) setFixedValue(this.engine.channels[effectSends.start + i].aux, firstValue);
			Track effectTrack = this.engine.channels[effectReturns.start + i];
			setFixedValue(effectTrack.pre, sampler.readShort());
			setFixedValue(effectTrack.post, sampler.readShort());
			sampler.skipRead(4);
		}
		sampler.skipRead(712);
		loadTable(2);
	}

	private void writeEntity( Track track, boolean extended )
	{
		// Fixed record layout. The dynamics values are read before the null check, so the cursor
		// advances the same way for tracks without dynamics.
		sampler.skipRead(2);
		setFixedValue(track.pre, sampler.readShort());
		sampler.skipRead(8);
		setFixedValue(track.aux, sampler.readShort());
		int stateValue = sampler.readShort();
		int inputsValue = sampler.readShort();
		BaseEffect dynamics;
		if ((dynamics = track.getDynamics()) != null)
		{
			setFixedValue(dynamics.state, stateValue);
			setFixedValue(dynamics.inputs, inputsValue);
		}
		if (!extended) return;
		sampler.skipRead(2);
		int postValue = sampler.readShort();
		sampler.skipRead(8);
		int extraValue = sampler.readShort();
		sampler.skipRead(4);
		// The extended fields have already been consumed, and they are only stored when the
		// track's route is enabled.
		if (!track.route.enabled) return;
		setFixedValue(track.post, postValue);
		setFixedValue(track.extra, extraValue);
	}

	private void writeHeader()
	{
		Channel monoInputs = engine.model.inputType;
		for (int i = 0; i < monoInputs.length; ++i) parseChannelState(engine.channels[i], i, false);
		Channel stereoInputs = engine.model.auxType;
		for (int i = 0; i < stereoInputs.length; ++i) parseChannelState(engine.channels[i + stereoInputs.start], i, true);
	}

}
