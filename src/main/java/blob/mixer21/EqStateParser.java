/*
 * Extends the base state parser so that state messages also fill the EQ values of a PAFL state,
 * and so that disabled input and aux tracks are skipped. A state block is read in order: enabled
 * inputs, enabled aux tracks, main, output channels in the EQ layout, the EQ area at a fixed byte
 * offset, then the fx section if effects exist. The EQ area is decoded by one of three readers. A
 * boolean flag on the state chooses the reader, and that flag is watched only between onPlayStart
 * and onPlayStop.
 */
package blob.mixer21;

import blob.buffer.FixedPoint;
import blob.buffer.PacketBuffer;
import blob.effect7.BaseEffect;
import blob.ufx.UfxGraph;
import blob.mixer14.Block;
import blob.mixer38.MixerDeviceSimple;
import blob.model3.DataListener;
import blob.pafl3.PaflState;
import blob.rack2.ModuleBank;
import blob.track.Track;

/**
 * State parser that also reads EQ data into the PAFL state.
 */
public class EqStateParser extends MixerStateParser implements DataListener {
	/**
	 * Decodes one 128-byte EQ area into the given state; every implementation advances the read
	 * position by exactly 128 bytes.
	 */
	public static interface EqReader {
		public abstract void fillEq(PaflState rta, PacketBuffer data);                         
	}
	
	
	public static final class InterleavedEqReader implements EqReader {
		@Override
		public final void fillEq(PaflState eq, PacketBuffer buffer) {
			float[] values = eq.values.getValue();
			// Even slots take the first 31 values and odd slots the 31 after the 4-byte gap, so
			// i=3 writes slot 6 here and slot 7 below; the array needs at least 62 entries.
			for (int i=0; i < 31; i++) {
				values[i << 1] = FixedPoint.fixed8ToFloat(buffer.readShort());
			}
			buffer.skipRead(4);
			for (int i=0; i < 31; i++) {
				values[(i << 1) + 1] = FixedPoint.fixed8ToFloat(buffer.readShort());
			}
			eq.values.notifyChanged(null);
		}
	}
	
	
	static final class BlockEqReader implements EqReader {
		@Override
		public final void fillEq(PaflState dataModel, PacketBuffer buffer) {
			float[] values = dataModel.values.getValue();
			int k=0;
			// each value fills two neighbouring slots
			while (k < 62) {
				float value = FixedPoint.fixed8ToFloat(buffer.readShort());
				values[k++] = value;
				values[k++] = value;
			}
			// 31 shorts use 62 bytes; skipping 66 more completes the 128-byte area.
			buffer.skipRead(66);
			dataModel.values.notifyChanged(null);
		}
	}
	
	static final class IgnoringEqReader implements EqReader {
		@Override
		public final void fillEq(PaflState dataModel, PacketBuffer buffer) {
			// Never touches the state, so it also works with the null state passed when no EQ
			// model exists.
			buffer.skipRead(128);
		}
	}
	
	protected final UfxGraph mixerConfig;
	protected final PaflState eqModel;
	protected EqReader eqReader;

	public EqStateParser(MixerDeviceSimple root) {
		super(root);
		this.mixerConfig = (UfxGraph) root.model;
		this.eqModel = (PaflState) root.rta;
		if (null != eqModel) {
			setEqMode(eqModel.enabled16.getValue());
		} else {
			eqReader = new IgnoringEqReader();
		}
	}
	
	/**
	 * The listener is attached only while playback runs, so the layout is read again when
	 * playback starts.
	 */
	@Override
	public final void onPlayStart() {
		if (null == eqModel) return;
		setEqMode(eqModel.enabled16.getValue());
		eqModel.enabled16.addListener(this);
	}
	
	@Override
	public final void onPlayStop() {
		if (null == eqModel) return;
		eqModel.enabled16.removeListener(this);
	}
	
	@Override
	protected void parseStateBlock() {
		Block input = mixerConfig.inputGroup;
		for(int i=0; i < input.length; i++) {
			Track inputTrack = engine.channels[input.start + i];
			// A disabled track is not read at all, so the parse expects a 36-byte block in the
			// stream only for each enabled track.
			if (inputTrack.isEnabled()) parseChannelBlock(inputTrack);
		}
		Block aux = mixerConfig.auxGroup;
		for(int i=0; i < aux.length; i++) {
			Track auxTrack = engine.channels[aux.start + i];
			if (auxTrack.isEnabled()) parseChannelBlock(auxTrack);
		}
		
		parseChannelBlock(engine.channels[mixerConfig.mainType.start]);
		
		Block output = mixerConfig.outputGroup;
		for(int i=0; i < output.length; i++) {
			// Output channels use the EQ layout: 18 bytes, or 36 when the track's route is
			// enabled.
			parseEqChannel(engine.channels[output.start + i]);
		}

		// Jumps to byte 672 (word 336) for the EQ area and then to byte 936, so the reader's own
		// length cannot shift the fields that follow.
		sampler.setReadPos(336 << 1);
		eqReader.fillEq(eqModel, sampler);
		sampler.setReadPos(468 << 1);
				
		if (null == engine.effects) return;
		
		Block track = mixerConfig.fxReturnType;
		Block stereo = mixerConfig.fxSendType;
		
		// Each return takes 36 bytes: five shorts, 4 skipped bytes and 11 port values at index
		// i*11+k, so return 2 fills ports 22 to 32.
		for(int i=0; i < track.length; i++) {
			ModuleBank gate = engine.effects.banks[i];
			setFixedValue(gate.inputs[0], sampler.readShort());
			setFixedValue(gate.inputs[1], sampler.readShort());
			int channelValue = sampler.readShort();
			if (i < stereo.length) {
				setFixedValue(
					engine.channels[stereo.start + i].aux, 
					channelValue);
			}
			Track twinOutputA = engine.channels[track.start + i];
			setFixedValue(twinOutputA.pre, sampler.readShort());
			setFixedValue(twinOutputA.post, sampler.readShort());
			
			sampler.skipRead(4);
			for (int k=0; k < 11; k++) {
				setFixedValue(engine.effects.ports[i * 11 + k], sampler.readShort());
			}
		}
	}

	protected final void parseEqChannel(Track t) {
		setFixedValue(t.pre, sampler.readShort());
		sampler.skipRead(10);
		setFixedValue(t.aux, sampler.readShort());
		
		int gateState = sampler.readShort();
		int dynState = sampler.readShort();
		BaseEffect dynamics = t.getDynamics();
		if (dynamics != null) {
			setFixedValue(dynamics.state, gateState);
			setFixedValue(dynamics.inputs, dynState);
		}
		
		if (  !t.route.enabled) return;
	
		setFixedValue(t.post, sampler.readShort());
		
		sampler.skipRead(10);
		setFixedValue(t.extra, sampler.readShort());
		sampler.skipRead(4);
	}

	/**
	 * true selects the interleaved layout and false the block layout; the Boolean is unboxed, so
	 * it must not be null.
	 */
	private void setEqMode(Boolean value) {
		if (value) eqReader = new InterleavedEqReader();
		else eqReader = new BlockEqReader();
	}

	@Override
	public void dataChanged(Object value, Object previous) {
		// Runs when the watched flag changes during playback, so the next state message uses the
		// new layout.
		setEqMode((Boolean) value);
	}
}
