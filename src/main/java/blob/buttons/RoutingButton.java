package blob.buttons;

import blob.model3.Model;
import blob.screen2.ScreenManager;

/**
 * Toggle for a channel's routing switch. It takes its caption from the bound parameter's label,
 * and a missing parameter hides it.
 */
public final class RoutingButton extends ToggleButton {

  public RoutingButton(ScreenManager game) {
    super(game, "");
  }

  @Override
  public final void bind(Model<Boolean> model) {
    super.bind(model);
    if (model != null) {
      setText(model.getLabel());
    }
  }
}
