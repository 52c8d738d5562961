/*
 * Panel for one channel: a name label, a button, and one widget for each child node that the
 * factory can build. The constructor adds all of them as children and keeps the widgets in order.
 * createScene stacks the widgets in a spaced column and combines it with the label and button in a
 * header-footer layout.
 */
package blob.mixer36;

import blob.scene5.Actor;
import blob.anim.Button;
import blob.factory.WidgetFactory;
import blob.widget2.Label;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.LinearLayout;
import blob.mixer34.Node2;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;

import java.util.ArrayList;
import java.util.List;

public final class MixerGroup extends ActorPanel {
   private final Label mixer;
   private final Button output;
   private final List<Actor> blocks = new ArrayList<>();

   public MixerGroup(ScreenManager context, Node2 channel, String name) {
      super(context);
      this.output = new Button(this.screenMgr);
      this.mixer = new Label(context, name);
      this.addChild(this.output);
      this.addChild(this.mixer);
      WidgetFactory factory = new WidgetFactory(context);

      // Only children with a binding that the factory can turn into a widget are shown
      for (Node2 child : channel.getChildren()) {
         Actor block;
         // The binding check comes first, so the factory is only asked about children that have a
         // default binding.
         if (child.getDefaultBinding() != null && (block = factory.createWidget(child)) != null) {
            this.blocks.add(block);
            this.addChild(block);
         }
      }

      if (this.blocks.isEmpty()) {
         // A channel with no buildable children hides the whole group.
         this.setVisible(false);
      }
   }

   @Override
   public final LayoutItem createScene() {
      LinearLayout column = new ColumnLayout(0, Metrics.spacing);

      for (Actor block : this.blocks) {
         column.addChild(block);
      }

      return (new HeaderFooterLayout(this.mixer, this.output, column.build())).build();
   }
}
