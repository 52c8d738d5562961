/*
 * Binds a TransientShaper to a LimiterCompPanel. bindItem casts the effect, and updateControls
 * refreshes the base state and connects five knobs, two inputs and the output fader to the shaper.
 */
package blob.dynamicsui;

import blob.track.Track;
import blob.effect7.BaseEffect;
import blob.dynamics6.TransientShaper;
import blob.ek.ChartScales;
import blob.screen2.ScreenManager;
import blob.wing.LimiterCompPanel;
import blob.sections2.ModuleSection;
import blob.mixer37.MixerBase;
import blob.mixer34.DataModelNode;

public final class DistortionPanel extends ModuleSection<LimiterCompPanel> {
	public DistortionPanel(ScreenManager ship) {
		super(ship, new LimiterCompPanel(ship));
		// The fader's level scale is set once, at construction, so it stays the same for every
		// shaper bound later.
		moduleCore.outputFader.setLevels(ChartScales.linearSpec, true);
	}

	private void castAndUpdate(final BaseEffect m, final Track t) {
		updateControls((TransientShaper)m, t);
	}

	private void updateControls(final TransientShaper m, final Track t) {
		super.updateState(m, t);
		
		moduleCore.lowKnob.attachSource(m.speed);
		moduleCore.lowMidKnob.attachSource(m.transients);
		moduleCore.highMidKnob.attachSource(m.shaperGain);
		// The two inputs use bindValue rather than attachSource, one for shaper and one for
		// sideShaper.
		moduleCore.inputLeft.bindValue(m.shaper);
		moduleCore.midKnob.attachSource(m.getPan());
		moduleCore.highKnob.attachSource(m.sideGain);
		moduleCore.inputRight.bindValue(m.sideShaper);
		// The output fader is pointed at the shaper's processor through onSelected.
		moduleCore.outputFader.onSelected(m.processor);
	}

	@Override
	public final void bindItem(final BaseEffect n, final Track t, final MixerBase mx) {
		castAndUpdate(n, t);
	}
}
