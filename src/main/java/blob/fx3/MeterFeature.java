/*
 * Adds a diagram row 50 units high for a plot chosen by the index given at construction. The index
 * is fixed per feature and passed to each new DiagramPanel. Every draw rebinds the panel to the
 * current track and mixer through bindItem.
 */
package blob.fx3;

import blob.controls3.ChannelBase;
import blob.buttons.ActionDispatcher;
import blob.diagram.DiagramPanel;
import blob.strip3.StripItem;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.config5.SettingsAccess;
import blob.strip.StripView;
import blob.strip.StripWidget;
import blob.track.Track;
import blob.ui.Metrics;

public final class MeterFeature extends StripWidget<DiagramPanel> {
    private final int plotIndex;

    public MeterFeature(StripItem el, int plotIndex) {
        super(el);
        this.plotIndex = plotIndex;
    }

    @Override
    public final float getPreferredHeight() {
        return Metrics.unit * 50.0F;
    }

    @Override
    public final StripView<DiagramPanel> createView(
            ScreenManager ctx, SettingsAccess settings,
            MixerBase<?> mixer, ActionDispatcher dispatcher) {
        // Each view gets its own panel, so several views of one feature share only the plot index.
        return new MeterRow(new DiagramPanel(ctx, plotIndex), this);
    }

    static final class MeterRow
            extends StripView<DiagramPanel> {
        public MeterRow(DiagramPanel m, MeterFeature f) {
            super(m, f);
        }
        @Override
        public final void drawContent(Track t, ChannelBase ch,
                                      int ss, MixerBase<?> mx) {
            model.bindItem(t, mx);
        }
    }
}
