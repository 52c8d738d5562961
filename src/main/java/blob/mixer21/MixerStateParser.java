/*
 * Decodes binary state messages from the mixer into track, effect, RTA and soft key properties.
 * onMessage dispatches on the header kind. Kind 6 parses per-channel processing blocks and
 * notifies listeners, kind 7 parses the level state block, and kind 9 decodes a packed bit field
 * and soft key bytes on every sixth message. Every step reads the shared sampler buffer in
 * sequence, so each method must consume exactly the bytes of its section or every later field
 * shifts.
 */
package blob.mixer21;

import blob.binding3.FloatProperty;
import blob.buffer.FixedPoint;
import blob.console3.MeterGroup;
import blob.effect7.BaseEffect;
import blob.mixer14.Block;
import blob.messages.BytesMessage;
import blob.mixer13.ParamKeys;
import blob.mixer11.Channel;
import blob.mixer37.MixerBase;
import blob.rack2.ModuleBank;
import blob.controls2.SoftKeys;
import blob.timing3.BindingHelper;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * Updates the mixer state from incoming messages.
 */
public class MixerStateParser extends SynthState {
	/**
	 * Comes from the root's locator and may be null, in which case the soft key bytes are not
	 * read.
	 */
	private final SoftKeys dataReader;
	protected final List<FloatProperty> channelModels = new ArrayList<>();
	
	public MixerStateParser(MixerBase<?> root) {
		super(root);
		dataReader = root.locator.get(SoftKeys.class);
		// Holds one entry per route-group track, with a detached FloatProperty when a track lacks
		// the param, so index i lines up with the channel index used in parseChannelState.
		for(Track t: root.channelsInBlock(root.model.routeGroup)) {
			Channel c = t.host.getParam(ParamKeys.MixParams.amm);
			if (c == null)
				channelModels.add(new FloatProperty());
			else 
				channelModels.add(c.getProcessor());
		}
	}

	@Override
	public void onMessage(BytesMessage message) {
		super.resetSeed(message);
		switch (message.header.kind) {
		// Any other kind is ignored after the seed reset.
		case 6:
			parseChannelBlocks();
			notifyListeners();
			break;
		case 7:
			parseStateBlock();
			break;
		case 9:
			sendStateBlock();
			break;
		}
	}
	
	private void sendStateBlock() {
		// only every sixth message is handled
		if (offset != 5) {
			offset++; return;
		}
		offset = 0;
		randomizer.setBuffer(sampler);
		// The group bit fields follow in a fixed order; the finishBits and skipBits counts between
		// them must match the stream, or every later bit is read from the wrong place.
		applyChannel(engine.model.primaryGroup, 0, randomizer);
		
		randomizer.finishBits(3);
		applyChannel(engine.model.routeGroup, 0, randomizer);
		
		randomizer.finishBits(2);
		applyChannel(engine.model.fxReturnType, 0, randomizer);
		applyChannel(engine.model.inputGroup, 0, randomizer);

		randomizer.finishBits(1);
		applyChannel(engine.model.auxGroup, 0, randomizer);

		randomizer.finishBits(1);
		applyState(engine.channels[engine.model.mainType.start], randomizer.readBit());
		randomizer.skipBits(2);

		Block stereo = engine.model.fxSendType;
		for(int i=0; i < stereo.length; i++) {
			applyState(engine.channels[stereo.start + i], randomizer.readBit());
		}
		randomizer.finishBits(1);

		randomizer.skipBits(3);
		Block output = engine.model.outputGroup;
		for(int i=0; i < output.length; i++) {
			applyState(engine.channels[output.start + i], randomizer.readBit());
		}

		sampler.skipRead(49);
		// Without soft keys the method stops after the skip and leaves the 16 key bytes unread.
		if (null == dataReader) return;
		for (int i=0; i < 16; i++) {
			byte seq = sampler.readByte();
			// A key counts as pressed only when bits 0 and 1 are both set: 0x03 is pressed, while
			// 0x01 or 0x02 is released.
			boolean up = (seq & 0x01) == 0 || (seq & 0x02) == 0;
			BindingHelper.setIfChanged(dataReader.keys[i].pressed, !up, null);
		}

	}
	
	protected void parseStateBlock() {
		Block input = engine.model.inputGroup;
		for(int i=0; i < input.length; i++) {
			// Unlike the EQ subclass, every input is read whether enabled or not, at 36 bytes
			// each.
			parseChannelBlock(engine.channels[input.start + i]);
		}

		parseChannelBlock(engine.channels[engine.model.mainType.start]);
		
		Block output = engine.model.outputGroup;
		for(int i=0; i < output.length; i++) {
			parseChannelBlock(engine.channels[output.start + i]);
		}

		// The RTA area is 100 bytes either way; the reads below add up to 31 shorts plus 38
		// skipped bytes, which is 100 bytes. The slots are filled out of order because of how the
		// stream lays them out.
		if (null == engine.rta) sampler.skipRead(100);
		else {
			float[] data = engine.rta.values.getValue();
			data[0] = FixedPoint.fixed8ToFloat(sampler.readShort());
			data[1] = FixedPoint.fixed8ToFloat(sampler.readShort());
			data[8] = FixedPoint.fixed8ToFloat(sampler.readShort());
			data[9] = FixedPoint.fixed8ToFloat(sampler.readShort());
			data[10] = FixedPoint.fixed8ToFloat(sampler.readShort());
			data[11] = FixedPoint.fixed8ToFloat(sampler.readShort());
			data[12] = FixedPoint.fixed8ToFloat(sampler.readShort());
			data[13] = FixedPoint.fixed8ToFloat(sampler.readShort());
			sampler.skipRead(12);
			data[2] = FixedPoint.fixed8ToFloat(sampler.readShort());
			data[3] = FixedPoint.fixed8ToFloat(sampler.readShort());
			data[14] = FixedPoint.fixed8ToFloat(sampler.readShort());
			data[15] = FixedPoint.fixed8ToFloat(sampler.readShort());
			data[16] = FixedPoint.fixed8ToFloat(sampler.readShort());
			data[17] = FixedPoint.fixed8ToFloat(sampler.readShort());
			data[18] = FixedPoint.fixed8ToFloat(sampler.readShort());
			data[19] = FixedPoint.fixed8ToFloat(sampler.readShort());
			sampler.skipRead(12);
			data[4] = FixedPoint.fixed8ToFloat(sampler.readShort());
			data[5] = FixedPoint.fixed8ToFloat(sampler.readShort());
			data[20] = FixedPoint.fixed8ToFloat(sampler.readShort());
			data[21] = FixedPoint.fixed8ToFloat(sampler.readShort());
			data[22] = FixedPoint.fixed8ToFloat(sampler.readShort());
			data[23] = FixedPoint.fixed8ToFloat(sampler.readShort());
			data[24] = FixedPoint.fixed8ToFloat(sampler.readShort());
			data[25] = FixedPoint.fixed8ToFloat(sampler.readShort());
			sampler.skipRead(12);
			data[6] = FixedPoint.fixed8ToFloat(sampler.readShort());
			data[7] = FixedPoint.fixed8ToFloat(sampler.readShort());
			data[26] = FixedPoint.fixed8ToFloat(sampler.readShort());
			data[27] = FixedPoint.fixed8ToFloat(sampler.readShort());
			data[28] = FixedPoint.fixed8ToFloat(sampler.readShort());
			data[29] = FixedPoint.fixed8ToFloat(sampler.readShort());
			data[30] = FixedPoint.fixed8ToFloat(sampler.readShort());
			sampler.skipRead(2);
			engine.rta.values.notifyChanged(null);
		}
		
		// Skips 126 bytes that this parser does not decode.
		sampler.skipRead(62);
		sampler.skipRead(64);

		
		Block track = engine.model.fxReturnType;
		Block stereo = engine.model.fxSendType;
		// Each fx return takes 36 bytes, five shorts plus 26 skipped, and is read even when no
		// effects exist so the cursor stays aligned; the third short goes to the matching fx
		// send's pre value.
		for(int i=0; i < track.length; i++) {
			int gateState = sampler.readShort();
			int dynState = sampler.readShort();
			if (null != engine.effects) {
				ModuleBank gate = engine.effects.banks[i];
				setFixedValue(gate.inputs[0], gateState);
				setFixedValue(gate.inputs[1], dynState);
			}
			int channelValue = sampler.readShort();
			if (i < stereo.length) {
				setFixedValue(
					engine.channels[stereo.start + i].pre, 
					channelValue);
			}
			Track t = engine.channels[track.start + i];
			setFixedValue(t.pre, sampler.readShort());
			setFixedValue(t.post, sampler.readShort());
			sampler.skipRead(4);
			sampler.skipRead(22);
		}
	}
	
	/**
	 * Always consumes 36 bytes; post and extra are read whatever the route so the layout stays
	 * fixed, but they are stored only when the route is enabled.
	 */
	protected final void parseChannelBlock(Track t) {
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
		int postValue = sampler.readShort();
		
		sampler.skipRead(10);
		int extraValue = sampler.readShort();
		sampler.skipRead(4);

		if (t.route.enabled) {
			setFixedValue(t.post, postValue);
			setFixedValue(t.extra, extraValue);
		}
	}
	
	private void parseChannelBlocks() {
		// Passes i both as the channel array index and as the channelModels index, always in mono
		// layout.
		Block main = engine.model.routeGroup;
		for(int i=0; i < main.length; i++) {
			parseChannelState(
				engine.channels[i], i, false);
		}
	}
	
	/**
	 * Reads 22 bytes, or 44 when stereo adds the post and extra half.
	 */
	protected final void parseChannelState(Track t, int channelIndex, boolean stereo) {
		BaseEffect gate = t.getGate();
		BaseEffect dynamics = t.getDynamics();
		float preLevel = FixedPoint.fixed8ToFloat(sampler.readShort());
		t.pre.setValue(preLevel);
		sampler.skipRead(8);
		
		float busLevel = FixedPoint.fixed8ToFloat(sampler.readShort());
		t.aux.setValue(MeterGroup.pickLevel(busLevel, preLevel));
		
		int gateState = sampler.readShort();
		int dynState = sampler.readShort();
		int gateInput = sampler.readShort();
		int dynInput = sampler.readShort();
		int channelValue = sampler.readShort();
		
		// dynamics is used under the gate check alone, so any track with a gate must also return
		// dynamics.
		if (gate != null) {
			setFixedValue(gate.state, gateState);
			setFixedValue(dynamics.state, dynState);
			setFixedValue(gate.inputs, gateInput);
			setFixedValue(dynamics.inputs, dynInput);
		}
		// For indices past the model list the value is still read but dropped.
		if (channelIndex < channelModels.size()) {
			setFixedValue(channelModels.get(channelIndex), channelValue);
		}
		
		if (stereo) {
			float postLevel = FixedPoint.fixed8ToFloat(sampler.readShort());
			t.post.setValue(postLevel);
			sampler.skipRead(8);
			float extraLevel = FixedPoint.fixed8ToFloat(sampler.readShort());
			t.extra.setValue(MeterGroup.pickLevel(extraLevel, postLevel));
			sampler.skipRead(10);
		}
	}
}
