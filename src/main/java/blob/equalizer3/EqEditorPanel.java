/*
 * Edits an equalizer built from a chain of BandState entries. Each band gets a curve and a meter
 * column, each gap between neighbouring bands gets a draggable frequency marker, and the panel
 * draws a summed gain line and, when bands carry a limit model, a filled range between summed
 * boosts and cuts. setBands has to run before refresh and draw, because it builds the markers,
 * meter views, band curves and response buffer. selectedBand covers one index space: values below
 * the band count address curve bands handled by the parent view, and higher values address
 * markers, offset by that count. A touch either grabs a marker or selects the nearest curve band
 * and drags its level vertically.
 */
package blob.equalizer3;

import blob.rta.FrequencyAxisView;
import blob.equalizer4.Band;
import blob.equalizer4.BandGroup;
import blob.equalizer4.BandState;
import blob.equalizer4.Scales;
import blob.chart.EqualizerView;
import blob.chart.EqualizerView.BandPoint;
import blob.color.Colors;
import blob.geom.Vector2;
import blob.rhythm.MathUtil;
import blob.meter5.DialMeter;
import blob.meter5.ThumbMeter;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.shape.DelegatingPath;
import blob.renderer.BatchRenderer;
import blob.eqcurve.FilterResponse;
import blob.scale.BaseScale;
import blob.screen2.ScreenManager;
import blob.timing3.BindingHelper;
import blob.ui.Metrics;
import blob.ek.LinearAxis;
import blob.widget2.LabelOverlay;

import com.badlogic.gdx.graphics.g2d.n;

import java.util.List;

public final class EqEditorPanel extends EqualizerView {
    /**
     * Starts empty so the first setBands has nothing to unbind.
     */
    private BandState[] bands = new BandState[0];
    /**
     * One marker per gap between neighbouring bands; refresh fills in the positions.
     */
    private Vector2[] bandPositions = new Vector2[0];
    private final LabelOverlay dragHandle = new LabelOverlay(this.screenMgr);
    private ThumbMeter[] bandViews = new ThumbMeter[0];
    /**
     * Buffer for the summed gain line, sized to bandLevels on the first setBands and reused
     * afterwards.
     */
    private float[] bandResponse;
    private n curveTexture;
    /**
     * True when the first band has a Q model; only then is the filled range built.
     */
    private boolean hasLimit;
    private ResponseMath calculator;
    /**
     * Packed fill color for the range, read once from a style entry.
     */
    private final float curveColor;
    private n gainTexture;

    public EqEditorPanel(ScreenManager screen, FrequencyAxisView analyzerView, List<String> gainScale) {
        super(screen, analyzerView, false, 80, gainScale);
        this.curveColor = Colors.pack(this.tmpVector.styles.lookup("common-peq-7").getFirstItem("background-color"));
    }

    public final void setBands(BandState[] bands, Model<Integer> indexModel, MixerBase<?> mixerCtrl) {
        // The previous bands' Q models are unbound before the array is replaced.
        for (BandState oldBand : this.bands) {
            unbindObserver(oldBand.getQ(), this);
        }
        this.bands = bands;
        // Example: 4 bands give 3 markers. bands needs at least one entry, both here and for
        // bands[0] below.
        this.bandPositions = new Vector2[(bands.length - 1)];
        ThumbMeter[] views = new ThumbMeter[bands.length];
        for (int i = 0; i < this.bandPositions.length; i++) {
            this.bandPositions[i] = new Vector2(0.0f, 0.0f);
        }
        // The first band alone decides whether limits are drawn.
        this.hasLimit = bands[0].getQ() != null;
        for (int i2 = 0; i2 < bands.length; i2++) {
            BandState band = bands[i2];
            DialMeter dm = new DialMeter(this.screenMgr, mixerCtrl);
            dm.setSource(band.getSecondaryHandle());
            ThumbMeter tm = new ThumbMeter(this.screenMgr, dm);
            tm.setBinding(band.getLevel());
            // Each band's Q model stays observed until the bands are replaced or the listeners are
            // detached.
            bindObserver(band.getQ(), this);
            views[i2] = tm;
        }
        this.bandViews = views;
        Band[] rawBands = createBands(bands, indexModel);
        // The parent gets the wrapped bands and a Range that supplies the gain and frequency
        // scales.
        super.setData(new BandGroup(null, rawBands), new Range(mixerCtrl, bands));
        if (this.bandResponse == null) {
            this.bandResponse = new float[this.bandLevels.length];
        }
        // The cast relies on the renderer being the ResponseMath made by createModel.
        this.calculator = (ResponseMath) this.renderer;
    }

    // The first band and bands without their own frequency use the previous band's frequency
    private static Band[] createBands(BandState[] bands, Model<Integer> indexModel) {
        Band[] rawBands = new Band[bands.length];
        BandState prev = null;
        int c = 0;
        for (int i = 0; i < bands.length; i++) {
            BandState next = bands[i];
            if (i == 0) {
                // Band 0 becomes a HalfGainCurve, whose response is halved.
                rawBands[c] = new HalfGainCurve(next, i, next.getFreq(), new SlopeIconMapper(indexModel, false));
                c++;
            } else if (next.getFreq() == null) {
                // prev is always set here, because index 0 always takes the first branch.
                rawBands[c] = new SoftCurve(next, i, prev.getFreq(), new SlopeIconMapper(indexModel, true));
                c++;
            } else {
                CurveBase nextCurve = new CurveBase(next, i, next.getFreq(), new SlopeIconMapper(indexModel, false));
                // Otherwise the band is blended with a curve for the previous band at the previous
                // band's frequency; both parts carry index i, and c always equals i.
                rawBands[c] = new BlendedControl(nextCurve, new CurveBase(prev, i, prev.getFreq(), new SlopeIconMapper(indexModel, true)), i);
                c++;
            }
            prev = next;
        }
        return rawBands;
    }

    @Override
    public final void detachListeners() {
        super.detachListeners();
        for (BandState band : this.bands) {
            unbindObserver(band.getQ(), this);
        }
    }

    @Override
    public final void refresh() {
        super.refresh();
        // The range fill is rebuilt on each refresh, but only when limits exist.
        if (this.hasLimit) {
            updateResponseCurve();
        }
        for (int i = 0; i < this.bandPositions.length; i++) {
            // Example: a frequency at position 0.25 on a 400-pixel canvas starting at x 20 puts
            // marker i at x 120.
            Model<Float> binding = (Model) this.bands[i].getFreq();
            BaseScale scale = binding.getInfo();
            float centerX = this.displayScales.getSecondaryScale().valueToPosition(scale.fractionToRaw(scale.valueToFraction(binding.getValue().floatValue())));
            Vector2 vec = this.bandPositions[i];
            vec.x = this.gridOriginX + (this.canvasWidth * centerX);
            vec.y = this.gridOriginY + this.flowLayout;
        }
        // Meter height is the larger of a row height and 40% of the plot height (120 for a
        // 300-pixel plot), ending at gridOriginY plus contentHeight.
        float panelHeight = Math.max(Metrics.rowHeight, this.contentHeight / 2.5f);
        float panelY = (this.gridOriginY + this.contentHeight) - panelHeight;
        float panelWidth = Metrics.controlRadius * 2.0f;
        for (int i2 = 0; i2 < this.bandViews.length; i2++) {
            // Each meter ends flowLayout short of its band's curve point, on the left side of it.
            this.bandViews[i2].layout((this.bandCurves.points[i2].screenX - this.flowLayout) - panelWidth, panelY, panelWidth, panelHeight);
        }
    }

    // Fills the area between the summed boosting and the summed cutting band responses
    private void updateResponseCurve() {
        // Each band's response, shifted by its limit q, is added as power to one side, and its
        // unshifted response to the other: a positive limit widens the peaks, a negative one the
        // valleys.
        float[] peaks = new float[this.bandLevels.length];
        float[] valleys = new float[this.bandLevels.length];
        Band[] bands2 = this.component.getBands();
        float[] powerPlus = new float[this.bandLevels.length];
        for (int i = 0; i < bands2.length; i++) {
            // this.bands is read by the index of the wrapped bands; createBands makes both arrays
            // the same length.
            float q = BindingHelper.readFloat(this.bands[i].getQ());
            BandPoint band = this.bandCurves.points[i];
            int j = 0;
            while (j < band.magnitudes.length) {
                // Converts dB to power: a magnitude of -3 with q 6 gives 10^0.3, about 2.
                powerPlus[j] = (float) Math.pow(10.0d, (double) ((band.magnitudes[j] + q) / 10.0f));
                j++;
            }
            if (q > 0.0f) {
                ResponseMath.addDbGains(peaks, powerPlus);
                ResponseMath.addLinearPower(valleys, band.magnitudes);
            } else {
                ResponseMath.addDbGains(valleys, powerPlus);
                ResponseMath.addLinearPower(peaks, band.magnitudes);
            }
        }
        ResponseMath.powerToDb(peaks);
        ResponseMath.powerToDb(valleys);
        // After the sums go back to dB, the parent's bandLevels are added to both edges.
        ResponseMath.addDbGains(peaks, this.bandLevels);
        ResponseMath.addDbGains(valleys, this.bandLevels);
        DelegatingPath curve = new DelegatingPath(this.renderer.size + 1);
        float baselineY = this.gridOriginY + (this.contentHeight * this.indexScale);
        curve.baseX = baselineY;
        // The path starts on the baseline at the left. For each frequency the lower edge is set
        // through baseX before the upper point is added, and the path closes on the baseline at
        // the right.
        curve.setPosition(this.gridOriginX, baselineY);
        for (int k = 0; k < this.bandLevels.length; k++) {
            curve.baseX = this.switchModes.levelToY(valleys[k]);
            curve.lineTo(this.gridOriginX + (this.renderer.magnitudes[k] * this.canvasWidth), this.switchModes.levelToY(peaks[k]));
        }
        curve.lineTo(this.gridOriginX + this.canvasWidth, baselineY);
        this.curveTexture = curve.build(this.pixelRegion);
    }

    @Override
    public final void updateControls() {
        Band[] bands2 = this.component.getBands();
        if (this.selectedBand >= bands2.length) {
            // A marker is selected, so removing the band count gives the marker index.
            int index = this.selectedBand - bands2.length;
            Model<Float> binding = (Model) this.bands[index].getFreq();
            BaseScale scale = binding.getInfo();
            float centerX = this.displayScales.getSecondaryScale().valueToPosition(scale.fractionToRaw(scale.valueToFraction(binding.getValue().floatValue())));
            this.dragHandle.label.setText(this.displayScales.getSecondaryScale().formatValue(centerX));
            float offset = this.flowLayout * 1.2f;
            // A fixed width of 100 units.
            float labelWidth = Metrics.unit * 10.0f * 10.0f;
            Vector2 pos = this.bandPositions[index];
            float drawX = pos.x + offset;
            float drawY = pos.y - (this.flowLayout * 0.55f);
            // The label flips to the left of the handle when it would leave the plot
            if (drawX + labelWidth >= this.gridOriginX + this.canvasWidth) {
                this.dragHandle.label.setAlignment(2);
                drawX = (pos.x - offset) - labelWidth;
            } else {
                this.dragHandle.label.setAlignment(1);
            }
            this.dragHandle.layout(drawX, drawY, labelWidth, Metrics.labelHeight);
            this.dragHandle.setVisible(true);
            return;
        }
        this.dragHandle.setVisible(false);
    }

    @Override
    public final n buildCurveWith(float[] response, boolean parentAlpha, int pixelMagnitudeRgba8888, float nw, float nh, float index) {
        return super.buildCurveWith(response, parentAlpha, pixelMagnitudeRgba8888, nw, nh, index);
    }

    @Override
    public final void positionHandle(DelegatingPath handleCurve) {
        // The handle's baseX is pinned at gridOriginY plus contentHeight.
        handleCurve.baseX = this.gridOriginY + this.contentHeight;
    }

    @Override
    public final int getChannelCount() {
        return 2;
    }

    @Override
    public final FilterResponse createModel(int frequencyCount, BaseScale gainScale) {
        return new ResponseMath(frequencyCount, gainScale);
    }

    @Override
    public final void draw(BatchRenderer batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        batch.a(this.colorPalette.color);
        Band[] bands2 = this.component.getBands();
        // Negative while a curve band is selected, so no marker is highlighted then.
        int activeBand = this.selectedBand - bands2.length;
        for (int i = 0; i < this.bandPositions.length; i++) {
            Vector2 position = this.bandPositions[i];
            batch.drawAt(this.gridCurve, position.x, position.y);
            // Each marker also gets a bar two units wide that runs from flowLayout above the grid
            // origin through the rest of the plot height.
            batch.a(this.pixelRegion, position.x, this.gridOriginY + this.flowLayout, Metrics.unit * 2.0f, this.contentHeight - this.flowLayout);
            if (i == activeBand) {
                batch.drawAt(this.handleCurve, position.x, position.y);
            }
        }
        if (this.curveTexture != null) {
            batch.a(this.curveColor);
            batch.drawAt(this.curveTexture, 0.0f, 0.0f);
        }
        // The summed gain line is recomputed on every draw, not in refresh.
        updateGainTexture();
        batch.a(this.colorPalette.gainLineColor);
        batch.drawAt(this.gainTexture, 0.0f, 0.0f);
        this.dragHandle.draw(batch, parentAlpha);
        for (ThumbMeter view : this.bandViews) {
            view.draw(batch, parentAlpha);
        }
    }

    private void updateGainTexture() {
        ResponseMath.sumResponses(this.bandCurves.points, this.bandResponse, this.bands);
        this.gainTexture = buildCurve(this.bandResponse, 1, Metrics.unit * 2.0f);
    }

    /**
     * Set when a touch starts away from all markers; while it is set, vertical drags change the
     * selected band's level instead of going to the parent.
     */
    boolean draggingGain = false;

    @Override
    public final boolean touchDown(float x, float y, int pointer) {
        // The parent handles the touch first, and if that starts a drag, no marker or gain
        // handling happens.
        super.touchDown(x, y, pointer);
        if (this.dragging) {
            return true;
        }
        // Adds the origin so the touch is in the same space as the marker positions.
        float px = x + this.originX;
        float py = y + this.originY;
        Band[] bands2 = this.component.getBands();
        for (int i = 0; i < this.bandPositions.length; i++) {
            Vector2 position = this.bandPositions[i];
            if (isNear(px, py, position.x, position.y, this.flowLayout)) {
                this.dragOffsetX = position.x - px;
                // A marker selection is stored past the range of the band indexes.
                this.selectedBand = bands2.length + i;
                updateControls();
                this.dragging = true;
                return true;
            }
        }
        // Otherwise the band closest to the touch along the x axis is selected
        float nearestDistance = 2.14748365E9f;
        int nearestIndex = 0;
        for (int j = 0; j < this.bandCurves.points.length; j++) {
            float distance = Math.abs(px - this.bandCurves.points[j].screenX);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearestIndex = j;
            }
        }
        // The touch's y becomes the reference for gain dragging.
        this.dragOffsetY = py;
        selectBand(nearestIndex);
        this.draggingGain = true;
        return true;
    }

    @Override
    public final void touchUp(float x, float y, int pointer) {
        this.draggingGain = false;
        super.touchUp(x, y, pointer);
    }

    @Override
    public final void touchDragged(float x, float y) {
        // During a pinch, or when no gain drag is active, the drag goes to the parent.
        if (this.draggingGain && !this.touchHandler.detector.pinching) {
            if (this.selectedBand >= 0 && this.selectedBand < this.bands.length) {
                dragBandGain(this.bands[this.selectedBand], y);
            }
        } else {
            super.touchDragged(x, y);
        }
    }

    private void dragBandGain(BandState bandWithGain, float docY) {
        float py = docY + this.originY;
        Model<Float> binding = bandWithGain.getLevel();
        BaseScale scale = binding.getInfo();
        // Example: moving from py 300 to py 200 on a 380-pixel panel gives (100 / 380) * 0.38 =
        // 0.1.
        float magnitude = (this.dragOffsetY - py) / this.boundsHeight * 0.38f;
        // Moves smaller than one scale step leave the reference in place, so they add up until the
        // total reaches a step.
        if (Math.abs(magnitude) >= scale.step) {
            this.dragOffsetY = py;
            // The level's fraction is shifted, clamped to 0..1 and snapped before it is written
            // back.
            binding.setValue(Float.valueOf(scale.fractionToValue(scale.snap(MathUtil.clamp01(scale.valueToFraction(binding.getValue().floatValue()) + magnitude)))), this);
        }
    }

    @Override
    public final void refreshBandShape() {
        // Marker selections fall outside this range and leave the touch handler's binding
        // unchanged.
        if (this.selectedBand >= 0 && this.selectedBand < this.bands.length) {
            BandState band = this.bands[this.selectedBand];
            this.touchHandler.bind(band.getQ());
        }
    }

    @Override
    public final void setBandFrequency(Band band, float newFrequency) {
        Band[] bands2 = this.component.getBands();
        // Frequency changes apply only while a marker is selected.
        if (this.selectedBand >= bands2.length) {
            super.setBandFrequency(band, newFrequency);
        }
    }

    @Override
    public final void setBandGain(Band band, float newGain) {
        Band[] bands2 = this.component.getBands();
        // Gain changes apply only while a curve band is selected.
        if (this.selectedBand < bands2.length) {
            super.setBandGain(band, newGain);
        }
    }

    @Override
    public final Band getSelectedBand() {
        Band[] bands2 = this.component.getBands();
        if (this.selectedBand >= bands2.length) {
            return bands2[this.selectedBand - bands2.length];
        }
        return super.getSelectedBand();
    }

    /**
     * Supplies a gain scale that is symmetric around zero and the mixer's frequency scale.
     */
    static final class Range implements Scales {
        private final MixerBase<?> source;
        private final BandState[] bands;
        private BaseScale range;

        private Range(MixerBase<?> mixerCtrl, BandState[] bands2) {
            this.source = mixerCtrl;
            this.bands = bands2;
            // Uses the mixer's EQ gain scale when there are no bands or the first band has no gain
            // model.
            if (bands2.length == 0 || bands2[0].getGain() == null) {
                this.range = mixerCtrl.meters.eqGain;
            } else {
                this.range = bands2[0].getGain().getInfo();
            }
            // Makes the range symmetric around zero
            float min = this.range.fractionToRaw(0.0f);
            float max = this.range.fractionToRaw(1.0f);
            float absMax = Math.max(Math.abs(min), max);
            // Example: a raw range of -12 to 6 becomes -12 to 12 with the same step.
            this.range = new LinearAxis(-absMax, absMax, this.range.step);
        }

        @Override
        public final BaseScale getPrimaryScale() {
            return this.range;
        }

        @Override
        public final BaseScale getSecondaryScale() {
            return this.source.meters.freqScale;
        }
    }
}
