package blob.and;

import blob.anim.Button;
import blob.control3.Control;
import blob.adapter2.DataAdapter;
import blob.lcdpanel.Named;
import blob.abs.HeaderFooterLayout;
import blob.ui.mapping.BaseMappingLayout;
import blob.midi.MidiValueControl;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.widget2.Label;
import blob.controls.TextInputDialog;
import blob.ui.Metrics;
import blob.validation.MaxLengthValidator;
import blob.validation.NullOption;

/** Renders the mapping edit panel for a control that has a label. */
public final class LabelLayout extends BaseMappingLayout {

  /** Bound to the edited control. */
  private final MidiValueControl targetControl = new MidiValueControl(screenMgr);
  /** Panel placed between the caption and the text input. */
  private final Button labelModel = new Button(screenMgr);
  /** Caption "Label:". */
  private final Label labelControl = new Label(screenMgr, "Label:");
  /** Text input for the label, limited to 30 characters. */
  private final TextInputDialog labelView = new TextInputDialog(screenMgr, "Label");
  /** Value behind `labelView`; written back on dispose. */
  private final Model<String> labelText = DataAdapter.ofString("");
  /** The control being edited. */
  private Named target;

  public LabelLayout(ScreenManager screenManager) {
    super(screenManager);
    addChild(labelModel);
    addChild(targetControl);
    addChild(labelControl);
    labelView.wrapText = true;
    labelView.addValidator(new MaxLengthValidator(30));
    labelView.addValidator(new NullOption(true));
    addChild(labelView);
    labelView.bindTo(labelText);
  }

  @Override
  public final void setTarget(Control target2) {
    if (!(target2 instanceof Named)) return;
    targetControl.setTarget(target2);
    target = (Named) target2;
    // A null parameter as the notifier, so the value is loaded without naming a source.
    labelText.setValue(target.getDisplayText(), null);
  }

  @Override
  public final void dispose() {
    // The name is written after super.dispose() has unregistered the control, and only when a
    // target has been set.
    super.dispose();
    if (target != null) target.setName(labelText.getValue());
  }

  @Override
  public final void onBoundsChanged() {
    float x = originX;
    float y = originY;
    float h = Metrics.rowHeight * 0.8f;
    float pad = Metrics.padding;
    targetControl.layout(x, y, boundsWidth, h);
    y += h + pad * 2f;
    // The text area is 3.3 times the reduced row height of 0.8 rows, which makes room for wrapped
    // text.
    h *= 3.3f;
    new HeaderFooterLayout(labelControl, labelModel, labelView).build().layout(x, y, boundsWidth, h);
  }
}
