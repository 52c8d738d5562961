package blob.buttons;

import blob.mixer31.MixerColor;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.widget2.Label;

/**
 * Colour bar whose colour follows an integer model mapped through the model's info list.
 */
public class ValueButton extends ColorBarButton {
  private Model<Integer> boundValue;
  private final ValueObserver observer = new ValueObserver();
  /** Second line of text under the caption; hidden while empty. */
  private final Label subtitle = new Label(screenMgr, "", 0, 0);
  /** Whether the bound value shows through the colour bar. */
  private boolean valueShown = true;

  public ValueButton(ScreenManager game, String caption) {
    super(game, caption);
  }

  public final void bindValue(Model<Integer> model) {
    // A null model resets the button instead of binding.
    if (model == null) {
      reset();
      return;
    }
    unbindValue();
    boundValue = model;
    // Any earlier model has its observer removed before the new one is bound.
    boundValue.addListener(observer);
    observer.apply(boundValue.getValue());
  }

  /** Same as bindValue (the name the item panels bind an item's colour model by). */
  public final void bindColor(Model<Integer> model) {
    bindValue(model);
  }

  /** Drops the bound colour model and blanks the colour bar. */
  public final void clearColorBinding() {
    unbindValue();
    reset();
  }

  /** Shows the model's text as the caption. */
  public final void setLabelSource(Model<String> source) {
    bindLabel(source);
  }

  /** Sets the second text line; null or empty hides it. */
  public final void setSubtitle(String text) {
    subtitle.setText(text == null ? "" : text);
    subtitle.setVisible(text != null && !text.isEmpty());
    layoutLabel();
  }

  /** Shows or hides the bound value; while hidden the colour bar stays blank. */
  public final void setValueShown(boolean shown) {
    valueShown = shown;
    if (!shown) {
      reset();
    } else if (boundValue != null) {
      observer.apply(boundValue.getValue());
    }
  }

  @Override
  protected void layoutLabel() {
    super.layoutLabel();
    if (subtitle.isVisible()) {
      // The caption keeps the upper half and the subtitle takes the lower half.
      float half = label.boundsHeight * 0.5F;
      subtitle.layout(label.originX, label.originY + half, label.boundsWidth, half);
      label.layout(label.originX, label.originY, label.boundsWidth, half);
    }
  }

  @Override
  public void draw(BatchRenderer renderer, float parentAlpha) {
    super.draw(renderer, parentAlpha);
    if (enabled && subtitle.isVisible()) {
      subtitle.draw(renderer, parentAlpha);
    }
  }

  @Override
  public void dispose() {
    super.dispose();
    unbindValue();
    subtitle.dispose();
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
      if (!valueShown) {
        return;
      }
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
