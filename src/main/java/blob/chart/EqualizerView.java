/*
 * Draws a parametric equalizer for a band container. Each band gets a filled curve and a ring
 * handle, and the summed response is drawn as a line. The selected band also gets a larger handle
 * and an optional label. setData binds a container and its display scales. It rebuilds the sample
 * buffers and path pools only when the scales or the counts change, and it puts listeners on every
 * band parameter. Each parameter change leads to refresh: that method recomputes the magnitudes
 * and handle positions of each band, sums them into bandLevels and rebuilds the meshes. Dragging a
 * handle writes frequency and gain through the scales, while scroll and pinch go through
 * touchHandler to the selected band's Q. The selection is kept in step with an external index
 * model, and the view ignores changes it made itself.
 */
package blob.chart;

import blob.timing3.BindingHelper;
import blob.color.Colors;
import blob.config5.UserSettings;
import blob.atlas.ControlPanel;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.equalizer4.Band;
import blob.equalizer4.BandContainer;
import blob.equalizer4.Scales;
import blob.gesture.LongPressTimer;
import blob.widget2.LabelOverlay;
import blob.rhythm.MathUtil;
import blob.shape.DelegatingPath;
import blob.shape.PathPool;
import blob.shape.PathSink;
import blob.shape.RingBuilder;
import blob.shape.StrokePool;
import blob.mixer34.ChangeListener;
import blob.mixer34.Node2;
import blob.widget3.SliderController;
import blob.platform.Platform;
import blob.dnscache.RecordCache;
import blob.renderer.BatchRenderer;
import blob.eqcurve.BandState;
import blob.eqcurve.FilterResponse;
import blob.scale.BaseScale;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.rta.FrequencyAxisView;
import blob.render.BatchContext;
import blob.graph.GraphColors;
import blob.ui.ItemSelectListener;
import blob.ui.Metrics;
import blob.traversal.RegisteredListener;

import com.badlogic.gdx.graphics.g2d.n;

import java.util.List;

public class EqualizerView extends Actor implements ItemSelectListener<Object>, DataListener, ChangeListener {
    protected final FrequencyAxisView switchModes;
    protected final GraphColors colorPalette = new GraphColors();
    public float gridOriginX;
    public float gridOriginY;
    public float canvasWidth;
    public float contentHeight;
    protected final SliderController touchHandler;
    /**
     * Set in onBoundsChanged to 1.5 times the ring spacing. It is used as the base of the handle
     * hit radius and of the label offset.
     */
    protected float flowLayout;
    Model<Integer> selectedIndexProp;
    protected PathPool curveGroup;
    protected StrokePool curveFactory;
    protected BandContainer component;
    protected Scales displayScales;
    protected FilterResponse renderer;
    /**
     * True from a successful setData until detachListeners or dispose runs. refresh and selectBand
     * do nothing while it is false.
     */
    boolean received = false;
    /**
     * Index of the selected band, or -1 when no band is selected.
     */
    protected int selectedBand = -1;
    /**
     * The distance from the touch point to the handle centre, recorded on touch-down. Adding it
     * while dragging keeps the handle from jumping to the finger.
     */
    protected float dragOffsetX;
    protected float dragOffsetY;
    protected boolean dragging;
    private final int bandCount;
    protected boolean logScale;
    /**
     * The summed response of all bands, with one value per renderer sample. It is reallocated
     * whenever the renderer's sample count changes.
     */
    protected float[] bandLevels;
    protected CurveSnapshot bandCurves;
    protected n gridCurve;
    protected n handleCurve;
    protected n responseCurve;
    private final float[] colors;
    private final EnabledListener enabledObserver = new EnabledListener();
    private final ValueListener valueObserver = new ValueListener();
    private final LongPressTimer dragHelper = new LongPressTimer(this);
    private RegisteredListener onChange;
    private final BatchContext lineStyle;
    final IndexListener indexObserver = new IndexListener();

    public EqualizerView(ScreenManager screen, FrequencyAxisView switchModes, boolean withInfoPanel, int bands, List<String> colorScheme) {
        super(screen);
        this.applyColors(tmpVector.styles.lookup("diagram"), tmpVector.styles.lookup("diagram enabled"));
        this.lineStyle = screen.game.getCanvas().gradBinding;
        this.switchModes = switchModes;
        float scrollScale = UserSettings.getPeqRatio();
        // The user's ratio setting is negated to get the scroll scale.
        this.touchHandler = new SliderController(-scrollScale);
        enabled = false;
        bandCount = bands;
        // One packed background colour for each style name in the scheme. A null scheme leaves the
        // array empty.
        colors = new float[colorScheme == null ? 0 : colorScheme.size()];
        for (int i = 0; i < colors.length; i++)
            colors[i] = Colors.pack(tmpVector.styles.lookup(colorScheme.get(i)).getFirstItem("background-color"));
        // Without the info panel, controls stays null, and updateInfoText and updateControls then
        // return at once.
        if (withInfoPanel) {
            controls = new LabelOverlay(screen);
            controls.label.setFontSize(ControlPanel.SIZE_MINI);
            controls.label.setAlignment(1);
        } else
            controls = null;
    }

    /**
     * Tolerates a null model because a band may not have every parameter. The band code below
     * checks gain, frequency and Q for null before using them.
     */
    protected static <T> void unbindObserver(Model<T> model, DataListener<T> changeObserver) {
        if (model == null)
            return;
        model.removeListener(changeObserver);
    }

    protected static <T> void bindObserver(Model<T> model, DataListener<T> changeObserver) {
        if (model == null)
            return;
        model.addListener(changeObserver);
    }

    private void applyColors(RecordCache.Record normal, RecordCache.Record enabled) {
        normalColor = normal.values;
        enabledColor = enabled.values;
    }

    public Band getSelectedBand() {
        // The lower bound is checked first. With no band selected (-1), the method returns null
        // without reading component.
        if (selectedBand < 0 || selectedBand >= component.getBands().length)
            return null;
        return component.getBands()[selectedBand];
    }

    public void bindIndex(Model<Integer> bandIndex) {
        selectedIndexProp = bandIndex;
        bandIndex.addListener(indexObserver);
    }

    public final void setData(BandContainer container, Scales scales) {
        if (container == null) {
            received = false;
            setVisible(false);
            return;
        }
        component = container;
        // Scales are compared by identity. The renderer, the axis curves, the stroke pool and the
        // baseline change only when a different Scales object arrives.
        if (displayScales == null || scales != displayScales) {
            displayScales = scales;
            renderer = createModel(bandCount, scales.getSecondaryScale());
            switchModes.setCurves(scales.getSecondaryScale(), scales.getPrimaryScale());
            curveFactory = new StrokePool(getChannelCount(), renderer.size + 1);
            // Where zero sits on the primary scale, measured from the top. Example: if zero maps
            // to position 0.25, indexScale is 0.75, so the fill baseline lies three quarters of
            // the way down the grid.
            this.indexScale = 1f - scales.getPrimaryScale().valueToPosition(0);
        }
        // bandLevels is resized whenever the renderer's sample count changes.
        boolean resized = bandLevels == null || bandLevels.length != renderer.size;
        if (resized)
            bandLevels = new float[renderer.size];

        Band[] bands = container.getBands();
        PathPool curveGroup = this.curveGroup;
        // The fill paths are pooled per band. The pool is rebuilt when the band count or the
        // sample count changes.
        if (curveGroup == null || resized || curveGroup.items.length != bands.length)
            this.curveGroup = new PathPool(bands.length, renderer.size + 1);

        final CurveSnapshot bandCurves = this.bandCurves;
        // Per-band state is reused unless the band count or sample count changes, so a new container
        // with the same counts keeps the BandPoints of the old bands.
        if (bandCurves == null || resized || bandCurves.points.length != bands.length) {
            n[] meshes = new n[bands.length];
            BandPoint[] points = new BandPoint[meshes.length];
            for (int i = 0; i < points.length; i++) {
                // Each slot starts as the canvas's blank region and is replaced by a real mesh on
                // the next updateCurves.
                meshes[i] = screenMgr.game.getCanvas().blankRegion;
                points[i] = new BandPoint(renderer.size, bands[i]);
            }
            this.bandCurves = new CurveSnapshot(meshes, points);
        }
        // The wildcard listener is created and registered only on the first setData. It is not
        // registered again for later containers.
        if (onChange == null) {
            onChange = new RegisteredListener("*", this);
            onChange.register(container);
        }
        // Frequency, gain and Q changes go to dataChanged on this view, type changes go to
        // ValueListener, and enable changes go to EnabledListener. Each path ends in refresh.
        bindObserver(container.getEnabled(), enabledObserver);
        for (Band band : bands) {
            bindObserver(band.getFreq(), this);
            bindObserver(band.getGain(), this);
            bindObserver(band.getQ(), this);
            bindObserver(band.getType(), valueObserver);
            bindObserver(band.getEnabled(), enabledObserver);
        }
        received = true;
        // Before the first layout the grid geometry is still zero, so refresh is left to
        // onBoundsChanged.
        if (boundsWidth > 0)
            enabledObserver.refreshIfReady();
        if (this.selectedIndexProp != null)
            selectBand(selectedIndexProp.getValue());
        setVisible(true);
    }

    protected int getChannelCount() {
        return 1;
    }

    protected FilterResponse createModel(int bands, BaseScale frequencies) {
        return new FilterResponse(bands, frequencies);
    }

    @Override public final void dispose() {
        // received is cleared before the listeners are removed, so any change that arrives in
        // between is ignored by refresh.
        received = false;
        if (onChange != null) {
            onChange.unregister();
            onChange = null;
        }
        detachListeners();
        if (selectedIndexProp != null)
            selectedIndexProp.removeListener(indexObserver);
    }

    /**
     * Clears the selection and unregisters every parameter listener of the current container. The
     * view draws nothing new until setData is called again.
     */
    public void detachListeners() {
        received = false;
        selectedBand = -1;
        if (component != null) {
            unbindObserver(component.getEnabled(), enabledObserver);
            for (Band band : component.getBands()) {
                unbindObserver(band.getFreq(), this);
                unbindObserver(band.getGain(), this);
                unbindObserver(band.getQ(), this);
                unbindObserver(band.getType(), valueObserver);
                unbindObserver(band.getEnabled(), enabledObserver);
            }
        }
    }

    protected final void selectBand(int index) {
        // Returns early when the band is already selected, so an echo of the same index does no
        // work.
        if (!received || selectedBand == index)
            return;
        if (index < 0 || index >= component.getBands().length)
            return;
        selectedBand = index;
        refreshBandShape();
        updateInfoText();
        updateControls();
        if (selectedIndexProp != null)
            selectedIndexProp.setValue(selectedBand, this);
    }

    final class EnabledListener implements DataListener<Boolean> {
        public final void refreshIfReady() {
            if (!received)
                return;
            refresh();
        }

        @Override
        public final void dataChanged(Boolean value, Object src) {
            refreshIfReady();
        }
    }

    final class ValueListener implements DataListener<Integer> {
        private ValueListener() {
        }

        @Override
        public final void dataChanged(Integer value, Object src) {
            refresh();
        }
    }

    public void refresh() {
        if (!received)
            return;
        updateColorState();
        Band[] bands = component.getBands();
        BandPoint[] points = bandCurves.points;
        for (int i = 0; i < bands.length; i++) {
            Band band = bands[i];
            BandPoint point = points[i];
            // processBand fills this band's magnitudes and returns whether the band is enabled.
            // The handle is then placed from the fractions the band reports on the display scales.
            point.enabled = band.processBand(renderer, point.magnitudes, band, i, logScale);
            point.screenX = this.gridOriginX + this.canvasWidth * band.responseFor(displayScales, band, i);
            point.screenY = this.gridOriginY + this.contentHeight * band.attenuationFor(displayScales, band, i);
        }
        if (selectedBand >= 0)
            updateControls();
        // The bands' magnitudes are added into bandLevels after every band has been processed, and
        // updateCurves builds the response line from that sum.
        renderer.sumMagnitudes(points, bandLevels, bands);
        updateCurves();
    }

    protected final void updateColorState() {
        boolean enabled = true;
        // A container without an enable model counts as enabled.
        if (component.getEnabled() != null && !component.getEnabled().getValue())
            enabled = false;
        colorPalette.applyTheme(enabled ? enabledColor : normalColor);
    }

    protected void updateCurves() {
        // The band meshes and the response line are replaced while this object's monitor is held.
        synchronized (this) {
            CurveSnapshot snapshot = bandCurves;
            for (int i = 0, l = snapshot.curves.length; i < l; i++)
                snapshot.curves[i] = buildCurveMode(snapshot.points[i].magnitudes, true, i, 0);
            responseCurve = buildCurve(bandLevels, 0, Metrics.density * 1.5f);
        }
        updateInfoText();
    }

    protected final n buildCurve(float[] ys, int index, float width) {
        return buildCurveMode(ys, false, index, width);
    }

    private n buildCurveMode(float[] ys, boolean fill, int index, float strokeWidth) {
        // Band curves use the grid's vertical extent. The gain line is passed a stroke width and
        // is not filled.
        return buildCurveWith(ys, fill, index, strokeWidth, gridOriginY, contentHeight);
    }

    public n buildCurveWith(float[] ys, boolean fill, int index, float strokeWidth, float originY, float height) {
        PathSink p;
        // The screen y of the zero baseline. Example: originY 100, height 200 and indexScale 0.5
        // give 200.
        float minimumY = originY + height * indexScale;
        float maxOffset = 1f / 100;
        if (fill) {
            DelegatingPath h = (DelegatingPath) curveGroup.get(index);
            positionHandle(h);
            h.setPosition(gridOriginX, minimumY);
            p = h;
        } else {
            p = curveFactory.get(index);
            p.setWidth(strokeWidth);
        }
        for (int i = 0; i < bandLevels.length; i++) {
            float primary = MathUtil.clamp01(displayScales.getPrimaryScale().valueToPosition(ys[i]));
            // Positions are clamped to 0..1, and a higher position gives a smaller y. Example:
            // with height 200, position 0.75 gives y 50.
            float y = height - primary * height;
            maxOffset = Math.max(maxOffset, Math.abs((primary - indexScale) * height));
            // The renderer's magnitudes array supplies the horizontal fraction of each sample.
            float x = renderer.magnitudes[i] * this.canvasWidth;
            if (!fill && i == 0)
                p.setPosition(this.gridOriginX + x, originY + y);
            p.lineTo(this.gridOriginX + x, originY + y);
        }
        if (fill) {
            // The fill path ends at the baseline on the right edge, closing the shape against the
            // zero line.
            p.lineTo(this.gridOriginX + this.canvasWidth, minimumY);
            final n mesh = p.build(pixelRegion);
            float[] vertices = mesh.a;
            float[] yPositions = mesh.b;
            // Each group of five vertices gets its distance to the baseline, normalised to the group's largest.
            for (int j = 8; j < yPositions.length; j += 1 << 3) {
                float maxDistance = 1f / 100;
                for (int i = 1 << 2; i >= 0; --i)
                    maxDistance = Math.max(Math.abs(yPositions[j + 1 - (i << 1)] - minimumY), maxDistance);
                for (int i = 1 << 2; i >= 0; --i) {
                    int ji = j - (i << 1);
                    vertices[ji] = Math.abs(yPositions[ji + 1] - minimumY) / maxDistance;
                    vertices[ji + 1] = .25f;
                }
            }
            return mesh;
        }
        return p.build(pixelRegion);
    }

    /**
     * An overridable hook that runs before a fill path is positioned. Here it stores gridOriginY +
     * contentHeight*indexScale in the path's baseX.
     */
    protected void positionHandle(DelegatingPath h) {
        h.baseX = gridOriginY + contentHeight * indexScale;
    }

    protected void refreshBandShape() {
        Band selected = getSelectedBand();
        if (selected == null)
            return;
        Model<Float> q = selected.getQ();
        // Binding Q here means that pinch and scroll input to touchHandler changes the Q of the
        // selected band.
        touchHandler.bind(q);
    }

    protected final void updateInfoText() {
        if (selectedBand == -1 || controls == null)
            return;
        // A missing parameter leaves an empty line, so the label always has four lines: name,
        // gain, frequency and Q.
        String freqLabel = "", gainLabel = "", qLabel = "";
        Band selected = component.getBands()[selectedBand];
        String name = selected.getName();
        Model<Float> freq = selected.getFreq();
        if (freq != null) {
            BaseScale s = freq.getInfo();
            freqLabel = "Freq: " + s.formatValue(s.valueToFraction(freq.getValue()));
        }
        Model<Float> bandGain = selected.getGain();
        if (bandGain != null) {
            BaseScale s = bandGain.getInfo();
            gainLabel = "Gain: " + s.formatValue(s.valueToFraction(bandGain.getValue()));
        }
        Model<Float> q = selected.getQ();
        if (q != null) {
            BaseScale s = q.getInfo();
            qLabel = "Q: " + s.formatValue(s.valueToFraction(q.getValue()));
        }
        controls.label.setText(name + "\n" + gainLabel + "\n" + freqLabel + "\n" + qLabel);
    }

    protected void updateControls() {
        if (controls == null)
            return;
        final int i = this.selectedBand;
        if (i < 0 || i >= bandCurves.points.length)
            return;
        BandPoint selected = bandCurves.points[i];
        float h = 5 * ControlPanel.SIZE_TINY;
        float infoWidth = 12 * ControlPanel.SIZE_MINI;
        // The label is 12 mini sizes wide and 5 tiny sizes tall. It sits left of the handle by 0.8
        // of its width and above it by three times flowLayout plus 1.25 label heights. Example:
        // handle x 100 and width 120 give x 4. If that lies left of gridOriginX, x is moved up to
        // gridOriginX.
        float x = selected.screenX - infoWidth * .8f;
        float y = selected.screenY - flowLayout * 3 - h / 4 - h;
        if (x + infoWidth > originX + boundsWidth)
            x = originX + boundsWidth - infoWidth;
        else if (x < gridOriginX)
            x = gridOriginX;
        if (y < gridOriginY)
            y = gridOriginY;
        controls.setBounds(x, y, infoWidth, h);
    }

    protected float indexScale = 0.5F;
    private RecordCache.Values normalColor;
    private RecordCache.Values enabledColor;
    private final LabelOverlay controls;

    @Override public void onBoundsChanged() {
        switchModes.setBounds(originX, originY, boundsWidth, boundsHeight);
        // The axis view lays out the grid first, and this view copies the grid's rectangle so that
        // curves and handles use the same coordinates.
        gridOriginX = switchModes.gridX;
        gridOriginY = switchModes.gridY;
        canvasWidth = switchModes.gridWidth;
        contentHeight = switchModes.gridHeight;
        // Example: a grid 500 wide at density 1 gives min(10, 14) = 10 for the ring spacing and 15
        // for flowLayout.
        float spacingX = Math.min(canvasWidth / 50, 14 * Metrics.density), spacingY = flowLayout = spacingX * 1.5f;
        RingBuilder factory = screenMgr.game.getCanvas().ringCache;
        gridCurve = RingBuilder.buildRing(spacingX, spacingX, pixelRegion);
        handleCurve = RingBuilder.buildRing(spacingY, Metrics.spacing, pixelRegion);
        refresh();
    }

    @Override public void draw(BatchRenderer b, float parentAlpha) {
        // Nothing is drawn until the view is enabled and a refresh has produced the response line.
        if (!enabled || responseCurve == null)
            return;
        n[] curves = bandCurves.curves;
        BandPoint[] points = bandCurves.points;
        // A ring goes under every band point first, then each band's curve is drawn. Disabled
        // bands take the palette's disabled colour.
        for (int i = 0; i < curves.length; i++) {
            BandPoint state = points[i];
            b.a(getBandColor(i));
            b.drawAt(gridCurve, state.screenX, state.screenY);
        }
        for (int i = 0; i < curves.length; i++) {
            BandPoint state = points[i];
            b.a(getBandColor(i));
            if (!state.enabled)
                b.a(colorPalette.disabledBandColor);
            b.drawTextAt(curves[i], lineStyle, 0, 0);
        }
        // The response line is drawn at priority 51, after the band curves.
        b.currentEntry.priority = 51;
        b.a(colorPalette.gainLineColor);
        b.drawAt(responseCurve, 0, 0);
        if (selectedBand >= 0 && selectedBand < component.getBands().length) {
            b.a(colorPalette.color);
            BandPoint state = points[selectedBand];
            b.drawAt(handleCurve, state.screenX, state.screenY);
            if (controls != null)
                controls.draw(b, parentAlpha);
        }
    }

    @Override public final boolean onDown(int x, int y, int pointer, int button) {
        // Only presses inside the view start a pinch. Drag and release are always passed on, so a
        // gesture can finish outside.
        if (containsPoint(x, y))
            touchHandler.detector.onDown(x, y, pointer, button);
        return super.onDown(x, y, pointer, button);
    }

    @Override public final boolean onDragged(int x, int y, int pointer) {
        touchHandler.detector.onDragged(x, y, pointer);
        return super.onDragged(x, y, pointer);
    }

    @Override public final boolean onUp(int x, int y, int pointer, int button) {
        touchHandler.detector.onUp(x, y, pointer, button);
        return super.onUp(x, y, pointer, button);
    }

    private float getBandColor(int i) {
        return colors[i % (colors.length - 1)];
    }

    @Override public boolean touchDown(float x, float y, int pointer) {
        // Touch coordinates are local to the view, while the handle positions include the origin.
        float px = x + originX, py = y + originY;
        for (int i = 0, l = bandCurves.points.length; i < l; i++) {
            BandPoint point = bandCurves.points[i];
            float handleRadius = flowLayout * 1.5f;
            // Bands are tested in index order, so when handles overlap the band with the lowest
            // index wins. The hit radius is 1.5 times flowLayout.
            if (isNear(px, py, point.screenX, point.screenY, handleRadius)) {
                dragHelper.isDoubleTap();
                dragOffsetX = point.screenX - px;
                dragOffsetY = point.screenY - py;
                // Switching to another band resets the double-tap helper.
                if (selectedBand != i)
                    dragHelper.clear();
                selectBand(i);
                dragging = true;
                return true;
            }
        }
        dragHelper.clear();
        dragging = false;
        // Touches that miss every handle are still consumed, and no drag starts.
        return true;
    }

    @Override public void touchDragged(float x, float y) {
        // A drag does nothing while a pinch is in progress.
        if (!dragging || touchHandler.detector.pinching)
            return;
        float px = x + originX, py = y + originY;
        Band selected = getSelectedBand();
        if (selected == null)
            return;
        setBandFrequency(selected, px);
        setBandGain(selected, py);
        // The model is written with this view as its source, which onChildChanged ignores, so the
        // view is redrawn here.
        refresh();
    }

    @Override public void touchUp(float x, float y, int pointer) {
        dragging = false;
        dragHelper.tap();
    }

    @Override public final void onSelect(int what, Object v) {
        Band selected = getSelectedBand();
        if (selected == null)
            return;
        Model<Float> gain = selected.getGain();
        if (gain == null)
            return;
        BindingHelper.refreshFloat(gain, selected);
    }

    public void setBandGain(Band band, float y) {
        Model<Float> bandGain = band.getGain();
        if (bandGain == null)
            return;
        BaseScale s0 = displayScales.getPrimaryScale(), s = bandGain.getInfo();
        // The handle's grid fraction is clamped to 0..1 and inverted. The display scale maps it to
        // a raw value, and the band's own scale snaps that value. Example: a touch a quarter of
        // the way down the grid, with no offset, gives 0.25, which becomes 0.75.
        y = (y - gridOriginY + dragOffsetY) / contentHeight;
        y = Math.max(Math.min(y, 1), 0);
        y = 1 - y;
        y = s.fractionToValue(s.snap(s.valueToPosition(s0.fractionToRaw(y))));
        // The model is written only when the snapped value differs, so small moves within one snap
        // step cause no updates.
        if (y != bandGain.getValue()) {
            dragHelper.clear();
            bandGain.setValue(y, this);
        }
    }

    public void setBandFrequency(Band band, float x) {
        Model<Float> freq = band.getFreq();
        if (freq == null)
            return;
        BaseScale displayScale = displayScales.getSecondaryScale(), s = freq.getInfo();
        // Works like setBandGain on the horizontal axis, without the inversion. The position on
        // the band's scale is also clamped to 0..1 before snapping.
        x = (x - gridOriginX + dragOffsetX) / canvasWidth;
        x = Math.max(Math.min(x, 1), 0);
        x = displayScale.fractionToRaw(x);
        x = s.fractionToValue(s.snap(MathUtil.clamp01(s.valueToPosition(x))));
        if (x != freq.getValue()) {
            dragHelper.clear();
            freq.setValue(x, this);
        }
    }

    private void onChildChanged(Object src) {
        // During a drag or a pinch only changes coming from touchHandler are applied. Changes made
        // by this view are always skipped, because touchDragged already refreshes. Q is rebound
        // only when the change did not come from touchHandler.
        if ((!dragging && !touchHandler.detector.pinching) || (src == touchHandler))
            if (src != this) {
                if (component != null) {
                    if (src != touchHandler)
                        refreshBandShape();
                    refresh();
                }
            }
    }

    @Override public final boolean onScroll(float amountX, float amountY) {
        if (!active)
            return false;
        // Each scroll step scales by 1.1 when amountY is positive and by 0.9 otherwise, including
        // when it is zero.
        touchHandler.onPinch(((amountY > 0) ? 1.1f : .9f));
        return true;
    }

    boolean active;

    @Override public void onActivate(boolean active) {
        this.active = active;
    }

    @Override
    public boolean isHovered() {
        return true;
    }

    @Override
    public final void onValueChanged(Node2 root, String name, Object v) {
        // Every change under the container's wildcard listener rebinds it with the same scales.
        // The renderer is kept, and the per-band arrays are rebuilt only if the counts changed.
        if (!received)
            return;
        detachListeners();
        setData(component, displayScales);
    }

    @Override
    public void dataChanged(Object value, Object source) {
        Float changed = (Float) value;
        onChildChanged(source);
    }


    /**
     * Per-band result of refresh: the magnitudes and the enabled flag from the BandState base,
     * plus the screen position of the band's handle.
     */
    public final static class BandPoint extends BandState {

        public float screenX, screenY;

        BandPoint(int magnitudes, Band model) {
            super(magnitudes, model);
        }
    }

    /**
     * Parallel arrays with one entry per band. The curves are replaced by updateCurves, and the
     * points are reused until the band count or the sample count changes.
     */
    public final static class CurveSnapshot {

        public final n[] curves;

        public final BandPoint[] points;

        CurveSnapshot(n[] curves, BandPoint[] points) {
            this.curves = curves;
            this.points = points;
        }
    }

    final class IndexListener implements DataListener<Integer> {

        private void selectFromExternal(Integer index, Object source) {
            // Changes this view made itself are skipped, so selectBand does not echo back into the
            // model.
            if (source == EqualizerView.this)
                return;
            selectBand(index);
        }

        @Override
        public final void dataChanged(Integer index, Object source) {
            selectFromExternal(index, source);
        }
    }
}
