/*
 * Shows the preamp controls for the selected track: a BarSlider attached to the trim model and a
 * toggle bound to the invert model. The panel hides itself when the track has no preamp.
 * createScene stacks the toggle above the slider and passes the title, the adjuster button and
 * that column to a HeaderFooterLayout.
 */
package blob.channels2;

import blob.anim.Button;
import blob.aec.BarSlider;
import blob.buttons.ToggleButton;
import blob.mixer13.PreFilter;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.LinearLayout;
import blob.element.LayoutItem;
import blob.widget3.ActorPanel;
import blob.screen2.ScreenManager;
import blob.widget2.Label;
import blob.track.Track;
import blob.ui.Metrics;

public final class PreampPanel extends ActorPanel {

    private final Button adjuster = new Button(screenMgr);
    private final Label title = new Label(screenMgr, "Preamp");
    private final BarSlider gainControl = new BarSlider(screenMgr);
    private final ToggleButton nameLabel = new ToggleButton(screenMgr, "\u00d8");

    public PreampPanel(ScreenManager screenMgr) {
        super(screenMgr);
        addChild(adjuster);
        addChild(gainControl);
        addChild(nameLabel);
        addChild(title);
    }

    public final void onSelected(Track track) {
        PreFilter preamp = track.preamp;
        // Without a preamp the controls keep any earlier bindings and the panel is hidden.
        if(preamp != null) {
            gainControl.attachSource(preamp.trim);
            nameLabel.bindState(preamp.invert);
            setVisible(true);
        } else {
            setVisible(false);
        }
    }

    @Override
    public final LayoutItem createScene() {
        // Toggle and slider are stacked with one item height between them.
        LinearLayout column = new ColumnLayout(0, Metrics.itemHeight);
        column.addChild(nameLabel);
        column.addChild(gainControl);
        return new HeaderFooterLayout(title, adjuster, column.build()).build();
    }
}
