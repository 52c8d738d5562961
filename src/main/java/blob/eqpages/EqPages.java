/*
 * Two pages that show the equalizer bands of the selected track. Each is built with a lookup that
 * turns a track into its band container. bindItem passes that container, together with the mixer's
 * meters, to the chart; the effect argument is not read. The first page pairs a clickable
 * equalizer with a frequency axis, and the second fits a plot widget into an area with aspect
 * ratio 1.1.
 */
package blob.eqpages;

import blob.chart.ClickableEqualizerView;
import blob.chart.EqualizerView;
import blob.chart.PlotWidget;
import blob.effect7.LevelsEffect;
import blob.equalizer4.BandContainer;
import blob.util.Supplier;
import blob.abs.AspectRatioLayout;
import blob.mixer37.MixerBase;
import blob.rta.FrequencyAxisView;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.plot.view.BaseView;
import blob.widget3.AssetRefs;

/**
 * Two types of graphical EQ charts
 */
public final class EqPages {

    // EQ chart with frequency axis
    public static final class BandFilterPage extends BaseView<LevelsEffect> {

        private final EqualizerView equalizer;
        private final Supplier.Function2<BandContainer, Track> lookup;

        public BandFilterPage(ScreenManager context, Supplier.Function2<BandContainer, Track> lookup) {
            super(context);
            this.lookup = lookup;
            AssetRefs assets = new AssetRefs(context);
            // The axis view is created with both flags false; its grid widget and the axis are
            // added before the equalizer.
            FrequencyAxisView xAxis = new FrequencyAxisView(context, false, false);
            equalizer = new ClickableEqualizerView(context, xAxis, assets.sounds.console);
            addChild(xAxis.gridWidget);
            addChild(xAxis);
            addChild(equalizer);
        }

        // refresh -------------------------------------------------------------------------------------

        /**
         * Filter style source
         *
         * @param track selected track
         * @param mixer mixer providing the scales
         */
        private void bindBandFilter(Track track, MixerBase<?> mixer) {
            // The lookup runs on every bind, so the page shows the container of the track passed
            // most recently.
            equalizer.setData(lookup.get(track), mixer.meters);
        }

        // main API ------------------------------------------------------------------------------------

        @Override
        public final void onBoundsChanged() {
            // Only the equalizer is laid out here, across the full page bounds.
            equalizer.layout(originX, originY, boundsWidth, boundsHeight);
        }

        @Override
        public final void bindItem(LevelsEffect model, Track record, MixerBase mixer) {
            bindBandFilter(record, mixer);
        }
    }

    // EQ plot kept at a fixed aspect ratio
    public static final class GainFilterPage extends BaseView<LevelsEffect> {

        private final EqualizerView equalizer;
        private final Supplier.Function2<BandContainer, Track> lookup;

        public GainFilterPage(ScreenManager context, Supplier.Function2<BandContainer, Track> lookup) {
            super(context);
            this.equalizer = new PlotWidget(context);
            this.lookup = lookup;
            addChild(equalizer);
        }

        private void bindGainFilter(Track track, MixerBase<?> mixer) {
            // Same binding as the band filter page: the container comes from the lookup and the
            // scales from the mixer's meters.
            equalizer.setData(lookup.get(track), mixer.meters);
        }

        // main API ------------------------------------------------------------------------------------

        @Override
        public final void onBoundsChanged() {
            // A new layout is built on each bounds change, keeping the plot at aspect ratio 1.1
            // inside the page bounds with fit mode 1.
            AspectRatioLayout square = new AspectRatioLayout(1.1f);
            square.fitMode = 1;
            square.addChild(equalizer).build().layout(originX, originY, boundsWidth, boundsHeight);
        }

        @Override
        public final void bindItem(LevelsEffect model, Track record, MixerBase mixer) {
            bindGainFilter(record, mixer);
        }
    }
}
