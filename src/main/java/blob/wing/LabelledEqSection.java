/*
 * Builds a toggle whose on state shows a ConnectionPanel holding an LED image and a range widget,
 * with a text label as the toggle's active child. The constructor only creates and attaches the
 * children. The overlay that places them inside the panel is built later, in onBoundsChanged, so
 * the children have no placement inside the panel until the first bounds change.
 */
package blob.wing;

import blob.connect.ConnectionPanel;
import blob.image.Widget;
import blob.abs.OverlayLayout;
import blob.levelwidgets.RangeWidget;
import blob.screen2.ScreenManager;
import blob.widget2.Label;
import blob.buttons.ToggleSwitch;
import blob.widget3.AssetRefs;

public final class LabelledEqSection extends ToggleSwitch {
    public final ConnectionPanel connectionPanel;
    public final Widget ledWidget;
    public final RangeWidget rangeWidget;
    public final Label label;

    public LabelledEqSection(ScreenManager manager, String labelText) {
        super(manager);
        new AssetRefs(manager);
        ConnectionPanel connectionPanel = new ConnectionPanel(manager);
        this.connectionPanel = connectionPanel;
        // onBoundsChanged later swaps the content of this same panel object, so both steps depend
        // on this one field.
        setOnState(connectionPanel);
        Widget widget = new Widget(manager);
        this.ledWidget = widget;
        widget.setBaseScale(-4.253659E37f);
        this.ledWidget.setLookup("led_base");
        this.connectionPanel.addChild(this.ledWidget);
        RangeWidget rangeWidget = new RangeWidget(manager);
        this.rangeWidget = rangeWidget;
        rangeWidget.setRangeText("0,0,0,90", "0,0,0");
        this.connectionPanel.addChild(this.rangeWidget);
        Label label = new Label(manager, labelText);
        this.label = label;
        label.setColorFromName("0,0,0");
        this.label.setFontSize(20);
        this.label.setAlignment(0);
        setActiveChild(this.label, 0.0f, 1.0f);
    }

    @Override
    public final void onBoundsChanged() {
        // A fresh overlay is built on every bounds change and the previous one is dropped, so the
        // fractional placement values below are applied again at each new size.
        OverlayLayout overlayLayout = new OverlayLayout();
        overlayLayout.addChild(this.ledWidget, 0.27f, 1.03f, 0.5f, 0.25f);
        overlayLayout.addChild(this.rangeWidget, 0.2f, 0.12f, 0.6f, 0.75f);
        overlayLayout.build();
        // The content is replaced before super.onBoundsChanged() runs, so the superclass pass sees
        // the overlay for the new size rather than the one from the previous size.
        this.connectionPanel.content = overlayLayout;
        super.onBoundsChanged();
    }
}
