/*
 * Shows band levels as bars under a horizontal line whose height follows a 0..1 level model. The
 * line's y depends on the grid rectangle, so it is recomputed both on model changes and after
 * every layout. The spectrum is also pushed again after layout so the bars pick up the new
 * geometry.
 */
package blob.rta;

import blob.equalizer.Spectrum;
import blob.graph.GraphColors;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;

/**
 * Spectrum diagram with a horizontal level line.
 */
public final class LevelDiagram extends DiagramBase implements DataListener {
	private Spectrum signal;
	private Model<Float> levelSource;
	private float levelY;
	private final float fadeAlpha;

	public LevelDiagram(ScreenManager context) {
		super(context, true);
		// Renderer type 2 is the bar renderer.
		wrapped.setRendererType(2);
		GraphColors style = new GraphColors();
		style.applyTheme(tmpVector.theme.getStyle("diagram enabled"));
		fadeAlpha = style.gainLineColor;
	}

	/**
	 * 0..1 range
	 */
	public final void setLevelSource(Model<Float> levelSource) {
		// Detaching from the previous model keeps a single source driving the line.
		if (this.levelSource != null) {
			this.levelSource.removeListener(this);
		}
		this.levelSource = levelSource;
		levelSource.addListener(this);
		updateLevel(levelSource.getValue());
	}

	@Override
	public final void onSelected(MixerBase<?> track) {
		// Only the axis follows the track here; the analyzer's data arrives through setSignal
		// instead.
		diagram.setCurves(track.meters.freqScale, SpectrumAnalyzer.dbScale);
	}

	@Override
	public final void dispose() {
		super.dispose();
		if (levelSource != null) {
			levelSource.removeListener(this);
		}
	}

	public final void setSignal(Spectrum signal) {
		this.signal = signal;
		wrapped.updateBandLevels(signal);
	}

	@Override
	public final void layout(float x, float y, float width, float height) {
		super.layout(x, y, width, height);
		// Refresh
		if (signal != null) {
			wrapped.updateBandLevels(signal);
		}
		if (levelSource != null) {
			updateLevel(levelSource.getValue());
		}
	}

	@Override
	public final void draw(BatchRenderer canvas, float parentAlpha) {
		super.draw(canvas, parentAlpha);
		canvas.a(fadeAlpha);
		canvas.a(pixelRegion, diagram.gridX,
							levelY, diagram.gridWidth, Metrics.density);
	}

	private void updateLevel(Float level) {
		// Level 0 puts the line at the grid bottom (gridY + gridHeight) and 1 puts it at gridY.
		// For example, 0.25 on a 200-high grid gives gridY + 150.
		levelY = diagram.gridY + diagram.gridHeight * (1 - level);
	}

	@Override
	public final void dataChanged(Object data, Object oldData) {
		updateLevel((Float) data);
	}
}
