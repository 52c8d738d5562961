package blob.chart;

import blob.timing3.BindingHelper;
import blob.model3.Model;
import blob.equalizer4.Band;
import blob.equalizer4.BandContainer;
import blob.equalizer4.Scales;
import blob.abs.AspectRatioLayout;
import blob.abs.DockLayout;
import blob.mixer37.MixerBase;
import blob.widget3.ActorPanel;
import blob.screen2.ScreenManager;
import blob.rta.FrequencyAxisView;
import blob.rta.SpectrumAnalyzer;
import blob.track.Track;
import blob.ui.Metrics;

/** A full interactive equalizer view combining the curve canvas and the band controls. */
public final class EqualizerPanel extends ActorPanel {

    /** Data model driving this view. */
    private final MixerBase<?> source;
    private final SpectrumAnalyzer spectrum = new SpectrumAnalyzer(screenMgr);
    private final BandControls bandPanel = new BandControls(screenMgr);
    /**
     * The curve view uses 80 response samples; the spectrum is placed over the same grid in
     * onBoundsChanged.
     */
    private final EqualizerView equalizer;
    private boolean bypassed;

    /**
     * @param screen    Owning screen the filters operate on.
     * @param source    Source of filters and metering information.
     * @param detailed  Whether detailed per-band readouts are shown.
     */
    public EqualizerPanel(ScreenManager screen, MixerBase<?> source, boolean detailed) {
        super(screen);
        this.source = source;
        FrequencyAxisView switchModes = new FrequencyAxisView(screen, true, true);
        equalizer = new EqualizerView(screen, switchModes, detailed, 80, source.model.colorKeys);
        addChild(bandPanel);
        addChild(switchModes.gridWidget);
        addChild(spectrum);
        addChild(switchModes);
        addChild(equalizer);
    }

    public final void setBypassed(boolean value) {
        bypassed = value;
        bandPanel.setVisible(!value);
    }

    public final void attachSelected() {
        Band selectedBand = equalizer.getSelectedBand();
        if (selectedBand == null)
            return;

        selectedBand.update(this);
    }

    /**
     * Binds this panel to a source track's band container presentation.
     *
     * @param track            Source track.
     * @param selectedIndexProp Selected band index.
     */
    public final void bindSource(Track track, Model<Integer> selectedIndexProp) {
        bindData(track.createSplitter(), selectedIndexProp);
    }

    /**
     * Binds the current band container to the selected-band index, using the source's scales.
     *
     * @param model            Effect container whose band displays are mapped.
     * @param selectedIndexProp Selected band index.
     */
    public final void bindData(BandContainer model, Model<Integer> selectedIndexProp) {
        bindDataWithMode(model, selectedIndexProp, source.meters);
    }

    /**
     * Binds the band container for display mapping.
     *
     * @param model            Effect container whose band displays are mapped.
     * @param selectedIndexProp Selected band index.
     * @param container        Display scales.
     */
    public final void bindDataWithMode(BandContainer model, Model<Integer> selectedIndexProp, final Scales container) {
        // A null container disables the panel and leaves the earlier bindings in place.
        if (model == null) {
            enabled = false;
            return;
        }
        bandPanel.bindData(selectedIndexProp, model);
        if (bypassed)
            bandPanel.setVisible(false);
        // The index is bound before setData so setData can apply the current selection.
        equalizer.bindIndex(selectedIndexProp);
        equalizer.setData(model, container);
        // Must follow setData, which sets displayScales; the spectrum uses the same frequency
        // axis as the curves.
        spectrum.setDataWithRange(source.rta, equalizer.displayScales.getSecondaryScale());
        int index = selectedIndexProp.getValue();
        // A stored index from a container with more bands falls back to band 0.
        if (index >= model.getBands().length)
            index = 0;
        BindingHelper.setIfChanged(selectedIndexProp, index, this);
        enabled = true;
    }

    @Override public void onBoundsChanged() {
        DockLayout layout = new DockLayout(Metrics.spacing);
        if (bandPanel.isVisible()) layout.setBottom(bandPanel);
        AspectRatioLayout ratioLayout = new AspectRatioLayout(1.2f);
        ratioLayout.fitMode = 1;
        layout.center = ratioLayout.addChild(equalizer).build();
        layout.build().layout(originX, originY, boundsWidth, boundsHeight);
        // Runs after the layout pass because the equalizer's grid rectangle is set in its own
        // onBoundsChanged.
        spectrum.setBounds(equalizer.gridOriginX, equalizer.gridOriginY, equalizer.canvasWidth, equalizer.contentHeight);
    }
}
