/*
 * An IndexedAction whose menu is built from the console's current scene controller. The menu node
 * is keyed "action", labeled with the controller's plural name, and holds the commands plus load
 * items numbered from 1. Its readConfig also accepts an index stored under "type".
 */
package blob.showaction;

import blob.settings3.ItemList;
import blob.devson.JsonObject;
import blob.menu.MenuNode;
import blob.mixer37.MixerBase;
import blob.mixservice.ServiceContext;
import blob.scene2.SceneController;

public final class ShowAction extends IndexedAction {
   public ShowAction(ServiceContext serviceContext) {
      super("show", serviceContext);
   }

   @Override
   public final ItemList<MenuNode> createResults() {
      ItemList results = super.createResults();
      MixerBase console;
      // Without a channel navigator, only the base menu entries are returned.
      if ((console = this.context.getConsole()).channelDsp == null) {
         return results;
      } else {
         SceneController scene;
         MenuNode node = MenuNode.create((scene = console.channelDsp.getCurrentScene()).getPluralName());
         MenuNode actionNode = node;
         node.key = "action";
         actionNode.counter = 1;
         addItems(actionNode, 1, scene.getSlots());
         results.add(actionNode);
         return results;
      }
   }

   @Override
   public final void readConfig(JsonObject config, boolean full) {
      super.readConfig(config, full);
      // A stored "type" value takes precedence over the "action" index
      int type;
      // A stored type of -1 looks the same as a missing key, so it leaves the index that was read
      // from "action".
      if ((type = config.getInt("type", -1)) != -1) {
         this.index = type;
      }

   }
}
