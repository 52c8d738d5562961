/*
 * Binds a CompLimiter to a CompressorPanel. updateControls refreshes the base state, then connects
 * knobs, four bar switches and a curve to the limiter's values. ChannelStripPanel calls it with a
 * null track.
 */
package blob.dynamicsui;

import blob.base2.FloatIntConverter2;
import blob.track.Track;
import blob.effect7.BaseEffect;
import blob.dynamics6.CompLimiter;
import blob.screen2.ScreenManager;
import blob.wing.CompressorPanel;
import blob.sections2.ModuleSection;
import blob.mixer37.MixerBase;
import blob.mixer34.DataModelNode;

public final class DelayPanel extends ModuleSection<CompressorPanel> {
	public DelayPanel(ScreenManager ship) {
		super(ship, new CompressorPanel(ship));
	}

	private void castAndUpdate(final BaseEffect m, final Track t) {
		updateControls((CompLimiter)m, t);
	}

	public final void updateControls(final CompLimiter c, final Track t) {
		super.updateState(c, t);
		
		// compRecovery is wrapped in a new FloatIntConverter2 on every bind before the knob
		// receives it. The mid, high and ratio knobs take the limiter's values directly.
		moduleCore.lowKnob.attachSource(new FloatIntConverter2(c.compRecovery));
		moduleCore.midKnob.attachSource(c.getGain());
		moduleCore.highKnob.attachSource(c.getPan());
		moduleCore.ratioKnob.attachSource(c.getTone());
		// The four bar switches follow compOn, compFast, limitOn and limitFast, in that order.
		moduleCore.bar1.setChecked(c.compOn);
		moduleCore.bar2.setChecked(c.compFast);
		moduleCore.bar3.setChecked(c.limitOn);
		moduleCore.bar4.setChecked(c.limitFast);
		// limitRel gets the same FloatIntConverter2 wrapping as compRecovery.
		moduleCore.attackKnob.attachSource(new FloatIntConverter2(c.limitRel));
		moduleCore.releaseKnob.attachSource(c.limitThr);
		moduleCore.curve.source = c.processor;
	}

	@Override
	public final void bindItem(final BaseEffect n, final Track t, final MixerBase mx) {
		castAndUpdate(n, t);
	}
}
