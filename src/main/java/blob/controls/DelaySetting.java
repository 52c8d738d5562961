package blob.controls;

import blob.anim.Button;
import blob.buttons.ToggleButton;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.LinearLayout;
import blob.mixer13.DelaySettings;
import blob.popup.DelayPanel;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.ui.LongClickListener;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

/**
 * A panel with the delay settings: a label, an enable toggle and the delay value.
 * <p>A long click on the value opens the {@link DelayPanel}.</p>
 */
public final class DelaySetting extends ActorPanel implements LongClickListener {

    /** The head label. */
    private final Label delayLabel = new Label(screenMgr, "Delay", 0);

    /** Enable toggle. */
    private final ToggleButton delayToggle = new ToggleButton.TextToggle(screenMgr);

    /** Current delay value. */
    private final RangeSetting delaySlider = new RangeSetting(screenMgr, "Delay");

    /** The footer button. */
    private final Button delayHint = new Button(screenMgr);
    /** The shown delay settings. */
    private DelaySettings delayValue;

    /**
     * Create a new instance.
     *
     * @param context the application context
     */
    public DelaySetting(ScreenManager context) {
        // Children are added footer first, then head, toggle and value, so the footer button sits
        // first in the child order.
        super(context);
        addChild(delayHint);
        addChild(delayLabel);
        addChild(delayToggle);
        addChild(delaySlider);
        // a long click opens the delay panel instead of the value dialog
        delaySlider.autoApply = false;
        // Long clicks on the value are routed here; because autoApply is off, the slider itself
        // opens no value dialog on a long click.
        delaySlider.setChangeListener(this);
    }

    /**
     * Set the values to edit, hides the panel when there are none.
     *
     * @param delayValues the values
     */
    public void setSettings(DelaySettings delayValues) {
        // A null value set hides the panel and keeps the previously shown settings, so a later
        // long click still opens the old delay time.
        if (delayValues == null) {
            setVisible(false);
            return;
        }
        this.delayValue = delayValues;
        delayToggle.setStateValue(delayValues.on);
        delaySlider.bindRange(delayValues.time);
        setVisible(true);
    }

    @Override
    public LayoutItem createScene() {
        // lay out the toggle and the value in a column
        float gap = Metrics.spacing;
        LinearLayout delayLayout = new ColumnLayout(4, gap);
        // The toggle is left out of the column while it is invisible, so the value takes its
        // place.
        if (delayToggle.isVisible()) {
            delayLayout.addChild(delayToggle);
        }
        delayLayout.addChild(delaySlider);
        delayLayout.build();
        return new HeaderFooterLayout(delayLabel, delayHint, delayLayout.build()).build();
    }

    @Override
    public void onLongClick(int id) {
        // Assumes setSettings has been called with a non-null value set, otherwise delayValue is
        // null here.
        DelayPanel popup = new DelayPanel(screenMgr);
        popup.bindDelay(delayValue.time);
        popup.show();
    }

}
