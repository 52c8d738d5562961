/*
 * Panel whose layout and reported bounds follow an optional content item once it is set, and fall
 * back to the base panel otherwise.
 */
package blob.connect;

import blob.widget3.ActorPanel;
import blob.annotation.MethodMarker;
import blob.screen2.ScreenManager;
import blob.scene5.Actor;
import blob.geom.Rect;
import blob.abs.LayoutProvider;
import blob.element.LayoutItem;

public final class ConnectionPanel extends ActorPanel {
  public LayoutItem content;

  public ConnectionPanel(ScreenManager context) {
    super(context);
  }

  @Override
  public final void onBoundsChanged() {
    // Lays out content once it is set; until then the base bounds apply.
    if (content != null) {
      content.layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
    }
  }

  @Override
  public final Rect getBounds() {
    if (this.content != null) {
      ((LayoutProvider) this.content).build();
      return this.content.getBounds();
    } else {
      return super.getBounds();
    }
  }

  @Override
  @MethodMarker
  public final void addChild(Actor child) {
    super.addChild(child);
  }
}
