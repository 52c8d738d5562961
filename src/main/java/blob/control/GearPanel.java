/*
 * Shows the routing of one insert slot in two text lines. The bottom line describes where the
 * slot's processor is routed. The top line joins, with "/", a description of where each of the
 * slot's source descriptors is connected. bind registers this panel on the primary-index model of
 * the processor and of each source, and any change there rebuilds both lines. The top line is
 * hidden when there are no sources, and the layout is rebuilt then. dispose removes the same
 * listeners.
 */
package blob.control;

import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.LinearLayout;
import blob.mixer37.MixerBase;
import blob.mixer13.InsertSlot;
import blob.model3.DataListener;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.Match;
import blob.routing17.Routable;
import blob.routing17.TrackList;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.ui.tabs.LabelWidget;
import blob.ui.tabs.Spacer;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

public final class GearPanel extends ActorPanel implements DataListener {
   private TrackList<Endpoint> channels;
   private TrackList<Item> signals;
   /**
    * Starts empty, so dispose and updateLabels work even if bind never ran.
    */
   private Routable[] sources = new Routable[0];
   private Routable selected;
   private final LabelWidget upperWidget = new LabelWidget(this.screenMgr);
   private final LabelWidget lowerWidget = new LabelWidget(this.screenMgr);
   private final Label topDisplay = new Label(this.screenMgr, "", 1);
   private final Label bottomDisplay = new Label(this.screenMgr, "", 1);

   public GearPanel(ScreenManager screenManager) {
      super(screenManager);
      this.setPreferredWidth(Metrics.scale * 150.0F);
      this.setPreferredHeight(Metrics.rowHeight);
      this.upperWidget.setStyle(1);
      this.lowerWidget.setStyle(0);
      this.addChild(this.topDisplay);
      this.addChild(this.bottomDisplay);
      this.addChild(this.upperWidget);
      this.addChild(this.lowerWidget);
   }

   /**
    * Must run before the panel is shown. updateLabels reads signals and selected, which only this
    * method sets.
    */
   public final void bind(InsertSlot slot, MixerBase<?> mixer) {
      this.selected = slot.processor;
      this.signals = slot.getRouteMap();
      this.selected.getPrimaryIndex().addListener(this);
      this.sources = slot.getDescriptors();
      // The target list is only looked up when there are sources. updateLabels reads channels only
      // inside its loop over sources, so a null channels is never used.
      if (this.sources.length > 0) {
         this.channels = mixer.createLinker().findTargetsFor(slot);
      }

      Routable[] sources;
      int count = (sources = this.sources).length;

      for (int i = 0; i < count; ++i) {
         Routable source = sources[i];
         source.getPrimaryIndex().addListener(this);
      }

      // Fills the labels once now; later refreshes come through dataChanged.
      this.updateLabels();
   }

   /**
    * Rebuilds the layout from scratch on each call, leaving out the top display while it is
    * hidden.
    */
   @Override
   public final void onBoundsChanged() {
      this.upperWidget.setPreferredSize(Metrics.scale * 10.0F, Metrics.scale * 15.0F);
      this.lowerWidget.setPreferredSize(Metrics.scale * 10.0F, Metrics.scale * 15.0F);
      DockLayout dock = new DockLayout(Metrics.spacing);
      LinearLayout column;
      (column = new ColumnLayout(4, Metrics.spacing)).addChild(new Spacer(this.screenMgr));
      column.addChild(this.upperWidget);
      column.addChild(new Spacer(this.screenMgr));
      column.addChild(this.lowerWidget);
      column.addChild(new Spacer(this.screenMgr));
      dock.setLeft(column.build());
      LinearLayout displays;
      (displays = new ColumnLayout(2, Metrics.spacing)).crossSizeMode = 1;
      if (this.topDisplay.isVisible()) {
         displays.addChild(this.topDisplay);
      }

      displays.addChild(this.bottomDisplay);
      dock.center = displays.build();
      dock.build().layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
   }

   private void updateLabels() {
      StringBuilder builder = new StringBuilder();

      // Each source adds either its description or "Unknown". For two sources where only the first
      // is found, the text is the first description, then "/Unknown".
      for(int i = 0; i < this.sources.length; ++i) {
         if (i > 0) {
            builder.append("/");
         }

         Routable source = this.sources[i];
         Match<? extends Item> match = this.channels.find(source.getPrimaryIndex(), source.getSecondaryIndex());
         if (match == null) {
            builder.append("Unknown");
         } else {
            builder.append(Item.describe(match.item, match.group));
         }
      }

      this.topDisplay.setText(builder.toString());
      Match<? extends Item> match;
      if ((match = this.signals.find(this.selected.getPrimaryIndex(), this.selected.getSecondaryIndex())) == null) {
         this.bottomDisplay.setText("Unknown");
      } else {
         String text = Item.describe(match.item, match.group);
         this.bottomDisplay.setText(text);
      }

      boolean hasSources;
      // The builder is empty only when there are no sources, so the top line shows exactly when at
      // least one source exists. The layout is redone only if the visibility flips and the panel
      // already has a width.
      if ((hasSources = builder.length() > 0) != this.topDisplay.isVisible()) {
         this.topDisplay.setVisible(hasSources);
         if (this.boundsWidth > 0.0F) {
            this.onBoundsChanged();
         }
      }

   }

   @Override
   public final void dispose() {
      super.dispose();
      // Guarded because selected stays null when bind was never called.
      if (this.selected != null) {
         this.selected.getPrimaryIndex().removeListener(this);
      }

      Routable[] sources;
      int count = (sources = this.sources).length;

      for(int i = 0; i < count; ++i) {
         Routable source = sources[i];
         source.getPrimaryIndex().removeListener(this);
      }

   }

   @Override
   public final void dataChanged(Object newValue, Object oldValue) {
      // The new index is not used; both lines are recomputed from the current models.
      Integer index = (Integer)newValue;
      this.updateLabels();
   }
}
