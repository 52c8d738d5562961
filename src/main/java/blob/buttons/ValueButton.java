package blob.buttons;

import blob.mixer31.MixerColor;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.screen2.ScreenManager;

/**
 * Colour bar whose colour follows an integer model mapped through the model's info list.
 */
public class ValueButton extends ColorBarButton {
  private Model<Integer> boundValue;
  private final ValueObserver observer = new ValueObserver();

  public ValueButton(ScreenManager game, String caption) {
    super(game, caption);
  }

  public final void bindValue(Model<Integer> model) {
    // A null model resets the button instead of binding.
    if (model == null) {
      reset();
      return;
    }
    boundValue = model;
    // Any earlier model keeps this observer until unbindValue or dispose removes it.
    boundValue.addListener(observer);
    observer.apply(boundValue.getValue());
  }

  @Override
  public void dispose() {
    super.dispose();
    unbindValue();
  }

  protected final void unbindValue() {
    if (boundValue != null) {
      boundValue.removeListener(observer);
      boundValue = null;
    }
  }

  final class ValueObserver implements DataListener {
    private ValueObserver() {
    }

    public final void apply(Integer selected) {
      MixerColor desc = (MixerColor) boundValue.getInfo().getChoice(selected.intValue());
      // Indexes with no entry leave the colour unchanged.
      if (desc == null) {
        return;
      }
      setColor(desc.key);
    }

    @Override
    public final void dataChanged(Object oldValue, Object newValue) {
      // Applies oldValue, so the colour follows the first argument the model passes.
      apply((Integer) oldValue);
    }
  }
}
