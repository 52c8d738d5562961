/*
 * A toggle with its label hidden that draws a TabArrow actor over its background.
 */
package blob.buttons;

import blob.renderer.BatchRenderer;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.ui.tabs.TabArrow;

public final class Slider extends ToggleButton {
  private final Actor arrow;

  public Slider(ScreenManager game, int index, TabArrow arrow) {
    super(game, "");
    clickIndex = index;
    this.arrow = arrow;
    label.setVisible(false);
  }

  @Override
  public final void onBoundsChanged() {
    menuStyle.layout(originX, originY, boundsWidth, boundsHeight);
    float halfWidth = boundsWidth * 0.5F;
    float halfHeight = boundsHeight * 0.5F;
    // Worked: bounds 40 by 20 at 0,0 place the arrow, 20 by 10, at 10,5, which centres it.
    float centerX = originX + (halfWidth * 0.5F);
    float centerY = originY + (halfHeight * 0.5F);
    arrow.layout(centerX, centerY, halfWidth, halfHeight);
  }

  @Override
  public final void draw(BatchRenderer renderer, float parentAlpha) {
    super.draw(renderer, parentAlpha);
    // The arrow is drawn after the base so it sits on top.
    arrow.draw(renderer, parentAlpha);
  }
}
