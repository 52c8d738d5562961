/*
 * Builds the rack of eight FX chains for an SQ MixerDevice and connects each chain to the mixer.
 * All chains share one global delay-time preference as their level model, and each chain sends its
 * output to the pre and post sources of its matching FX return channel. createSlot then exposes a
 * chain's inputs and outputs through a ParamSlot, and getOffset spaces the chains eleven ports
 * apart.
 */
package blob.sqrack;

import blob.mixer14.Channel;
import blob.mixer37.MixerBase;
import blob.modules5.DelayEffect;
import blob.rack4.Rack;
import blob.mixer38.MixerDevice;
import blob.fx4.ParamSlot;
import blob.prefs.FloatPref;
import blob.mixer21.BaseCodes;
import blob.track.Track;

public final class SqEffectBank extends blob.rack2.Rack<SqEffectChain> {
	private final MixerBase<?> editor;
	/**
	 * Registered with the controller once and handed to all eight chains, so changing it affects
	 * every chain.
	 */
	private final FloatPref globalPref;

	public SqEffectBank(MixerDevice editor, BaseCodes codes) {
		this.editor = editor;
		Channel ctx = editor.model.fxReturnType;
		// 88 ports equals 8 chains × the stride of 11 used in getOffset.
		ports = newPorts(88);
		// Built and registered before the chains, because each chain's constructor receives it.
		globalPref = new FloatPref(editor.getController(), codes.getHelpCode(), 100, new DelayEffect.DelayTimeParam("Global"), 2);
		editor.getController().addHandler(globalPref);
		initModules(8);
		banks = new SqEffectChain[8];
		for (int i = 0; i < 8; i++) {
			// Chain i uses i as both its index and its base slot, the send type as its input port
			// and the return type as its output port.
			banks[i] = new SqEffectChain(this, i, i, 37, editor, codes, globalPref, editor.model.fxSendType, ctx);
		}
		for (int i = 0; i < 8; i++) {
			// Chain i maps to channel ctx.start + i; for example, chain 3 uses
			// editor.channels[ctx.start + 3]. This overwrites outputs that were set during chain
			// construction.
			Track ch = editor.channels[ctx.start + i];
			SqEffectChain sub = banks[i];
			sub.outputs[0] = ch.pre;
			sub.outputs[1] = ch.post;
		}
	}

	@Override
	public ParamSlot createSlot(int index, int flags) {
		ParamSlot slot = new ParamSlot(index, this);
		Rack<?> sub = banks[index];
		slot.inputA = sub.inputs[0];
		slot.inputB = sub.inputs[1];
		slot.outputA = sub.outputs[0];
		slot.outputB = sub.outputs[1];
		return slot;
	}

	@Override
	public int getOffset(int index) {
		// For example, chain 3 starts at port 33 and chain 7 at port 77, the last block within the
		// 88 ports.
		return index * 11;
	}
}
