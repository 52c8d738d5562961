/*
 * Shows the four stages of a MasteringChannelEffect, labelled Tape, EQ, Enh and Limit. The
 * children are added in that order, and createBands returns them in the same order, matching the
 * labels. layoutItems casts the module and sends each part to its stage view.
 */
package blob.dynamicsui;

import blob.mixer37.MixerBase;
import blob.effects5.MasteringChannelEffect;
import blob.eqpanel.EnvelopePanel;
import blob.fx4.ParamSlot;
import blob.midside.Compressor2;
import blob.mixer10.DeviceListPanel;
import blob.rack2.Module;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;

public final class MasterChainPanel extends MultiStageModule {
	private final DeviceListPanel tape;
	private final EnvelopePanel eq;
	private final DeviceListPanel enhancer;
	private final Compressor2 limiter;

	public MasterChainPanel(ScreenManager ship) {
		// The four labels line up with the four children that follow.
		super(ship, new String[] {"Tape", "EQ", "Enh", "Limit"});

		addChild(tape = new DeviceListPanel(ship));
		addChild(eq = new EnvelopePanel(ship));
		addChild(enhancer = new DeviceListPanel(ship));
		addChild(limiter = new Compressor2(ship));
	}

	@Override
	public final void layoutItems(final Module<?> m, final ParamSlot s, final int stage, final MixerBase<?> mx) {
		MasteringChannelEffect an = (MasteringChannelEffect)m;
		// Both DeviceListPanel stages get stage 0 instead of the stage argument, together with the
		// same slot and mixer.
		tape.updateStage(an.tape, s, 0, mx);
		// The EQ view takes only its part of the effect, through applySettings.
		eq.applySettings(an.eq);
		enhancer.updateStage(an.enhancer, s, 0, mx);
		// The limiter stage is filled with configureBands, unlike the other three stages.
		limiter.configureBands(an.limiter);
	}

	@Override
	protected final Actor[] createBands() {
		return new Actor[] {tape, eq, enhancer, limiter};
	}
}
