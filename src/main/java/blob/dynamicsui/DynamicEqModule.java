/*
 * Edits a multiband dynamic EQ. The outer section casts the bound effect to MultiBand and hands
 * its bands to DynamicEqParams, which shows a frequency-response gauge and one set of controls for
 * the currently selected band. The selected index lives in a Model that the gauge also binds to,
 * and the panel listens to it through dataChanged, which rebinds every per-band control to the
 * chosen Band. setBandData must store the band array before a selection reaches updateSelection,
 * because updateSelection indexes that array directly. The layout is rebuilt from scratch on each
 * bounds change.
 */
package blob.dynamicsui;

import blob.adapter2.DataAdapter;
import blob.anim.Button;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixer34.DataModelNode;
import blob.dynamics6.MultiBand;
import blob.dynamics6.MultiBand.Band;
import blob.effect7.BaseEffect;
import blob.choice.Holder;
import blob.widget2.Label;
import blob.abs.AspectRatioLayout;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.ui.Metrics;
import blob.mixer37.MixerBase;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;
import blob.screen2.ScreenManager;
import blob.sections2.ModuleSection;
import blob.selectors.SignalBase;
import blob.aec.BarSlider;
import blob.rta.FrequencyAxisView;
import blob.track.Track;
import blob.chart.Gauge;

public final class DynamicEqModule extends ModuleSection<DynamicEqModule.DynamicEqParams> {

    public DynamicEqModule(ScreenManager screenManager) {
        super(screenManager, new DynamicEqParams(screenManager));
    }

    private void applyState(BaseEffect effect, Track track, MixerBase<?> mixer) {
        // The cast throws ClassCastException for any effect that is not a MultiBand.
        final MultiBand multiBand = (MultiBand) effect;
        super.updateState(effect, track);
        this.moduleCore.setBandData(multiBand.bands, mixer);
    }

    @Override
    public void bindItem(BaseEffect node, Track track, MixerBase mixer) {
        applyState(node, track, mixer);
    }

    /**
     * The panel binds its controls to one Band at a time. selectedIndex decides which band, and
     * bandSnapshots holds the array that the index points into.
     */
    public static final class DynamicEqParams extends ActorPanel implements DataListener {

        /**
         * Starts at 0 and is also handed to filterCurve through bindIndex, so the gauge and the
         * sliders read the same index.
         */
        final Model<Integer> selectedIndex = DataAdapter.of(0);
        public final BarSlider drive = new BarSlider(screenMgr);
        public final BarSlider attack = new BarSlider(screenMgr);
        public final BarSlider release = new BarSlider(screenMgr);
        public final BarSlider threshold = new BarSlider(screenMgr);
        public final SignalBase modeSelect = new SignalBase(screenMgr, "Mode");
        public final Label bandSelect = new Label(screenMgr, "Band");
        public final Button bypass = new Button(screenMgr);
        public final SignalBase filterSelect = new SignalBase(screenMgr, "Filter");
        public final BarSlider gain = new BarSlider(screenMgr);
        public final BarSlider q = new BarSlider(screenMgr);
        public final BarSlider frequency = new BarSlider(screenMgr);

        private final Gauge filterCurve;
        /**
         * Null until the first setBandData call, so a selection change before then would throw
         * NullPointerException in updateSelection.
         */
        private Band[] bandSnapshots;

        public DynamicEqParams(ScreenManager screenManager) {
            super(screenManager);
            // This mixer comes from AssetRefs and is used only for its color keys. The meters come
            // from the mixer passed to setBandData.
            MixerBase mixer = new AssetRefs(screenManager).sounds.console;
            selectedIndex.addListener(this);
            addChild(bypass);

            var grid = new FrequencyAxisView(screenManager, true, true);

            filterCurve = new Gauge(screenManager, grid, 60, mixer.model.colorKeys);
            filterCurve.bindIndex(selectedIndex);
            // The grid widget is added before the grid and the curve, so it comes first in child
            // order and the curve comes last of the three.
            addChild(grid.gridWidget);

            addChild(grid);
            addChild(filterCurve);
            addChild(drive);
            addChild(attack);
            addChild(release);
            addChild(threshold);

            addChild(modeSelect);
            addChild(bandSelect);
            addChild(filterSelect);
            addChild(gain);
            addChild(q);
            addChild(frequency);
        }

        /**
         * Keeps the new band array, then clamps the current selection to it. For example, index 5
         * with a four-band array falls back to 0, while index 2 is kept. The index is republished
         * through setValue, and the gauge then gets the same bands together with this mixer's
         * meters.
         */
        public void setBandData(Band[] bands, MixerBase<?> mixer) {
            this.bandSnapshots = bands;
            int j = selectedIndex.getValue();
            if (j < 0 || j >= bands.length) {
                j = 0;
            }
            selectedIndex.setValue(j, this);
            filterCurve.setSeries(bands, mixer.meters);
        }

        /**
         * Reads the band at the new index from bandSnapshots. The index is expected to be in range
         * because setBandData clamps it before publishing.
         */
        private void updateSelection(Integer index) {
            final Band band = bandSnapshots[index];
            this.onSelected(band);
        }

        /**
         * Each control has dispose called on it before it is given the new band's parameter, so
         * every rebind follows the same dispose-then-attach order. The controls are bound exactly
         * as written, not by their field names: drive takes band.attack and attack takes
         * band.ratio. modeSelect gets two choices, "Below" and "Above", over band.mode.
         */
        private void onSelected(Band band) {
            this.threshold.dispose();
            this.threshold.attachSource(band.threshold);

            this.attack.dispose();
            this.attack.attachSource(band.ratio);

            this.modeSelect.dispose();
            this.modeSelect.bindItems(band.mode, new Holder[]{Holder.of("Below"), Holder.of("Above")});

            this.gain.dispose();
            this.gain.attachSource(band.gain);

            this.q.dispose();
            this.q.attachSource(band.q);

            this.frequency.dispose();
            this.frequency.attachSource(band.frequency);

            this.drive.dispose();
            this.drive.attachSource(band.attack);

            this.release.dispose();
            this.release.attachSource(band.release);

            this.filterSelect.dispose();
            this.filterSelect.setSource(band.type);
        }

        @Override
        public void onBoundsChanged() {
            // Runs on every bounds change and builds a fresh layout each time. The filter curve
            // fills the center of a dock whose spacing is 20 times Metrics.scale. Below it sits a
            // strip made of a header and a row of nine controls.
            DockLayout dock;
            dock = new DockLayout(Metrics.scale * 20);

            AspectRatioLayout aspect;
            aspect = new AspectRatioLayout(1.2f);
            aspect.fitMode = 1;
            // The curve is wrapped in an aspect-ratio layout at 1.2, so it keeps that shape inside
            // the center area.
            dock.center = aspect.addChild(filterCurve).build();

            LinearLayout row;
            row = new HorizontalLayout(0, Metrics.scale);

            row.addChild(modeSelect);
            row.addChild(filterSelect);
            row.addChild(drive);
            row.addChild(release);
            row.addChild(attack);
            row.addChild(threshold);
            row.addChild(q);
            row.addChild(frequency);
            row.addChild(gain);
            // The header holds bandSelect and bypass. The row below it runs mode, filter, then the
            // seven sliders in the order added above.
            dock.setBottom(new HeaderFooterLayout(bandSelect, bypass, row.build()).build());
            dock.build();
            dock.layout(originX, originY, boundsWidth, boundsHeight);
        }

        @Override
        public void dataChanged(Object newValue, Object oldValue) {
            this.updateSelection((Integer) newValue);
        }
    }
}
