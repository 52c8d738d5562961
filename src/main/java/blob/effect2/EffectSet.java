/*
 * Builds the rack of effect banks for one mixer node, with one RackEffect per FX send type. Each
 * slot index is wired so that send-bus audio comes in and return-bus audio goes out.
 */
package blob.effect2;

import blob.delayline.DelayLineBase;
import blob.mixer37.MixerBase;
import blob.fx4.ParamSlot;
import blob.mixer14.Channel;
import blob.node.BaseNode;
import blob.rack2.Rack;
import blob.track.Track;

public final class EffectSet extends Rack<RackEffect> {

	public EffectSet(final BaseNode mixer) { processor = mixer;
		// The node's model must be a DelayLineBase or this cast throws ClassCastException; three
		// send types give three banks, numbered 0 to 2.
		final int count = ((DelayLineBase)(mixer.model)).fxSendType.length;
		initModules(count); banks = new RackEffect[count];
		for (int i = 0; i < banks.length; i++) banks[i] = new RackEffect(this, i, mixer);
	}

	@Override public final ParamSlot createSlot(int index, final int sliceOffset) {
		final ParamSlot slot = new ParamSlot(index, this);
		final Channel inChannel = processor.model.fxSendType;
		final Channel outChannel = processor.model.fxReturnType;
		// Both inputs read the same pre track of the send channel at start plus index; e.g. with
		// sends starting at 40, slot 2 reads channel 42.
		slot.inputA = processor.channels[inChannel.start + index].pre;
		slot.inputB = slot.inputA;
		// The outputs use the pre and post tracks of the matching return channel, located the same
		// way from the return start.
		final Track output = processor.channels[outChannel.start + index];
		slot.outputA = output.pre;
		slot.outputB = output.post;
		return slot;
	}

	/**
	 * Mixer node whose model and channels provide the send and return tracks for every slot.
	 */
	private final MixerBase<?> processor;

}
