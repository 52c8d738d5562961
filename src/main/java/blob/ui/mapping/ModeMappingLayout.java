package blob.ui.mapping;

import blob.anim.Button;
import blob.ek.LinearAxis;
import blob.control3.Control;
import blob.control3.RotaryControl;
import blob.adapter2.DataAdapter;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.midi.MidiModeControl;
import blob.midi.MidiValueControl;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.selectors.RangeSelector;
import blob.selectors.SignalBase;
import blob.screen2.ScreenManager;
import blob.aec.BarSlider;
import blob.widget2.Label;
import blob.ui.Metrics;

/** Renders the mapping edit panel for a rotary control. */
public final class ModeMappingLayout extends BaseMappingLayout implements DataListener {

  /** Bound to the edited control. */
  private final MidiValueControl targetControl = new MidiValueControl(screenMgr);
  /** Mode editor bound to the rotary control. */
  private final MidiModeControl targetSlot = new MidiModeControl(screenMgr);
  /** Dropdown choosing between "Generic", "MCU (inv)" and "MCU". */
  private final SignalBase modeSelector = new SignalBase(screenMgr, "Mode");
  /** Caption "Mode". */
  private final Label modeControl = new Label(screenMgr, "Mode");
  /** Dropdown value model for the mode selector. */
  private final Model<Integer> modeValue = DataAdapter.of(0);
  /** Panel paired with the settings row. */
  private final Button labelModel = new Button(screenMgr);
  /** Slider for the factor, from 0.1 to 10. */
  private final BarSlider factorControl = new BarSlider(screenMgr);
  /**
   * The default of 0.05 is below the slider's 0.1 minimum, but setTarget overwrites it with the
   * control's factor.
   */
  private final DataAdapter<Float> factorValue = DataAdapter.of(0.05f);
  /** Increment value, from 1 to 127. */
  private final RangeSelector incrementSlider = new RangeSelector(screenMgr, "Increment value", 1, 127);
  private final DataAdapter<Integer> incrementValue = DataAdapter.of(1);
  /** Caption "Inc value". */
  private final Label incrementControl = new Label(screenMgr, "Inc value");
  /** Decrement value, from 1 to 127. */
  private final RangeSelector decrementSlider = new RangeSelector(screenMgr, "Decrement value", 1, 127);
  private final DataAdapter<Integer> decrementValue = DataAdapter.of(1);
  /** Caption "Dec value". */
  private final Label decrementControl = new Label(screenMgr, "Dec value");

  /** The rotary control being edited; written back on dispose. */
  private RotaryControl target;

  public ModeMappingLayout(ScreenManager screenManager) {
    super(screenManager);
    addChild(labelModel);
    addChild(modeSelector);
    addChild(factorControl);
    addChild(targetControl);
    addChild(targetSlot);
    addChild(modeControl);
    addChild(incrementSlider);
    addChild(incrementControl);
    addChild(decrementSlider);
    addChild(decrementControl);
    // Registered once in the constructor, so the increment and decrement controls update whenever
    // the mode changes.
    modeValue.addListener(this);
  }

  @Override
  public final void setTarget(Control target2) {
    // Only rotary controls are handled here.
    if (!(target2 instanceof RotaryControl)) return;
    this.target = (RotaryControl) target2;
    targetControl.setTarget(target2);
    targetSlot.setTarget(target);
    factorValue.setValue(target.fact, this);
    // The axis runs from 0.1 to 10 in 0.1 steps, showing two decimals.
    factorControl.attachSourceWithRange(factorValue, new LinearAxis(0.1f, 10f, 0.1f, "", 2, "Factor", 0.0909091f));
    decrementValue.setValue(target.decrementValue, this);
    decrementSlider.bindSource(decrementValue);
    incrementValue.setValue(target.incrementValue, this);
    incrementSlider.bindSource(incrementValue);
    // Encode the invert and supportsMultipleSteps flags as a dropdown index.
    modeValue.setValue(encodeMode(target), this);
    modeSelector.bindSource(modeValue, new String[] { "Generic", "MCU (inv)", "MCU" });
  }

  /** Maps the target's flags onto the dropdown index: 2 = invert and multiple steps, 1 = multiple steps only, else 0. */
  private static int encodeMode(RotaryControl target) {
    // With invert set and multiple steps cleared, the result falls through to 0, and dispose then
    // clears invert, so that combination is lost.
    if (target.invert && target.supportsMultipleSteps) return 2;
    if (!target.invert && target.supportsMultipleSteps) return 1;
    return 0;
  }

  @Override
  public final void dispose() {
    // Decode the chosen mode index back to the target's flags.
    switch (modeValue.getValue()) {
      case 1 -> {
        target.invert = false;
        target.supportsMultipleSteps = true;
      }
      case 2 -> {
        target.invert = true;
        target.supportsMultipleSteps = true;
      }
      default -> {
        target.invert = false;
        target.supportsMultipleSteps = false;
      }
    }
    target.fact = factorValue.getValue();
    target.incrementValue = incrementValue.getValue();
    target.decrementValue = decrementValue.getValue();
    super.dispose();
  }

  @Override
  public final void onBoundsChanged() {
    float pad = Metrics.padding;
    // Outer vertical stack: control editor, mode editor, settings row.
    LinearLayout rootLayout = new ColumnLayout(0, pad);
    rootLayout.crossSizeMode = 1;
    rootLayout.addChild(targetControl);
    rootLayout.addChild(targetSlot);
    // Settings row: mode, factor, increment and decrement columns.
    LinearLayout row = new HorizontalLayout(0, pad);
    {
      LinearLayout column = new ColumnLayout(0, 0);
      column.addChild(modeControl);
      column.addChild(modeSelector);
      row.addChild(column.build());

      column = new ColumnLayout(0, 0);
      column.addChild(factorControl);
      row.addChild(column.build());

      column = new ColumnLayout(0, 0);
      column.addChild(incrementControl);
      column.addChild(incrementSlider);
      row.addChild(column.build());

      column = new ColumnLayout(0, 0);
      column.addChild(decrementControl);
      column.addChild(decrementSlider);
      row.addChild(column.build());

      rootLayout.addChild(new PairLayout(new PaddedNode(row.build()).build(), labelModel).build());
    }

    rootLayout.build().layout(originX, originY, boundsWidth, boundsHeight);
  }

  /** Shows the increment and decrement controls only while "Generic" mode is selected. */
  private void updateEnabledState(Integer value) {
    // Only index 0, "Generic", uses the increment and decrement values; the two MCU modes hide
    // them.
    final boolean allowIncrement = value == 0;
    incrementControl.setVisible(allowIncrement);
    incrementSlider.setVisible(allowIncrement);
    decrementControl.setVisible(allowIncrement);
    decrementSlider.setVisible(allowIncrement);
  }

  @Override
  public final void dataChanged(Object source, Object oldState) {
    updateEnabledState((Integer) source);
  }
}
