package blob.ui.mapping;

import blob.anim.Button;
import blob.bind.BoundValue;
import blob.choice.Holder;
import blob.control3.Control;
import blob.control3.ParamType;
import blob.adapter2.DataAdapter;
import blob.ui.tabs.Spacer;
import blob.lcdpanel.ChannelState;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.midi.MidiModeControl;
import blob.midi.ParamValuePanel;
import blob.midi.MidiValueControl;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.selectors.SignalBase;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.widget2.Label;
import blob.buttons.ToggleButton;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;

/** Renders the mapping edit panel for a button control. */
public final class OutputMappingLayout extends BaseMappingLayout implements DataListener {

  /** Bound to the edited control. */
  private final MidiValueControl valueControl = new MidiValueControl(screenMgr);
  /** Mode editor; its selected mode decides the output value's range. */
  private final MidiModeControl modeControl = new MidiModeControl(screenMgr);
  /** Editor for the button's output value. */
  private final ParamValuePanel outputSlot = new ParamValuePanel(screenMgr);
  /** Panel paired with the settings row. */
  private final Button outputLabelControl = new Button(screenMgr);
  /** Color settings; only shown for controls that have them. */
  private final ColorSettingsLayout sourceControl = new ColorSettingsLayout(screenMgr);
  /** The button being edited. */
  private blob.control3.Button currentTarget;

  /**
   * Every sub-control is added as a child here, even though onBoundsChanged places the color
   * editor only while it is visible.
   */
  public OutputMappingLayout(ScreenManager screenManager) {
    super(screenManager);
    addChild(outputLabelControl);
    addChild(valueControl);
    addChild(modeControl);
    addChild(outputSlot);
    addChild(sourceControl);
  }

  @Override
  public final void setTarget(Control target2) {
    // Only button controls are handled here.
    if (!(target2 instanceof blob.control3.Button button)) return;
    // Kept in a field so the bound value's getter and setter always read and write the button
    // given to the latest setTarget call.
    currentTarget = button;
    // Reads and writes the button's output value.
    BoundValue<Integer> outputValueModel =
        new BoundValue<Integer>(
            () -> currentTarget.outputValue, newValue -> { currentTarget.outputValue = newValue; });
    valueControl.setTarget(target2);
    modeControl.setTarget(currentTarget);
    outputSlot.bind(outputValueModel);
    // Re-applies the output value range whenever the mode changes.
    modeControl.eventType.addListener(this);
    Integer mode = modeControl.eventType.getValue();
    // Sets the initial range right away, because the listener only fires on later mode changes.
    refreshOutputValue();

    // The color editor is shown for controls that are ChannelState and hidden for all others.
    if (target2 instanceof ChannelState swState) {
      // Controls with color settings get the color editor; otherwise hide it.
      sourceControl.onSelected(swState);
      sourceControl.setVisible(true);
    } else {
      sourceControl.setVisible(false);
    }
  }

  private void refreshOutputValue() {
    ParamType type = modeControl.currentType;
    // The range always begins at the default minimum, and its maximum follows the selected mode's
    // parameter type.
    outputSlot.setRange(new ParamType.Range("Output value", type.maxValue));
  }

  @Override
  public final void onBoundsChanged() {
    float pad = Metrics.padding;
    // Stack the sub-controls vertically.
    LinearLayout rootLayout = new ColumnLayout(0, pad);
    // Same cross-size setting as the other mapping layouts, so the sub-controls share one width.
    rootLayout.crossSizeMode = 1;
    rootLayout.addChild(valueControl);
    rootLayout.addChild(modeControl);
    LinearLayout row = new HorizontalLayout(0, pad);
    // Two units wide, one row plus 1.2 lines tall, which leaves room for the range caption above
    // the editor.
    outputSlot.setPreferredSize(Metrics.unitWidth * 2f, Metrics.rowHeight + Metrics.lineHeight * 1.2f);
    row.addChild(outputSlot);
    if (sourceControl.isVisible()) {
      row.addChild(sourceControl);
    }
    // The settings row gets padding and is then paired with the label panel, in the same way the
    // fader and rotary layouts do it.
    rootLayout.addChild(new PairLayout(new PaddedNode(row.build()).build(), outputLabelControl).build());
    rootLayout.build().layout(originX, originY, boundsWidth, boundsHeight);
  }

  @Override
  public final void dataChanged(Object source, Object oldState) {
    // The output value's range depends on the selected mode.
    Integer mode = (Integer) source;
    // The new mode value is ignored; the range is read again from the mode control's parameter
    // type.
    refreshOutputValue();
  }

  /** Editor for the on color, the off color and whether the color comes from the action. */
  static final class ColorSettingsLayout extends ActorPanel {

    private final Button labelModel = new Button(screenMgr);
    private final Label onColorControl = new Label(screenMgr, "On color");
    private final SignalBase onColorPicker = new SignalBase(screenMgr);
    private final Label offColorControl = new Label(screenMgr, "Off color");
    private final SignalBase offColorPicker = new SignalBase(screenMgr);
    private final ToggleButton actionColorControl = new ToggleButton(screenMgr, "Color from action");

    /** The control being edited; written back on dispose. */
    private ChannelState source;

    private final Model<Integer> onColorValue = DataAdapter.of(0);
    private final Model<Integer> offColorValue = DataAdapter.of(0);
    private final Model<Boolean> actionColorEnabled = DataAdapter.of(false);

    public ColorSettingsLayout(ScreenManager renderContext) {
      super(renderContext);
      addChild(labelModel);
      addChild(onColorControl);
      addChild(onColorPicker);
      addChild(offColorControl);
      addChild(offColorPicker);
      addChild(actionColorControl);
    }

    /** Copies the control's color settings into the editor and binds the pickers to its choices. */
    public final void onSelected(ChannelState source) {
      // Kept so dispose can write the edited values back; while it is null, dispose writes
      // nothing.
      this.source = source;
      Holder[] choices = source.getNames();
      // Index and value are used as the on and off color selections, both indices into the same
      // choices array.
      onColorValue.setValue(source.getIndex(), null);
      offColorValue.setValue(source.getValue(), null);
      actionColorEnabled.setValue(source.isChannelActive(), null);
      onColorPicker.bindItems(onColorValue, choices);
      offColorPicker.bindItems(offColorValue, choices);
      actionColorControl.bindState(actionColorEnabled);
    }

    /**
     * The edits are held in local models and reach the control only here, so no changes are
     * applied while editing.
     */
    @Override
    public final void dispose() {
      // Write the edited settings back to the control.
      if (source != null) {
        source.setIndex(onColorValue.getValue());
        source.setValue(offColorValue.getValue());
        source.setActive(actionColorEnabled.getValue());
      }
      super.dispose();
    }

    @Override
    public final LayoutItem createScene() {
      // Three columns side by side: on color, off color, color from action.
      LinearLayout rootColumn = new HorizontalLayout(0, Metrics.padding);
      {
        LinearLayout column = new ColumnLayout(0, 0);
        column.addChild(onColorControl);
        column.addChild(onColorPicker);
        rootColumn.addChild(column.build());

        column = new ColumnLayout(0, 0);
        column.addChild(offColorControl);
        column.addChild(offColorPicker);
        rootColumn.addChild(column.build());

        column = new ColumnLayout(0, 0);
        // The spacer takes the caption's height so the toggle lines up with the two pickers.
        column.addChild(new Spacer(screenMgr, offColorControl));
        column.addChild(actionColorControl);
        rootColumn.addChild(column.build());
      }
      return new HeaderFooterLayout(null, labelModel, rootColumn.build()).build();
    }
  }
}
