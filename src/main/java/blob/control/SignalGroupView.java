/*
 * Shows one signal group, chosen by index from a track list, inside a swappable content widget.
 * setSignals builds a named choice for each track and, when a first-index model is given, shows a
 * header with a title and a selector, and listens to that model. Each change of the index disposes
 * the content widget and populates it again with the chosen track, the second-index model and the
 * console mixer, then redoes the layout. Without a first-index model the header is hidden and
 * index 0 is shown.
 */
package blob.control;

import blob.abs.DockLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.selectors.SignalBase;
import blob.choice2.ChoiceGroup;
import blob.channelmode.ChannelModeFactory;
import blob.anim.Button;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.routing17.Item;
import blob.routing17.Track;
import blob.routing17.TrackList;
import blob.screen2.ScreenManager;
import blob.timing2.SyncRunnable;
import blob.ui.Metrics;
import blob.util.Supplier;
import blob.widget2.Label;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;

public class SignalGroupView extends ActorPanel implements DataListener {
   protected TrackList<? extends Item> signalList;
   protected Model<Integer> firstIndex;
   protected Model<Integer> secondIndex;
   protected Track<? extends Item> currentSignal;
   private final SignalBase routeHandle;
   private final Label labelView;
   private final Button hintView = new Button(this.screenMgr);
   protected final SignalGroupBase<?> signalWidget;

   /**
    * The content widget comes from a ChannelModeFactory built with the given enabled flag.
    */
   public SignalGroupView(ScreenManager screenManager, String title, boolean enabled) {
      this(screenManager, title, () -> {
         return new ChannelModeFactory(screenManager, enabled);
      });
   }

   public SignalGroupView(ScreenManager screenManager, String title, Supplier<SignalGroupBase<?>> widgetSupplier) {
      super(screenManager);
      this.signalWidget = widgetSupplier.get();
      this.labelView = new Label(screenManager, title);
      // Opening the selector's dialog shows the signal-group chooser whatever index is passed.
      this.routeHandle = new SignalBase(screenManager, title) {
         @Override
         public final void showDialog(int index) {
            SignalGroupView.this.showSignalGroup();
         }
      };
      this.addChild(this.hintView);
      this.addChild(this.routeHandle);
      this.addChild(this.signalWidget);
      this.addChild(this.labelView);
   }

   /**
    * Needs setSignals to have run first, because it uses signalList and firstIndex.
    */
   protected final void showSignalGroup() {
      (new ChoiceGroup(this.screenMgr, "Signal group", this.signalList, this.firstIndex)).show();
   }

   public final void setSignals(TrackList<? extends Item> signals, Model<Integer> first, Model<Integer> second) {
      this.secondIndex = second;
      this.signalList = signals;
      Holder[] choices = new Holder[signals.size()];

      // Choice i carries the name of track i and the value i, so selecting a choice sets the index
      // of that track.
      for(int i = 0; i < signals.size(); ++i) {
         choices[i] = Holder.of(signals.get(i).name, i);
      }

      if ((this.firstIndex = first) != null) {
         this.routeHandle.bindItems(first, choices);
         first.addListener(this);
         this.applySelection(first.getValue());
      } else {
         // The list must hold at least one track, since index 0 is loaded here.
         this.labelView.setVisible(false);
         this.routeHandle.setVisible(false);
         this.applySelection(0);
      }
   }

   @Override
   public final void dispose() {
      super.dispose();
      if (this.firstIndex != null) {
         this.firstIndex.removeListener(this);
      }

   }

   @Override
   public void onBoundsChanged() {
      DockLayout dock = new DockLayout(0.0F);
      // The header row is only laid out while the selector is visible, which is the case only when
      // a first-index model was given.
      if (this.routeHandle.isVisible()) {
         this.routeHandle.setPreferredWidth(Metrics.controlSize * 2.0F);
         LinearLayout header;
         (header = new HorizontalLayout(0, 0.0F)).addChild(this.labelView);
         header.addChild(this.routeHandle);
         dock.setTop((new PairLayout((new PaddedNode(header.build())).build(), this.hintView)).build());
      }

      dock.center = this.signalWidget;
      dock.layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
   }

   private void applySelection(Integer selection) {
      (new SyncRunnable(() -> {
         this.signalWidget.dispose();
         this.currentSignal = this.signalList.get(selection.intValue());
         MixerBase mixer = (new AssetRefs(this.screenMgr)).sounds.console;
         this.signalWidget.populate(this.currentSignal, this.secondIndex, mixer);
         this.onBoundsChanged();
      })).runAndWait();
   }

   @Override
   public void dataChanged(Object newValue, Object oldValue) {
      this.applySelection((Integer)newValue);
   }
}
