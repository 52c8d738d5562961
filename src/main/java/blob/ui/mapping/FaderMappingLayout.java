package blob.ui.mapping;

import blob.anim.Button;
import blob.choice.Holder;
import blob.control3.Control;
import blob.control3.Fader;
import blob.adapter2.DataAdapter;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.midi.MidiModeControl;
import blob.midi.MidiValueControl;
import blob.selectors.SignalBase;
import blob.screen2.ScreenManager;
import blob.widget2.Label;
import blob.ui.Metrics;

/** Renders the mapping edit panel for a fader. */
public final class FaderMappingLayout extends BaseMappingLayout {

  /** Bound to the edited control. */
  private final MidiValueControl targetControl = new MidiValueControl(screenMgr);
  /** Mode editor bound to the fader. */
  private final MidiModeControl valueControl = new MidiModeControl(screenMgr);
  /** Panel paired with the settings row. */
  private final Button labelModel = new Button(screenMgr);
  /** Caption "Fader mode". */
  private final Label modeControl = new Label(screenMgr, "Fader mode");
  /** Dropdown selecting the fader's motorized/silent/non-motorized mode. */
  private final SignalBase faderModeSelector = new SignalBase(screenMgr, "Fader mode");
  /** Dropdown value model for the fader mode selector. */
  private final DataAdapter<Integer> faderModeValue = DataAdapter.of(0);
  /** The fader being edited; written back on dispose. */
  private Fader target;

  public FaderMappingLayout(ScreenManager screenManager) {
    super(screenManager);
    addChild(targetControl);
    addChild(valueControl);
    addChild(labelModel);
    addChild(modeControl);
    addChild(faderModeSelector);
  }

  @Override
  public final void setTarget(Control target2) {
    // Only fader controls are handled here.
    if (!(target2 instanceof Fader)) return;
    target = (Fader) target2;
    // Loads the fader's stored mode before the dropdown is bound, so the current mode shows as
    // selected.
    faderModeValue.setValue(target.faderMode, this);
    // The dropdown lists the modes in the order 0, 2, 1, and each entry carries its stored value
    // rather than its position in the list.
    faderModeSelector.bindItems(faderModeValue,
        new Holder[] {
          Holder.of("Motorized", 0),
          Holder.of("Motorized (silent mode)", 2),
          Holder.of("Non-motorized", 1),
        });
    targetControl.setTarget(target2);
    valueControl.setTarget(target);
  }

  @Override
  public final void dispose() {
    // Save the selected mode to the fader.
    if (target != null) {
      // Nothing is written while the layout is not bound to a fader; the selection is only saved
      // here.
      target.setFaderMode(faderModeValue.getValue());
    }
    super.dispose();
  }

  @Override
  public final void onBoundsChanged() {
    float pad = Metrics.padding;
    // Controls stacked vertically, with the fader mode row at the bottom.
    LinearLayout rootLayout = new ColumnLayout(0, pad);
    rootLayout.crossSizeMode = 1;
    rootLayout.addChild(targetControl);
    rootLayout.addChild(valueControl);
    {
      LinearLayout row = new HorizontalLayout(0, pad);
      LinearLayout column = new ColumnLayout(0, Metrics.padding);
      // Cross-size mode 2 applies to this column only; the caption's width is fixed at two units
      // just below.
      column.crossSizeMode = 2;
      modeControl.setPreferredWidth(Metrics.unitWidth * 2f);
      column.addChild(modeControl);
      column.addChild(faderModeSelector);
      row.addChild(column.build());
      rootLayout.addChild(new PairLayout(new PaddedNode(row.build()).build(), labelModel).build());
    }
    rootLayout.build().layout(originX, originY, boundsWidth, boundsHeight);
  }
}
