/*
 * Edits a saturation effect by wrapping a WingSoulWarmPanel. Its enable control and four sliders
 * bind to the effect's enabled flag and its harmonics, drive, trim and colour parameters, and a
 * separate bar slider binds to the mix parameter. bindItem casts the incoming effect to
 * SaturationModule, so other effect types throw ClassCastException, and then rebinds every
 * control.
 */
package blob.dynamicsui;

import blob.element.LayoutItem;
import blob.abs.AlignedLayout;
import blob.abs.DockLayout;
import blob.aec.BarSlider;
import blob.mixer37.MixerBase;
import blob.effect7.BaseEffect;
import blob.dynamics6.SaturationModule;
import blob.sections2.ModuleSection;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.ui.Metrics;
import blob.wing.WingSoulWarmPanel;
import blob.mixer34.DataModelNode;

public final class OutputEditor extends ModuleSection<WingSoulWarmPanel> {
	private final BarSlider outputMeter = new BarSlider(screenMgr);

	public OutputEditor(ScreenManager screenManager) {
		super(screenManager, new WingSoulWarmPanel(screenManager));
		addChild(outputMeter);
	}

	private void bindData(BaseEffect effect, Track track) {
		updateState((SaturationModule) effect, track);
	}
	
	public void updateState(SaturationModule fx, Track track) {
		super.updateState(fx, track);
		this.moduleCore.inSlider.bindValue(fx.getEnabled());
		this.moduleCore.firstSlider.attachSource(fx.harmonicsParam);
		this.moduleCore.secondSlider.attachSource(fx.driveParam);
		this.moduleCore.thirdSlider.attachSource(fx.trimParam);
		this.moduleCore.fourthSlider.attachSource(fx.colorParam);
		outputMeter.attachSource(fx.mixParam);
	}

	@Override
	public LayoutItem getModule() {
		// The mix slider is docked below the panel only while it is visible; otherwise the base
		// layout is returned untouched and the slider gets no space.
		if(outputMeter.isVisible()) {
			DockLayout root = new DockLayout(Metrics.gap);
			root.center = super.getModule();
			AlignedLayout meter = new AlignedLayout(this.outputMeter);
			meter.horizontalAlign = 0;
			root.setBottom(meter);
			return root.build();
		}
		else return super.getModule();
	}

	@Override
	public void bindItem(BaseEffect state, Track track, MixerBase mixer) {
		bindData(state, track);
	}

}
