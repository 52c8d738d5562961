package blob.controls;

import blob.buttons.ToggleButton;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.anu.ToggleParameterPanel;
import blob.scale.BaseScale;
import blob.screen2.ScreenManager;

/**
 * A button that shows the current value of a parameter and opens an editor on click.
 * <p>Clicking the button opens the {@link ToggleParameterPanel} containing the same
 * parameter, or the value dialog when {@code editOnClick} is set.</p>
 */
public final class RangeSetting extends ToggleButton {

    /** The title. */
    public final String title;
    /** The value range text. */
    public String rangeText = "";
    /** The value range formatting. */
    private BaseScale formatter;
    /** Value to bind to. */
    private Model<Float> valueSource;

    /** Whether a long click opens the value dialog. */
    boolean autoApply = true;
    /** Whether a click opens the value dialog instead of the panel. */
    public boolean editOnClick = false;

    private final ValueListener listener = new ValueListener();

    /**
     * Create a new instance.
     *
     * @param context the application context
     * @param title the title
     */
    public RangeSetting(ScreenManager context, String title) {
        super(context, "");
        this.title = title;
        setContextMenuVisible(true);
    }

    /**
     * Bind the button to the given value.
     *
     * @param value the value to bind to
     */
    public void bindRange(Model<Float> value) {
        // The model's own info serves as the scale, so the model must carry one.
        bind(value, value.getInfo());
    }

    /**
     * Bind the button to the given value.
     *
     * @param value the value to bind to
     * @param formatter the value scale
     */
    public void bind(Model<Float> value, BaseScale formatter) {
        if (this.valueSource != null) {
            this.valueSource.removeListener(listener);
        }
        this.valueSource = value;
        this.formatter = formatter;
        // The range text shows the scale at fraction 0 and fraction 1, for example "0 - 10" for a
        // scale from zero to ten.
        this.rangeText = formatter.formatNumber(0f) + " - " + formatter.formatValue(1f);
        // The listener is registered before the first refresh so later changes keep the label in
        // sync; dispose removes it again.
        value.addListener(listener);
        // Shows the current value at once instead of waiting for the first change.
        listener.applyValue(value.getValue());
    }

    @Override
    public void dispose() {
        // Safe to call more than once; after disposal clicks do nothing beyond notifying the
        // listeners.
        if (valueSource != null) {
            valueSource.removeListener(listener);
            valueSource = null;
            formatter = null;
        }
    }

    @Override
    public void onClick(int id) {
        // Outside listeners are notified even when no value is bound.
        if (onClickListener != null) { onClickListener.onClick(0); }
        if (valueSource == null) { return; }
        if (editOnClick) {
            refreshHover();
        } else {
            ToggleParameterPanel popup = new ToggleParameterPanel(screenMgr);
            popup.setTitle(title);
            popup.bind(valueSource, formatter);
            popup.show();
        }
    }

    @Override
    public void onLongClick(int id) {
        // With autoApply off, the long click only reaches changeListener, which lets an owner such
        // as DelaySetting take over.
        if (changeListener != null) { changeListener.onLongClick(0); }
        if (valueSource == null) { return; }
        if (autoApply) {
            refreshHover();
        }
    }

    /**
     * Open the dialog to type in the value.
     */
    private void refreshHover() {
        new UnitValueDialog(screenMgr, valueSource, formatter, title).showDialog();
    }


    final class ValueListener implements DataListener {

        public void applyValue(Float value) {
            if (formatter != null) {
                // The label shows the value as the scale formats its fraction, so the text follows
                // the scale rather than the raw float.
                Float target = formatter.valueToFraction(value);
                setLabelText(formatter.formatValue(target));
            }
        }

        @Override
        public void dataChanged(Object value, Object oldValue) {
            applyValue((Float) value);
        }
    }
}
