/*
 * Row with a fixed-width name label and an On toggle button, laid out with the label in the centre
 * and the button docked to the right.
 */
package blob.settingviews;

import blob.buttons.ToggleButton;
import blob.abs.DockLayout;
import blob.annotation.MethodOrParamMarker;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

public final class ActionRow extends ActorPanel {
    public final Label label;
    public final ToggleButton button;

    public ActionRow(ScreenManager context, @MethodOrParamMarker String actionName) {
        super(context);
        label = new Label(context, actionName, 1);
        // Width scales with density: 150 units times Metrics.density.
        label.setPreferredWidth(150.0f * Metrics.density);
        addChild(label);

        button = new ToggleButton(context, "On");
        addChild(button);
    }

    @Override
    public final void onBoundsChanged() {
        // Rebuilds the dock layout on every bounds change and lays it out across the full bounds.
        createScene().layout(originX, originY, boundsWidth, boundsHeight);
    }

    @Override
    public final LayoutItem createScene() {
        final DockLayout layout = new DockLayout(Metrics.spacing);
        layout.center = label;
        layout.setRight(button);
        layout.computePreferredHeight();
        layout.computePreferredWidth();
        return layout.build();
    }
}
