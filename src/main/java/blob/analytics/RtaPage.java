/*
 * Shows a real-time analyzer. load sends code 3 through a new transport codec, then either logs a
 * firmware message when the mixer has no RTA data or binds and shows an RtaView that is built only
 * once. unload sends the matching note-off through a new codec and disposes the view. RtaView
 * places a spectrum analyzer inside the grid of a frequency axis view, next to an RtaWindow, and
 * takes the frequency scale for both from the mixer's meters.
 */
package blob.analytics;

import blob.controller.ScreenController;
import blob.screen.DesktopScreen;
import blob.abs.DockLayout;
import blob.abs.PaddedNode;
import blob.log3.Log;
import blob.mixer37.MixerBase;
import blob.factory6.BaseComponent;
import blob.rta.FrequencyAxisView;
import blob.rta.RtaWindow;
import blob.rta.SpectrumAnalyzer;
import blob.scale.BaseScale;
import blob.screen2.ScreenManager;
import blob.tabpanel.LayoutPanel;
import blob.ui.tabs.TabItem;
import blob.ui.Metrics;

import java.util.List;

/**
 * Real-time analyzer page: the live spectrum drawn over a
 * {@link FrequencyAxisView}, with an {@link RtaWindow} beside it.
 * Needs firmware that provides RTA data.
 */
public final class RtaPage extends BaseComponent {
    /**
     * Created on the first load that finds RTA data; unload clears it.
     */
    private RtaView rtaView;

    public RtaPage(DesktopScreen desktop) {
        super(desktop, 0x17);
    }

    @Override
    public int getKind() {
        return 2;
    }

    @Override
    public void load() {
        layout.showMessage("Meters");
        layout.showWarning("RTA");

        // Sent before the RTA check, so every load sends it, just as every unload sends the
        // note-off.
        mixer.getTransport().createCodec().onNoteOn(3, new int[0]);
        if (mixer.rta == null) {
            // In this case no view is created or selected.
            Log.log(layout, "Please update your firmware to use this feature", 0);
        } else {
            if (rtaView == null) {
                final ScreenController session = context;
                final List<TabItem> meters =
                        session.session.createMeteringList(mixer);
                rtaView = new RtaView(layout, meters);
            }
            // Bound on every load, not only when created, so a reused view follows the current
            // mixer.
            rtaView.bind(mixer);
            layout.handleSelectionOf(rtaView);
        }
    }

    @Override
    public void unload() {
        mixer.getTransport().createCodec().onNoteOff(3, new int[0]);
        if (rtaView != null) {
            rtaView.dispose();
            rtaView = null;
        }
    }

    public static final class RtaView extends LayoutPanel {
        protected final SpectrumAnalyzer spectrum = new SpectrumAnalyzer(screenMgr);
        protected final FrequencyAxisView peakHold = new FrequencyAxisView(screenMgr, true, true);
        protected final RtaWindow spectrumLabels;

        public RtaView(ScreenManager screenManager, List<TabItem> meters) {
            super(screenManager,
                    meters.toArray(new TabItem[0]));

            spectrum.wideMode = true;
            spectrumLabels = new RtaWindow(screenManager);

            addChild(peakHold.gridWidget);
            addChild(spectrum);
            addChild(peakHold);
            addChild(spectrumLabels);
        }

        public final void bind(MixerBase<?> mixer) {
            // The axis curves and the spectrum data get the same secondary scale, so both use one
            // frequency mapping.
            final BaseScale base = mixer.meters.getSecondaryScale();
            // The vertical axis uses the analyzer's dB scale.
            peakHold.setCurves(base, SpectrumAnalyzer.dbScale);
            spectrum.setDataWithRange(mixer.rta, base);
            spectrumLabels.setMixer(mixer);
        }

        @Override
        public void layoutBounds(
                float x, float y, float w, float h) {
            // The labels dock on the left, and the padded axis view fills the centre.
            final DockLayout layout = new DockLayout(Metrics.gap);
            layout.stackMode = 1;
            layout.setLeft(spectrumLabels);
            layout.center = new PaddedNode(peakHold).build();
            // The grid fields below are read only after this layout, so the spectrum gets the grid
            // area for the current bounds.
            layout.build().layout(x, y, w, h);

            // The spectrum fills the axis view's grid area.
            final float gridX = peakHold.gridX;
            final float gridY = peakHold.gridY;
            final float gridW = peakHold.gridWidth;
            final float gridH = peakHold.gridHeight;
            spectrum.layout(gridX, gridY, gridW, gridH);
        }
    }
}
