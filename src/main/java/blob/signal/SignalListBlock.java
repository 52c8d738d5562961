/*
 * Shows the snapshot's tracks in a ListSelectionView sized by the number of labels. refresh wraps
 * each of the snapshot's links in a RouteHandler and gives them to the view along with the labels.
 * Bounds, visibility and checked changes are forwarded straight to the view.
 */
package blob.signal;

import blob.adu.RouteHandler;
import blob.routing17.Routable;
import blob.routing17.Snapshot;
import blob.routing17.TrackList;
import blob.selection.ListSelectionView;
import blob.screen2.ScreenManager;

import java.util.ArrayList;
import java.util.List;

public final class SignalListBlock extends SignalBlock {
   private final ListSelectionView signalView;
   private final List<String> labels;

   public SignalListBlock(ScreenManager context, Snapshot selection) {
      super(context, selection);
      TrackList signals = selection.nodes;
      // pruneEmpty acts on the snapshot's own node list, not a copy, so anything else reading
      // selection.nodes sees the pruned list.
      signals.pruneEmpty();
      this.labels = selection.labels;
      this.signalView = new ListSelectionView(context, this.labels.size());
      this.signalView.setTracks(signals);
      this.addChild(this.signalView);
   }

   @Override
   public final void refresh() {
      // Handlers are rebuilt from the current links on every call, so the view shows the
      // snapshot's state at the time of the refresh.
      List<Routable> routes = this.signal.links;
      List<RouteHandler> handlers = new ArrayList<>();

      for (Routable route : routes) {
         handlers.add(new RouteHandler(route));
      }

      this.signalView.setItems(handlers);
      this.signalView.setItemNames(this.labels);
   }

   @Override
   public final void onBoundsChanged() {
      this.signalView.layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
   }

   @Override
   public final void onVisibilityChanged(boolean visible) {
      this.signalView.onVisibilityChanged(visible);
   }

   @Override
   public final void onChecked(boolean checked) {
      this.signalView.onChecked(checked);
   }
}
