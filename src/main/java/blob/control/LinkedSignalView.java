/*
 * Makes a signal-group view whose content widget is a RouteView over the given route list; the
 * supplier is called once, by the parent constructor.
 */
package blob.control;

import blob.routing17.Item;
import blob.routing17.TrackList;
import blob.screen2.ScreenManager;

public final class LinkedSignalView extends SignalGroupView {
   public LinkedSignalView(ScreenManager screenManager, String title, TrackList<Item> routes) {
      super(screenManager, title, () -> {
         return new RouteView(screenManager, routes);
      });
   }
}
