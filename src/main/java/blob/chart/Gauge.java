/*
 * Draws an equalizer view whose curve is the sum of each enabled band's magnitude response,
 * weighted by a relative gain. refresh runs on every draw and recomputes band levels and
 * control-point positions before the base class draws. Thumbnail reuses that computation but draws
 * only the response curve, in the gain line colour.
 */
package blob.chart;

import java.util.Arrays;
import java.util.List;

import blob.binding3.FloatProperty;
import blob.equalizer4.BandGroup;
import blob.equalizer4.BandHandle;
import blob.ek.ChartScales;
import blob.model3.Model;
import blob.renderer.BatchRenderer;
import blob.rta.FrequencyAxisView;
import blob.scale.BaseScale;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;

/**
 * Displays a curve that sums the responses of all bands, each scaled by its
 * relative gain.
 */
public class Gauge extends EqualizerView
{
	public static final class Thumbnail extends Gauge
	{
		public Thumbnail(ScreenManager screenManager, FrequencyAxisView parent)
		{
			super(screenManager, parent, 22, null);
		}

		@Override
		protected final void updateCurves()
		{
			// Uses the same monitor as the synchronized refresh, which calls this method while it
			// holds that monitor.
			synchronized (this)
			{
				responseCurve = buildCurve(bandLevels, 0, Metrics.scale);
			}

			updateInfoText();
		}

		@Override
		public final void draw(BatchRenderer batch, float parentAlpha)
		{
			if (responseCurve == null || !enabled)
			{
				return;
			}

			batch.a(colorPalette.gainLineColor);
			batch.drawAt(responseCurve, 0.0f, 0.0f);
		}
	}

	private BandHandle[] series;

	public Gauge(ScreenManager screenManager, FrequencyAxisView parent, int bandCount, List<String> levelScale)
	{
		super(screenManager, parent, false, bandCount, levelScale);
	}

	public final void setSeries(BandHandle[] series, ChartScales chartScales)
	{
		this.series = series;
		super.setData(new BandGroup(null, series), chartScales);
	}

	/**
	 * Rebuilds the composite response curve: sums each enabled band's response,
	 * scaled by its relative gain, and positions each band's control point.
	 */
	@Override
	public synchronized void refresh()
	{
		if (!received)
		{
			return;
		}

		updateColorState();

		BandPoint[] bandPoints = bandCurves.points;
		float[] bandLevels = this.bandLevels;
		// Levels are cleared on each pass because every band adds into them below.
		Arrays.fill(bandLevels, 0.0f);

		// series and bandPoints share an index, so bandCurves needs at least as many points as
		// there are series.
		for (int i = 0; i < this.series.length; i++)
		{
			BandHandle bandHandle = this.series[i];
			FloatProperty gain = bandHandle.getBandHandle();
			float db = gain.getValue();

			if (gain.source != null)
			{
				db = gain.source.toDb(db);
			}

			BandPoint bandPoint = bandPoints[i];

			bandPoint.enabled = bandHandle.processBand(
			renderer,
			bandPoint.magnitudes,
			bandHandle,
			i,
			logScale
			);

			// Positions are updated even for disabled bands, so their control points keep tracking
			// the scales.
			bandPoint.screenX = gridOriginX + (canvasWidth * bandHandle.responseFor(displayScales, bandHandle, i));
			bandPoint.screenY = gridOriginY + (contentHeight * bandHandle.attenuationFor(displayScales, bandHandle, i));

			if (!bandPoint.enabled)
			{
				continue;
			}

			Model m1 = bandHandle.getGain();
			BaseScale info = m1.getInfo();
			float maxValue = info.fractionToRaw(info.valueToFraction(((Float) m1.getValue()).floatValue()));
			float relativeGain = 0.0f;

			if (maxValue != 0.0f)
			{
				// The gain ratio is capped at 4. A db of -6 with a maxValue of 3 gives 2; a db of
				// 12 with a maxValue of 2 gives 6, which is capped to 4. A zero maxValue gives a
				// ratio of 0, so the band adds nothing to the sum.
				relativeGain = Math.min(4.0f, Math.abs(db / maxValue));
			}

			for (int j = 0; j < bandLevels.length; j++)
			{
				bandLevels[j] += bandPoint.magnitudes[j] * relativeGain;
			}
		}

		updateCurves();
	}

	@Override
	public void draw(BatchRenderer batch, float parentAlpha)
	{
		refresh();
		super.draw(batch, parentAlpha);
	}
}
