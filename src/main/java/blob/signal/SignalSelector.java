/*
 * Router panel with two sides. The output list (signal.group) picks which output item is being
 * edited, and the source list (signal.nodes) shows and changes where that output takes its signal
 * from. Three index models tie the sides together: stepIndexValue picks the output,
 * sourceIndexValue the source track, and channelIndexValue the channel within that track. Internal
 * updates carry a null payload and only resync the views. A non-null pick writes the output item's
 * indexes, with a confirmation dialog while visible. When +1 is on, a listener on the output can
 * then move to the next output.
 */
package blob.signal;

import blob.adapter2.DataAdapter;
import blob.control.LinkedSignalView;
import blob.control.SignalGroupView;
import blob.abs.ColumnLayout;
import blob.abs.LinearLayout2;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.adu.RouteHandler;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.Snapshot;
import blob.routing17.Track;
import blob.routing17.TrackList;
import blob.screen2.ScreenManager;
import blob.buttons.ToggleButton;
import blob.ui.Metrics;

import java.util.Iterator;

public final class SignalSelector extends SignalBlock implements DataListener {
   private final SignalGroupView outputPort;
   private final SignalGroupView sourcePort = new SignalGroupView(this.screenMgr, "Signal source", true);
   private final Model<Integer> sourceIndexValue = DataAdapter.of(0);
   private final Model<Integer> channelIndexValue = DataAdapter.of(0);
   private final Model<Integer> stepIndexValue = DataAdapter.of(0);
   /**
    * Set in refresh; ChannelListener indexes into it, so refresh must run before any step index
    * change.
    */
   private Track<Endpoint> signalList;
   /**
    * The output item being edited; the shared StepListener is attached to its primary index.
    */
   private Endpoint selectedItem;
   private Track<Item> selectedSignals;
   /**
    * Mirrors visibility and decides whether a route change asks for confirmation.
    */
   private boolean active;
   private final Model<Boolean> followOutputValue = DataAdapter.of(true);
   private final ToggleButton followOutputToggle = new ToggleButton(this.screenMgr, "Follow Output");
   private final Model<Boolean> stepEnabledValue = DataAdapter.of(false);
   private final ToggleButton plusOneToggle = new ToggleButton(this.screenMgr, "+1");
   /**
    * A single shared instance, so it can be removed from the previous output before being added to
    * the next one.
    */
   private final SignalSelector.StepListener stepSelector = new SignalSelector.StepListener();

   public SignalSelector(ScreenManager context, Snapshot signal) {
      super(context, signal);
      this.outputPort = new LinkedSignalView(context, "Output", signal.nodes);
      this.plusOneToggle.bindValue(this.stepEnabledValue);
      this.addChild(this.plusOneToggle);
      this.followOutputToggle.bindValue(this.followOutputValue);
      this.addChild(this.followOutputToggle);
      this.addChild(this.outputPort);
      this.addChild(this.sourcePort);
      this.sourceIndexValue.addListener(this);
      this.channelIndexValue.addListener(new SignalSelector.SelectionListener());
      this.stepIndexValue.addListener(new SignalSelector.ChannelListener());
      // Turning +1 on also turns Follow Output off and passes the same payload along; turning +1
      // off leaves Follow Output as it is.
      this.stepEnabledValue.addListener((enabled, payload) -> {
         if (enabled) {
            this.followOutputValue.setValue(Boolean.valueOf(false), payload);
         }

      });
   }

   @Override
   public final void refresh() {
      this.signalList = this.signal.group;
      TrackList tracks = new TrackList();
      tracks.add(this.signalList);
      // The output side shows only the group track, and its selection is bound to stepIndexValue.
      this.outputPort.setSignals(tracks, null, this.stepIndexValue);
      this.sourcePort.setSignals(this.signal.nodes, this.sourceIndexValue, this.channelIndexValue);
      // Forces ChannelListener to run for the current step index, which selects that output item
      // and syncs the source side.
      this.stepIndexValue.notifyChanged((Object)null);
   }

   @Override
   public final void onChecked(boolean checked) {
   }

   @Override
   public final void onVisibilityChanged(boolean visible) {
      this.active = visible;
   }

   @Override
   public final void onBoundsChanged() {
      // Rebuilt on every bounds change. The gap is twice the spacing, the two ports get weight 1
      // each, and the toggle column between them is given 0.2 with Metrics.sideWidth for both of
      // its other limits.
      LinearLayout2 layout = new LinearLayout2(1);
      layout.gap = Metrics.spacing * 2.0F;
      layout.addWeightedChild(this.outputPort, 1.0F);
      float width = Metrics.sideWidth;
      ColumnLayout column = new ColumnLayout(0, Metrics.spacing);
      column.addChild(this.followOutputToggle);
      column.addChild(this.plusOneToggle);
      layout.addConstrainedChild(column.build(), 0.2F, width, width);
      layout.addWeightedChild(this.sourcePort, 1.0F);
      layout.build();
      layout.layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
   }

   public final void selectSignal(Integer selected) {
      // The index must be a valid position in signal.nodes.
      this.selectedSignals = (Track)this.signal.nodes.get(selected.intValue());
      SignalSelector.Selection selection = this.findSelection();
      // If no route is found, the channel selection is left unchanged.
      if (selection != null) {
         if (selection.sourceIndex == selected.intValue()) {
            // If the output is currently routed from this track, its channel is highlighted;
            // otherwise -1 clears the channel. The null payload makes SelectionListener ignore the
            // update, so browsing tracks never reroutes.
            this.channelIndexValue.setValue(selection.channelIndex, (Object)null);
         } else {
            this.channelIndexValue.setValue(-1, (Object)null);
         }

      }
   }

   // Finds the source track and channel the selected output is currently routed from, or null
   final SignalSelector.Selection findSelection() {
      // Requires selectedItem to be set. Without a secondary index, the first child with a
      // matching index in any track wins, and sourceNum counts the tracks skipped before it.
      int expectedIndex = this.selectedItem.getPrimaryIndex().getValue().intValue();
      TrackList nodes = this.signal.nodes;
      int sourceNum = 0;
      if (this.selectedItem.getSecondaryIndex() == null) {
         Iterator tracks = nodes.iterator();

         while(tracks.hasNext()) {
            Track source = (Track)tracks.next();

            for(int c = 0; c < source.children.size(); ++c) {
               Item child;
               if ((child = (Item)source.children.get(c)).index == expectedIndex) {
                  return new SignalSelector.Selection(sourceNum, c, source, child);
               }
            }

            ++sourceNum;
         }

         return null;
      }

      // With a secondary index, only the track with that id is searched. Example: tracks with ids
      // 5 and 7, secondary 7 and primary 12, and the second track's children have indexes 10 and
      // 12, gives Selection(1, 1, that track, the child with index 12).
      int expectedTarget = this.selectedItem.getSecondaryIndex().getValue().intValue();
      Iterator tracks = nodes.iterator();

      while(tracks.hasNext()) {
         Track source = (Track)tracks.next();
         if (source.id == expectedTarget) {
            for(int c = 0; c < source.children.size(); ++c) {
               Item child;
               if ((child = (Item)source.children.get(c)).index == expectedIndex) {
                  return new SignalSelector.Selection(sourceNum, c, source, child);
               }
            }

            // The id matched but no channel did, so the search stops without trying later tracks.
            return null;
         }

         ++sourceNum;
      }

      return null;
   }

   @Override
   public final void dataChanged(Object value, Object payload) {
      this.selectSignal((Integer)value);
   }

   final class SelectionListener implements DataListener {
      private void onSourceSelected(Integer index, Object payload) {
         // Only user picks carry a payload; internal null-payload updates return here without
         // touching the route.
         if (payload != null) {
            Track sourceList = SignalSelector.this.selectedSignals;
            Item selectedItem = null;
            // -1 means no channel in the chosen track, so the first item flagged selected across
            // all tracks is used instead, and its own track becomes the source.
            if (index.intValue() == -1) {
               Iterator tracks = SignalSelector.this.signal.nodes.iterator();

               while(tracks.hasNext() && selectedItem == null) {
                  Track track = (Track)tracks.next();
                  Iterator items = track.children.iterator();

                  while(items.hasNext()) {
                     Item item;
                     if ((item = (Item)items.next()).selected) {
                        sourceList = track;
                        selectedItem = item;
                        break;
                     }
                  }
               }
            } else {
               selectedItem = SignalSelector.this.selectedSignals.children.get(index.intValue());
            }

            if (selectedItem != null) {
               SignalSelector.Selection selection;
               // While visible, the change is confirmed in a dialog that shows the current and new
               // route; while hidden, it is applied at once. If no current route is found, a
               // visible panel does nothing.
               if (SignalSelector.this.active) {
                  if ((selection = SignalSelector.this.findSelection()) == null) {
                     return;
                  }

                  // Effectively final copies so the Yes lambda can capture them.
                  Track<Item> finalSourceList = sourceList;
                  Item finalSelectedItem = selectedItem;
                  String signalName = Item.describeFlat(SignalSelector.this.selectedItem, SignalSelector.this.signalList);
                  RouteHandler.ChangeRouteDialog dialog = new RouteHandler.ChangeRouteDialog(SignalSelector.this.screenMgr, selection.source, selection.channel, finalSourceList, finalSelectedItem, signalName);
                  dialog.setPositiveButton("Yes", (v) -> {
                     this.applySelection(finalSourceList, finalSelectedItem);
                  });
                  dialog.setNegativeButton("No", null);
                  dialog.show();
               } else {
                  this.applySelection(sourceList, selectedItem);
               }

            }
         }
      }

      private void applySelection(Track<Item> sourceList, Item selectedItem) {
         if (SignalSelector.this.selectedItem.getSecondaryIndex() != null) {
            // The secondary index is written before the primary, so listeners on the primary see
            // the new track id already in place.
            SignalSelector.this.selectedItem.getSecondaryIndex().setValue(sourceList.id, this);
         }

         // Passing this as the payload sends the StepListener down its +1 path instead of a
         // resync.
         SignalSelector.this.selectedItem.getPrimaryIndex().setValue(selectedItem.index, this);
      }

      @Override
      public final void dataChanged(Object value, Object payload) {
         this.onSourceSelected((Integer)value, payload);
      }
   }

   final class StepListener implements DataListener {
      private void advance(Object payload) {
         // A non-null payload means the route was just changed by a pick.
         if (payload != null) {
            if (SignalSelector.this.stepEnabledValue.getValue().booleanValue()) {
               int size = SignalSelector.this.signalList.children.size();
               int nextIndex;
               // Example: with 4 outputs and step index 2, the index moves to 3; at index 3, 4 is
               // not below 4, so stepping stops at the last output.
               if ((nextIndex = SignalSelector.this.stepIndexValue.getValue().intValue() + 1) < size) {
                  SignalSelector.this.stepIndexValue.setValue(nextIndex, this);
               }
            }

         } else {
            SignalSelector.Selection selection;
            if ((selection = SignalSelector.this.findSelection()) == null) {
               return;
            }

            // Any other change to the output's route resyncs both source-side indexes. The null
            // payloads keep SelectionListener from routing again.
            SignalSelector.this.sourceIndexValue.setValue(selection.sourceIndex, (Object)null);
            SignalSelector.this.channelIndexValue.setValue(selection.channelIndex, (Object)null);
         }
      }

      @Override
      public final void dataChanged(Object value, Object payload) {
         Integer index = (Integer)value;
         this.advance(payload);
      }
   }

   final class ChannelListener implements DataListener {
      private void onChannelChanged(Integer index) {
         if (SignalSelector.this.selectedItem != null) {
            // Detaches the shared listener from the previous output, so only the current output's
            // route changes drive stepping or resync.
            SignalSelector.this.selectedItem.getPrimaryIndex().removeListener(SignalSelector.this.stepSelector);
         }

         // The index must be a valid position in the group's children.
         SignalSelector.this.selectedItem = SignalSelector.this.signalList.children.get(index.intValue());
         SignalSelector.this.selectedItem.getPrimaryIndex().addListener(SignalSelector.this.stepSelector);
         SignalSelector.Selection selection;
         // Following the output moves the source side to whichever track currently feeds it; that
         // change reaches selectSignal through sourceIndexValue's listener.
         if (SignalSelector.this.followOutputValue.getValue().booleanValue()) {
            if ((selection = SignalSelector.this.findSelection()) == null) {
               return;
            }

            SignalSelector.this.sourceIndexValue.setValue(selection.sourceIndex, (Object)null);
         } else {
            // Without following, the source track stays where it is and only its channel highlight
            // is recomputed for the new output.
            SignalSelector.this.selectSignal(SignalSelector.this.sourceIndexValue.getValue());
         }

      }

      @Override
      public final void dataChanged(Object value, Object payload) {
         this.onChannelChanged((Integer)value);
      }
   }

   /**
    * Result of findSelection: the source track's position in signal.nodes, the channel's position
    * among that track's children, and the two objects themselves.
    */
   static final class Selection {
      public final int sourceIndex;
      public final int channelIndex;
      public final Track<Item> source;
      public final Item channel;

      Selection(int sourceIndex, int channelIndex, Track<Item> source, Item channel) {
         this.sourceIndex = sourceIndex;
         this.channelIndex = channelIndex;
         this.source = source;
         this.channel = channel;
      }
   }
}
