/*
 * Makes a signal-group widget whose items are slider panels for the console mixer over a fixed
 * route list. Each panel's state is tied to the shared selection model and to that panel's index
 * through IntMatchBinding.
 */
package blob.control;

import blob.panels.PanelBase;
import blob.panels.SliderPanel;
import blob.base2.IntMatchBinding;
import blob.model3.Model;
import blob.routing17.Item;
import blob.routing17.TrackList;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class RouteView extends SignalGroupBase {
   private final TrackList<Item> routeSource;

   public RouteView(ScreenManager screenManager, TrackList<Item> routeSource) {
      super(screenManager);
      this.routeSource = routeSource;
   }

   /**
    * The mixer comes from a new AssetRefs on every call; the route list is the one given to the
    * constructor.
    */
   private SliderPanel createPanel(ScreenManager screenManager, Model<Integer> selection, int index) {
      AssetRefs assets = new AssetRefs(screenManager);
      SliderPanel panel;
      (panel = new SliderPanel(screenManager, assets.sounds.console, this.routeSource)).setStateValue(new IntMatchBinding(selection, index));
      return panel;
   }

   @Override
   protected final PanelBase createItem(ScreenManager screenManager, Model selection, int index) {
      return this.createPanel(screenManager, selection, index);
   }
}
