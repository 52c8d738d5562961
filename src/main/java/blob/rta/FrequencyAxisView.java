/*
 * Lays out and draws an axis grid of seven evenly spaced level rows and twenty fixed-frequency
 * columns, each with an optional text label. setCurves supplies the frequency and level scales and
 * sets the level label text. onBoundsChanged then reserves label margins, computes the grid
 * rectangle and positions the lines and labels through layoutBars. Owners read the public grid
 * rectangle fields to place content inside the grid, so those fields hold useful values only after
 * layout.
 */
package blob.rta;

import blob.anim.Button;
import blob.color.Colors;
import blob.format.Formats;
import blob.renderer.BatchRenderer;
import blob.rhythm.MathUtil;
import blob.scale.BaseScale;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.atlas.ControlPanel;
import blob.dnscache.RecordCache;
import blob.ui.Metrics;
import blob.widget2.Label;

/**
 * Diagram grid with frequency and level labels.
 */
public final class FrequencyAxisView extends Actor {
	/**
	 * Frequencies of the vertical lines. They share indices with frequencyLabelText, and binX
	 * holds their x after layout.
	 */
	private static final int[] frequencyHz = {20, 40, 60, 80, 100, 200, 300, 400, 500, 600, 800, 1000, 2000, 3000,
		4000, 5000, 6000, 8000, 10000, 20000};
	private static final String[] frequencyLabelText = {"20", "40", "60", "80", "100", "200", "300", "400", "500",
														"600", "800", "1k", "2k", "3k", "4k", "5k", "6k", "8k", "10k", "20k"};

	public float gridX, gridY;
	public float gridWidth, gridHeight;

	private float labelColor;
	private BaseScale startCurve;

	private BaseScale endCurve;

	private final boolean hasFrequencyLabels;

	private final boolean hasLevelLabels;
	public boolean highlight;

	private final Label[] frequencyLabels;
	private final Label[] levelLabels;
	/**
	 * Screen y of each level row, starting with the bottom row. Its length also fixes how many
	 * level labels are made.
	 */
	private final float[] levelLineY;
	private final float[] binX = new float[frequencyLabelText.length];

	/**
	 * Use the full bounds as grid, leaving no room for labels.
	 */
	public boolean fixedBounds;

	public final Button gridWidget;

	public FrequencyAxisView(ScreenManager context, boolean hasFrequencyLabels, boolean hasLevelLabels) {
		super(context);
		gridWidget = new Button(context, "diagram-grid");
		loadColor(gridWidget.state);
		this.hasFrequencyLabels = hasFrequencyLabels;
		this.hasLevelLabels = hasLevelLabels;

		levelLineY = new float[7];
		if (hasFrequencyLabels) {
			frequencyLabels = new Label[frequencyLabelText.length];
			for (int i = 0; i < frequencyLabels.length; i++) {
				Label l = new Label(context, frequencyLabelText[i], 1, 1);
				l.setFontSize(ControlPanel.SIZE_TINY);
				l.setColor(labelColor);
				frequencyLabels[i] = l;
			}
		} else {
			frequencyLabels = new Label[0];
		}
		if (hasLevelLabels) {
			levelLabels = new Label[levelLineY.length];
			for (int i = 0; i < levelLabels.length; i++) {
				Label label = new Label(context, "", 0, 1);
				label.setFontSize(ControlPanel.SIZE_TINY);
				label.setColor(labelColor);
				levelLabels[i] = label;
			}
		} else {
			levelLabels = new Label[0];
		}
	}

	private void loadColor(RecordCache.Values state) {
		// Must run before the labels are built, because each label copies labelColor when it is
		// created.
		labelColor = Colors.pack(state.getFirstItem("color"));
	}

	/**
	 * Geef Hz en dB schalen. Tekst en positie wordt ingesteld.
	 */
	public final void setCurves(BaseScale frequency, BaseScale level) {
		startCurve = frequency;
		endCurve = level;
		// Label i shows the level at fraction i/last, so seven labels cover 0, 1/6, ..., 1 from
		// the bottom row up, formatted with no decimals.
		int last = levelLabels.length - 1;
		for (int i = 0; i < levelLabels.length; i++) {
			String value = Formats.formatDecimal(level.fractionToRaw(i / (float) last), 0, false);
			levelLabels[i].setText(value);
		}
		// Before the first layout boundsWidth is 0, so positioning is left to onBoundsChanged.
		if (boundsWidth > 0) {
			onBoundsChanged();
		}
	}

	public final float levelToY(float level) {
		// Clamping keeps out-of-range levels on the grid edge. Position 0 maps to gridY +
		// gridHeight (the first level row) and 1 maps to gridY. setCurves must have been called
		// first.
		float value = MathUtil.clamp01(endCurve.valueToPosition(level));
		return gridY + gridHeight - value * gridHeight;
	}

	@Override
	public final void dispose() {
	}

	@Override
	public final void fireListeners() {
		super.fireListeners();
		gridWidget.fireListeners();
		for (Label label : frequencyLabels) {
			label.fireListeners();
		}
		for (Label label : levelLabels) {
			label.fireListeners();
		}
	}

	@Override
	public final void onBoundsChanged() {
		gridWidget.layout(originX, originY, boundsWidth, boundsHeight);
		if (fixedBounds) {
			gridX = originX;
			gridY = originY;
			gridWidth = boundsWidth;
			gridHeight = boundsHeight;
			return;
		}

		// Sizes scale with screen density. With level labels the grid starts 1.1 label widths in
		// and keeps half a label width free on the right, so at density 1 gridX = originX + 33 and
		// gridWidth = boundsWidth - 48.
		float labelSpaceHeight = 10 * Metrics.density;
		float levelWidth = 30 * Metrics.density;
		float labelMargin = levelWidth * 1.1f;
		float bottomHeight;
		float paddingBottom = 10 * Metrics.density;
		float margin = 5 * Metrics.density;
		if (hasLevelLabels) {
			gridX = originX + labelMargin;
			gridWidth = boundsWidth - labelMargin - levelWidth * 0.5f;
		} else { // margins rond grid
			gridX = originX + margin;
			gridWidth = boundsWidth - margin * 2;
		}
		if (hasFrequencyLabels) {
			// ruimte voor Hz onder grid
			gridY = originY + paddingBottom;
			// At density 1 this gives gridY = originY + 10 and gridHeight = boundsHeight - 30.
			gridHeight = boundsHeight - paddingBottom - labelSpaceHeight * 2;
			bottomHeight = labelSpaceHeight;
		} else {
			// margins rond grid
			gridY = originY + margin;
			gridHeight = boundsHeight - margin * 2;
			bottomHeight = 0;
		}

		layoutBars(levelWidth, labelSpaceHeight, bottomHeight);
	}

	private void layoutBars(float levelLabelWidth, float levelLabelHeight, float bottomHeight) {
		// Rows are gridHeight / 6 apart, running from gridY + gridHeight with decreasing y until
		// gridY.
		float levelLabelSpace = gridHeight / (levelLineY.length - 1);
		float lineY = gridY + gridHeight;
		for (int i = 0; i < levelLineY.length; i++) {
			levelLineY[i] = lineY;
			lineY -= levelLabelSpace;
		}

		lineY = gridY + gridHeight;
		for (int i = 0; i < levelLabels.length; i++) {
			// Each level label is vertically centered on its row and starts at originX, inside the
			// left margin.
			levelLabels[i].layout(originX, lineY - levelLabelHeight * 0.5f, levelLabelWidth, levelLabelHeight);
			lineY -= levelLabelSpace;
		}

		// Without a frequency scale the columns keep their previous x, which starts at 0.
		if (startCurve == null) {
			return;
		}

		float freqLabelY = originY + boundsHeight - bottomHeight * 1.3f;
		for (int i = 0; i < binX.length; i++) {
			// Position on  grid from frequency
			float x = startCurve.valueToPosition(frequencyHz[i]);
			// The scale's 0..1 position is stretched across the grid. For example, 0.5 on a
			// 300-wide grid at gridX 33 gives x = 183.
			x = gridX + x * gridWidth;
			binX[i] = x;
		}

		if (frequencyLabels.length == 0) {
			return;
		}

		// From right to left: center right on X axis and bump into left if no room
		Label rightLabel = null;
		// Width is estimated as the tiny font size times the text length minus one, so "20k" is
		// two font sizes wide and centered on its column.
		float labelWidth = ControlPanel.SIZE_TINY;
		for (int i = frequencyLabels.length - 1; i >= 0; i--) {
			Label l = frequencyLabels[i];

			String labelText = frequencyLabelText[i];
			float labelLength = (labelText.length() - 1) * labelWidth;

			float x = binX[i] - labelLength * 0.5f;
			if (rightLabel == null) {
				rightLabel = l;
				rightLabel.layout(x, freqLabelY, labelLength, levelLabelHeight);
			} else {
				l.layout(x, freqLabelY, labelLength, levelLabelHeight);
				// Walking from the highest frequency down, a label that reaches the last shown
				// label to its right is hidden. The 20k label therefore always shows, and crowding
				// hides the lower labels.
				if (rightLabel.originX <= l.originX + l.boundsWidth) {
					l.setVisible(false);
				} else {
					l.setVisible(true);
					rightLabel = l;
				}
			}
		}
	}

	@Override
	public final void draw(BatchRenderer canvas, float parentAlpha) {
		if (!enabled) {
			return;
		}
		canvas.a(labelColor);
		for (float y : levelLineY) {
			canvas.a(pixelRegion, gridX, y, gridWidth, Metrics.density);
		}

		for (float x : binX) {
			canvas.a(pixelRegion, x, gridY, Metrics.density, gridHeight);
		}

		if (hasFrequencyLabels) {
			for (Label label : levelLabels) {
				label.draw(canvas, parentAlpha);
			}
			for (Label label : frequencyLabels) {
				label.draw(canvas, parentAlpha);
			}
		}
	}

	@Override
	public final boolean touchDown(float x, float y, int button) {
		return false;
	}

	@Override
	public final void touchDragged(float x, float y) {
	}

	@Override
	public final void touchUp(float x, float y, int button) {
	}
}
