/*
 * Shows a progress track with a percentage label beside it, or the track alone while the label is
 * hidden. setValue feeds both the label text and the track. setEnabled switches between a
 * labelled, empty track and a full track without a label, and rebuilds the scene once the panel
 * has been laid out.
 */
package blob.percent;

import blob.element.LayoutItem;
import blob.abs.PairLayout;
import blob.annotation.MethodOrParamMarker;
import blob.screen2.ScreenManager;
import blob.slider.SliderTrack;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

public final class PercentSlider extends ActorPanel {
    private final SliderTrack slider = new SliderTrack(screenMgr);
    private final Label label = new Label(screenMgr, "", 0, 0);

    public PercentSlider(ScreenManager manager) {
        super(manager);
        slider.style = manager.game.getCanvas().sliderGlowBinding;
        addChild(slider);
        addChild(label);
        position.x = -1;
        position.y = Metrics.sliderWidth * 0.72f;
    }

    public void hideLabel() {
        label.setVisible(false);
    }

    @MethodOrParamMarker
    public void setEnabled(boolean value) {
        // Enabling hides the label and fills the track; disabling shows the label, empties the
        // track and removes its fade.
        label.setVisible(!value);
        if (!value) {
            slider.fade = 0;
            slider.setProgress(0);
        } else {
            slider.setProgress(1);
        }
        // The scene is rebuilt only once the panel has a width, because createScene picks its
        // layout from the label's visibility.
        if (boundsWidth > 0) {
            resetScene();
        }
    }

    @Override
    public LayoutItem createScene() {
        if (label.isVisible()) {
            return new PairLayout(slider, label).build();
        }
        return slider;
    }

    @MethodOrParamMarker
    public void setValue(float value) {
        if (label.isVisible()) {
            // For example, 0.426 rounds to 43 and shows as "43%"; the text is not updated while
            // the label is hidden.
            label.setText(Math.round(value * 100) + "%");
        }
        slider.setProgress(value);
    }
}
