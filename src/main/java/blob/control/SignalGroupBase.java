/*
 * Provides the base for a scrolling group widget that turns each child of a track into an item
 * made by the subclass. populate fills the scroll pane with a label button followed by one item
 * per child, and keeps those items in order. layout flows the items into rows at the given width
 * and uses the measured size to set this widget's position and height. populate has to run before
 * layout, or no items are laid out.
 */
package blob.control;

import blob.abs.FlowLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.panels.ItemBinder;
import blob.scene5.Actor;
import blob.anim.Button;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.routing17.Item;
import blob.routing17.Track;
import blob.screen2.ScreenManager;
import blob.scroll.ScrollPane;
import blob.scroll.ScrollPaneY;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;

public abstract class SignalGroupBase<T extends Actor & ItemBinder> extends ActorPanel {
   private final Button labelView = new Button(this.screenMgr);
   private Actor[] items = new Actor[0];
   private final ScrollPane layoutPanel = new ScrollPaneY(this.screenMgr);

   public SignalGroupBase(ScreenManager screenManager) {
      super(screenManager);
      this.addChild(this.layoutPanel);
   }

   /**
    * Creates, binds, adds and records one item per child, with indices starting at 0, so items[i]
    * belongs to the i-th child. The previous items array is replaced as a whole.
    */
   public final void populate(Track<? extends Item> group, Model<Integer> selection, MixerBase<?> mixer) {
      this.layoutPanel.clearSelection();
      this.layoutPanel.addChild(this.labelView);
      int index = 0;
      Actor[] created = new Actor[group.children.size()];

      for (Item child : group.children) {
         ItemBinder binder;
         (binder = this.createItem(this.screenMgr, selection, index)).bind(child, null, index, mixer);
         this.layoutPanel.addChild((Actor)binder);
         created[index++] = (Actor)binder;
      }

      this.items = created;
   }

   /**
    * Subclasses return a new item for the given index; the same selection model is passed to every
    * item of one populate call.
    */
   protected abstract T createItem(ScreenManager screenManager, Model<Integer> selection, int index);

   @Override
   public final void layout(float x, float y, float width, float height) {
      FlowLayout flow = new FlowLayout();
      Actor[] items;
      int count = (items = this.items).length;

      for(int i = 0; i < count; ++i) {
         Actor item = items[i];
         flow.addChild(item);
      }

      // Rows are broken at the full given width before the flow and the label are paired.
      flow.splitIntoRows(width);
      PairLayout pair;
      (pair = new PairLayout(new PaddedNode(flow.build()).build(), this.labelView)).build();
      // measured with an effectively unbounded height
      pair.layout(x, y, width, 10000.0F);
      this.position.x = pair.getBytes().x;
      // The height is the flow's measured y plus one spacing on each side. boundsHeight takes this
      // value, not the height passed in.
      this.position.y = flow.getBytes().y + Metrics.spacing * 2.0F;
      this.layoutPanel.layout(x, y, width, height);
      this.originX = x;
      this.originY = y;
      this.boundsWidth = width;
      this.boundsHeight = this.position.y;
   }
}
