package blob.spectrum;

import blob.chart.Gauge;
import blob.rta.FrequencyAxisView;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

/**
 * The response view of a multiband dynamics panel (dynamics.ui.MultibandPanel): the summed curve
 * of the bands over the frequency axis, with the selected band's point, for a console whose
 * dynamics have the given number of bands.
 */
public final class SpectrumView extends Gauge {
	/** The number of bands the console's multiband dynamics have. */
	public final int bandCount;

	public SpectrumView(ScreenManager screenManager, FrequencyAxisView axis, int pointCount, int bandCount) {
		super(screenManager, axis, pointCount, new AssetRefs(screenManager).sounds.console.model.colorKeys);
		this.bandCount = bandCount;
	}
}
