package blob.ui.mapping;

import blob.control3.Control;
import blob.screen2.ScreenManager;
import blob.widget3.ActorPanel;

/** Base class for mapping layouts; remembers the edited control and releases it on dispose. */
public abstract class BaseMappingLayout extends ActorPanel {

  /** Control whose settings are being edited. */
  private Control target;

  public BaseMappingLayout(ScreenManager renderContext) {
    super(renderContext);
  }

  /** Binds the layout to a control. Subclasses bind their widgets to the control's fields. */
  public void setTarget(Control target2) {
    target = target2;
  }

  @Override
  public void dispose() {
    // The control is unregistered only after the children are disposed, so subclass write-backs
    // done before super.dispose() still reach a registered control.
    super.dispose();
    if (target != null) {
      target.unregister();
    }
  }
}
