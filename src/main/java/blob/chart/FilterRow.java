/*
 * Shows one filter band as a column with an on/off toggle above a bar slider. applyBand binds the
 * toggle to the band's enabled model and the slider to its frequency model, then makes the row
 * visible. createScene puts the toggle in the column only while it is visible.
 */
package blob.chart;

import blob.equalizer4.Band;
import blob.aec.BarSlider;
import blob.buttons.ToggleButton;
import blob.abs.ColumnLayout;
import blob.abs.LinearLayout;
import blob.model3.Model;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;

public final class FilterRow extends ActorPanel {
    private final ToggleButton gainControl = new ToggleButton.TextToggle(screenMgr);
    private final BarSlider phaseControl = new BarSlider(screenMgr);

    FilterRow(ScreenManager screen) {
        super(screen);
        addChild(gainControl);
        addChild(phaseControl);
    }

    public final void applyBand(Band band) {
        this.gainControl.bind(band.getEnabled());
        Model<Float> binding = band.getFreq();
        // A band without a frequency model drives the slider from its gain model instead.
        if (binding == null) {
            binding = band.getGain();
        }
        this.phaseControl.attachSource(binding);
        setVisible(true);
    }

    @Override
    public final LayoutItem createScene() {
        LinearLayout builder = new ColumnLayout(0, Metrics.gap);
        if (this.gainControl.isVisible()) {
            builder.addChild(this.gainControl);
        }
        builder.addChild(this.phaseControl);
        return builder.build();
    }
}
