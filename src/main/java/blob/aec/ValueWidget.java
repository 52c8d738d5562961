/*
 * Links a control to a float model: the model value is mapped through a BaseScale to a 0..1
 * fraction, which subclasses render via applyValue. Drags, scrolling and click actions change the
 * fraction; pushValue snaps it, converts it back and writes it tagged with this widget, so the
 * widget's own listener skips the echo. A selection model holds the binding last touched, and each
 * widget listening to it is active while that binding is its own.
 */
package blob.aec;

import blob.settings.KnobSettings;
import blob.ui.ClickListener;
import blob.ui.FloatListener;
import blob.ui.ItemSelectListener;
import blob.ui.LongClickListener;
import blob.adv.MeterCurve;
import blob.rhythm.MathUtil;
import blob.widget3.AssetRefs;
import blob.screen2.ScreenManager;
import blob.popup.AbstractPopup;
import blob.popup.ViewProvider;
import blob.anu.ToggleParameterPanel;
import blob.scene5.Actor;
import blob.widget2.Label;
import blob.gesture.DragHandler;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.adapter2.NullAdapter;
import blob.mixer34.Key;
import blob.mixer34.ParamNode;

/**
 * Base class for controls that map a float in [0..1] to a displayed value
 * via a {@link BaseScale}. Subclasses render the visual representation.
 */
public abstract class ValueWidget extends Actor implements ClickListener, ItemSelectListener<Object>, FloatListener, LongClickListener, ViewProvider, DataListener {
    /**
     * Starts as the shared zero adapter, which hasSource treats as no model; unbind puts it back.
     */
    public Model<Float> valueBinding;
    /**
     * The scale that maps the normalized value to displayed values.
     */
    public BaseScale range;
    /**
     * Supplies the popup openPicker shows; defaults to the widget itself.
     */
    public ViewProvider controller;
    public boolean suppressEdit;
    private boolean hovered;
    private boolean dragging;
    protected final Label titleLabel;
    protected final Label valueLabel;
    protected final DragHandler touchHandler;
    protected KnobSettings soundSet;
    /**
     * Current fraction, kept within 0..1 by setValue.
     */
    protected float value;
    protected boolean active;

    /**
     * With sounds present, the shared selection holding the last touched binding; otherwise a
     * private adapter holding null.
     */
    private final Model<Model<Float>> boundSource;

    private final DataListener<Model<Float>> sourceListener;

    public ValueWidget(final ScreenManager screenManager) {
        super(screenManager);
        this.valueBinding = NullAdapter.ZERO_FLOAT_ADAPTER;
        this.controller = this;
        this.suppressEdit = false;
        this.dragging = false;
        this.titleLabel = new Label(this.screenMgr, "", 0, 0);
        this.valueLabel = new Label(this.screenMgr, "", 0, 0);
        this.touchHandler = new DragHandler(this, this, this, this, this);
        this.active = false;
        this.sourceListener = new ValueChangeListener();
        // Knob settings are read after the null check on sounds below; without sounds the default
        // knob settings are used.
        final AssetRefs assets;
        if ((assets = new AssetRefs(screenManager)).sounds == null) {
            this.boundSource = new NullAdapter<>(null);
            this.soundSet = new KnobSettings();
            return;
        }
        this.soundSet = assets.sounds.platform.userAppSettings.getKnobSettings();
        this.boundSource = assets.sounds.selection.selectedValue;
        this.boundSource.addListener(this.sourceListener);
    }

    public void setLabelScale(final float n) {
        this.titleLabel.setColor(n);
        this.valueLabel.setColor(n);
    }

    public final Label getValueLabel() {
        return this.valueLabel;
    }

    public final Label getTitleLabel() {
        return this.titleLabel;
    }

    public final void setSoundSet(final KnobSettings soundSet) {
        this.soundSet = soundSet;
    }

    public final void setValueBinding(final Model<Float> baseScale) {
        this.valueBinding = baseScale;
        // Unlike attachSource, no listener is registered and no labels change.
        this.range = baseScale.getInfo();
    }

    public void setRange(final BaseScale range) {
        this.range = range;
        final float sensitivity = this.getSensitivity();
        // Re-reading the model maps its current value through the new range so the shown fraction
        // matches.
        if (this.hasSource()) {
            this.onValueChanged(this.valueBinding.getValue(), null);
        }
        // Drag scale is the subclass sensitivity times the settings ratio; the threshold is the
        // range step, capped at 0.01.
        this.touchHandler.scale = sensitivity * this.soundSet.getRatio();
        this.touchHandler.threshold = Math.min(0.01f, range.step);
    }

    public void setTitle(final Model<String> dataSource) {
        this.titleLabel.setDataSource(dataSource);
    }

    public final void bindValueByName(final ParamNode node, final String s) {
        if (node == null) {
            this.setVisible(false);
            return;
        }
        this.attachSource(node.getBinding(s));
    }

    public final void bindValue(final ParamNode node, final Key key) {
        if (node == null) {
            this.setVisible(false);
            return;
        }
        this.attachSource(node.getBinding(key));
    }

    public final void attachSource(final Model<Float> valueBinding) {
        if (valueBinding == null) {
            this.setVisible(false);
            return;
        }
        this.range = valueBinding.getInfo();
        this.attachSourceFull(valueBinding, this.range, this.range.getLabel());
    }

    /** The name the effect panels bind a knob's model by: the same as attachSource. */
    public final void setValue(final Model<Float> valueBinding) {
        this.attachSource(valueBinding);
    }

    public final void attachSourceLabelled(final Model<Float> model, final String s) {
        if (model == null) {
            this.setVisible(false);
            return;
        }
        this.attachSourceFull(model, model.getInfo(), s);
    }

    public final void attachSourceWithRange(final Model<Float> model, final BaseScale baseScale) {
        if (model == null) {
            this.setVisible(false);
            return;
        }
        this.attachSourceFull(model, baseScale, baseScale.getLabel());
    }

    public void attachSourceFull(final Model<Float> valueBinding, final BaseScale range, final String titleText) {
        if (valueBinding == null) {
            this.setVisible(false);
            return;
        }
        this.setVisible(true);
        this.setTitleText(titleText);
        // The previous model's listener is removed first, so a widget listens to one model at a
        // time.
        this.unbind();
        this.valueBinding = valueBinding;
        valueBinding.addListener(this);
        // With a null range nothing is re-read here and the display waits for the model's next
        // change.
        if (range != null) {
            this.setRange(range);
        }
        // Re-checks the selection against the new binding so the active highlight is right at
        // once.
        this.sourceListener.dataChanged(this.boundSource.getValue(), null);
    }

    /** Same as attachSource (the name the wing knobs use); the bar slider has its own. */
    public void setModel(final Model<Float> model) {
        this.attachSource(model);
    }

    /**
     * Binds the named parameter of the node, titled with the parameter's own label.
     */
    public final void bindModuleLabelled(final ParamNode node, final String s) {
        // A null node or a missing parameter ends up hiding the widget through
        // attachSourceLabelled.
        final Model<Float> model = (node == null) ? null : node.getBinding(s);
        this.attachSourceLabelled(model, (model == null) ? null : model.getLabel());
    }

    /**
     * Detaches from the bound model; the widget keeps its last value until bound again.
     */
    public final void unbind() {
        if (this.hasSource()) {
            this.valueBinding.removeListener(this);
            this.valueBinding = NullAdapter.ZERO_FLOAT_ADAPTER;
        }
    }

    public final boolean hasSource() {
        return this.valueBinding != NullAdapter.ZERO_FLOAT_ADAPTER;
    }

    @Override
    public void dispose() {
        this.titleLabel.dispose();
        if (this.hasSource()) {
            this.valueBinding.removeListener(this);
            this.valueBinding = NullAdapter.ZERO_FLOAT_ADAPTER;
        }
    }

    @Override
    public void fireListeners() {
        // Detaches from the selection model before the inherited listeners run.
        this.boundSource.removeListener(this.sourceListener);
        super.fireListeners();
    }

    public final void setTitleText(final String titleText) {
        // A title bound to a data source keeps it; plain text is set only otherwise.
        if (!this.titleLabel.hasDataSource()) {
            this.titleLabel.setText(titleText);
        }
    }

    public final void setValueText(final String text) {
        this.valueLabel.setText(text);
    }

    protected abstract float getSensitivity();

    @Override
    public void onBoundsChanged() {
    }

    public final void onValueChanged(final Float n, final Object o) {
        // Skips updates while dragging, updates this widget itself wrote, and any before a range
        // exists.
        if (!this.dragging && o != this && this.range != null) {
            final float valueToFraction = this.range.valueToFraction(n);
            this.setValue(valueToFraction);
            this.formatDisplay(valueToFraction);
        }
    }

    @Override
    public boolean touchDown(final float n, final float n2, final int n3) {
        if (this.range == null) {
            return false;
        }
        this.setDragging(true);
        this.touchHandler.begin(n, n2, n3);
        // Publishing the binding to the selection model makes this widget active and every other
        // listener inactive.
        if (this.hasSource()) {
            this.boundSource.setValue(this.valueBinding, this);
        }
        return true;
    }

    @Override
    public void touchDragged(final float n, final float n2) {
        if (!this.dragging) {
            return;
        }
        this.touchHandler.hitTest(n, n2);
    }

    @Override
    public void touchUp(final float n, final float n2, final int n3) {
        if (!this.dragging) {
            return;
        }
        this.setDragging(false);
        this.touchHandler.release();
        // Reapplies the final fraction so the subclass redraws it before it is written to the
        // model.
        this.setValue(this.value);
        this.pushValue();
    }

    protected final void setDragging(final boolean dragging) {
        this.dragging = dragging;
        this.onStateChanged();
    }

    protected abstract void onStateChanged();

    protected final boolean isHighlighted() {
        return this.dragging || this.hovered || this.active;
    }

    @Override
    public final boolean getPriority() {
        return !this.dragging;
    }

    public final boolean isDragging() {
        return this.dragging;
    }

    @Override
    public boolean onScroll(final float n, final float n2) {
        if (this.range == null || !this.hovered) {
            return false;
        }
        this.setValue(MeterCurve.toLevel(n2, this.value, this.range));
        this.pushValue();
        return true;
    }

    @Override
    public void onActivate(final boolean hovered) {
        this.hovered = hovered;
        this.onStateChanged();
    }

    @Override
    public final boolean isHovered() {
        return true;
    }

    public final void setValue(final float n) {
        this.value = MathUtil.clamp01(n);
        this.applyValue(this.value);
    }

    protected abstract void applyValue(final float p0);

    @Override
    public void onValueChanged(final float n) {
        // Deltas add to the current fraction and are clamped: 0.95 plus 0.1 gives 1.0.
        this.setValue(this.value + n);
        this.pushValue();
    }

    private void pushValue() {
        if (this.range == null) {
            return;
        }
        // The snapped fraction is converted to a model value and written only when it differs from
        // the model's, so equal values send no update.
        final float snap = this.range.snap(this.value);
        final float fractionToValue;
        if ((fractionToValue = this.range.fractionToValue(snap)) == this.valueBinding.getValue()) {
            return;
        }
        // Tagged with this widget so its own onValueChanged ignores the echo.
        this.valueBinding.setValue(fractionToValue, this);
        this.formatDisplay(snap);
    }

    public void formatDisplay(final float n) {
        this.valueLabel.setText(this.range.formatValue(n));
    }

    @Override
    public void onClick(final int n) {
        this.handleAction(this.soundSet.clickAction);
    }

    @Override
    public final void onSelect(final int n, final Object o) {
        this.handleAction(this.soundSet.doubleClickAction);
    }

    @Override
    public void onLongClick(final int n) {
        this.handleAction(this.soundSet.longClickAction);
    }

    @Override
    public final ToggleParameterPanel createView(final ScreenManager screenManager) {
        return new ToggleParameterPanel(screenManager, this.soundSet);
    }

    // Action 2 applies the range's value, action 1 opens the value editor.
    protected final boolean handleAction(final int n) {
        if (n == 2) {
            if (this.range != null) {
                this.setValue(this.range.getValue());
                this.pushValue();
            }
            // Actions 1 and 2 count as handled even when they change nothing; any other code
            // returns false.
            return true;
        }
        if (n == 1) {
            if (this.hasSource()) {
                this.openPicker();
            }
            return true;
        }
        return false;
    }

    protected void openPicker() {
        if (this.range == null || this.suppressEdit) {
            return;
        }
        final ToggleParameterPanel panel;
        final AbstractPopup abstractPopup = panel = this.controller.createView(this.screenMgr);
        panel.bind(this.valueBinding, this.range);
        abstractPopup.show();
    }

    @Override
    public void dataChanged(final Object o, final Object o2) {
        this.onValueChanged((Float) o, o2);
    }

    final class ValueChangeListener implements DataListener {
        private void updateSelection(final Model<Float> model) {
            // active is true only while the selected model is this widget's binding; the style is
            // refreshed either way.
            ValueWidget.this.active = (ValueWidget.this.valueBinding == model);
            ValueWidget.this.onStateChanged();
        }

        @Override
        public final void dataChanged(final Object o, final Object o2) {
            this.updateSelection((Model<Float>) o);
        }
    }
}
