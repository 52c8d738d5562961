/*
 * Pairs a frequency and level grid with a spectrum analyzer. Layout runs on the grid first, using
 * the full bounds, and then fits the analyzer into the grid rectangle the grid computed. Drawing
 * goes grid background, then spectrum, then grid lines and labels. When a track is selected, both
 * parts get the track's secondary meter scale, so the axis and the data share one range.
 */
package blob.rta;

import blob.mixer37.MixerBase;
import blob.renderer.BatchRenderer;
import blob.scale.BaseScale;
import blob.screen2.ScreenManager;
import blob.ui.tabs.DelegatingWidget;

public class DiagramBase extends DelegatingWidget<SpectrumAnalyzer> {
	public final FrequencyAxisView diagram;

	public DiagramBase(ScreenManager context, boolean levelLabels) {
		super(context, new SpectrumAnalyzer(context));
		diagram = new FrequencyAxisView(context, true, levelLabels);
	}

	/**
	 * The same scale sets the grid's frequency axis and limits the analyzer to the levels between
	 * the scale's 0 and 1 fractions.
	 */
	public void onSelected(MixerBase<?> track) {
		BaseScale metersScale = track.meters.getSecondaryScale();
		diagram.setCurves(metersScale, SpectrumAnalyzer.dbScale);
		wrapped.setDataWithRange(track.rta, metersScale);
	}

	@Override
	public void dispose() {
		diagram.dispose();
		super.dispose();
	}

	@Override
	public final void fireListeners() {
		diagram.fireListeners();
		super.fireListeners();
	}

	@Override
	public void draw(BatchRenderer canvas, float parentAlpha) {
		if (!enabled) {
			return;
		}
		diagram.gridWidget.draw(canvas, parentAlpha);
		wrapped.draw(canvas, parentAlpha);
		diagram.draw(canvas, parentAlpha);
	}

	@Override
	public void layout(float x, float y, float width, float height) {
		originX = x;
		originY = y;
		boundsWidth = width;
		boundsHeight = height;
		diagram.layout(x, y, width, height);
		float gridX = diagram.gridX;
		float gridY = diagram.gridY;
		float gridWidth = diagram.gridWidth;
		float gridHeight = diagram.gridHeight;
		wrapped.layout(gridX, gridY, gridWidth, gridHeight);
	}
}
