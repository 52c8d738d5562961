/*
 * Builds a panel holding a fixed number of channel strips and fills each one from a track.
 * updateItems takes one entry per strip and binds the strip to that track's delay time and delay
 * switch, its preamp phase-invert flag if it has a preamp, and the entry's enabled flag. While
 * doing so it stores the delay-time model in the entry, so the entry's source() returns that model
 * afterwards. Each strip can also follow a selection model through setup, and its gear label opens
 * a delay popup for whichever level model it was bound to last.
 */
package blob.control;

import blob.element.LayoutItem;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.containers.Panel;
import blob.buttons.ToggleButton;
import blob.adapter2.DataAdapter;
import blob.aec.BarSlider;
import blob.anim.Button;
import blob.popup.AbstractPopup;
import blob.popup.DelayPanel;
import blob.chain.BindingSelector;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.routing17.Item;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.widget2.Indicator;
import blob.widget3.ActorPanel;
import blob.widgets.TextLabel;

import java.util.List;

public class ChannelGroup extends Panel {
   /**
    * One strip per slot, all created in the constructor; the array length fixes how many entries
    * updateItems reads.
    */
   public final ChannelItem[] groups;

   public ChannelGroup(ScreenManager screenManager, String title, int count) {
      super(screenManager, title, false);
      this.groups = new ChannelItem[count];

      for(int i = 0; i < count; ++i) {
         ChannelItem item = new ChannelItem(screenManager);
         this.addChild(item);
         this.groups[i] = item;
      }

   }

   /**
    * Reads entries 0 to groups.length - 1, so the list must hold at least as many entries as there
    * are strips; a shorter list throws IndexOutOfBoundsException.
    */
   public final void updateItems(List<ItemEntry<Float>> entries) {
      for(int i = 0; i < this.groups.length; ++i) {
         Model phase = null;
         ItemEntry entry;
         Track track = (entry = entries.get(i)).source;
         ChannelItem item;
         (item = this.groups[i]).indicator.setText(track.toString());
         item.indicator.setBinding(track.config.color);
         // A track without a preamp leaves phase null, and that null is what the strip's phase
         // toggle receives.
         if (track.preamp != null) {
            phase = track.preamp.invert;
         }

         // Stored in the entry before binding, so the entry's source() returns the delay-time
         // model once this loop has run.
         entry.value = track.delay.time;
         // The strip's level slider drives the delay time, its mute toggle drives the delay on
         // flag, and its link label shows the entry's enabled flag.
         item.bindTrack(entry.value, track.delay.on, phase, entry.enabled, track);
      }

   }

   /**
    * Pairs a track with an enabled flag and serves them as a chain source; the value model is
    * filled in by updateItems.
    */
   public static final class ItemEntry<T> implements BindingSelector.ChainSource<T> {
      final Track source;
      final Model<Boolean> enabled;
      /**
       * Null until updateItems has processed this entry, so source() returns null before then.
       */
      Model<T> value;

      public ItemEntry(Track source, DataAdapter enabled) {
         this.source = source;
         this.enabled = enabled;
      }

      @Override
      public final Model<T> source() {
         return this.value;
      }

      @Override
      public final Model<Boolean> enabledFlag() {
         return this.enabled;
      }
   }

   public static final class ChannelItem extends ActorPanel implements ClickListener, DataListener {
      public final Indicator indicator;
      /**
       * Field initializers run after the super constructor returns, so screenMgr is already set
       * when these widgets are created.
       */
      private final BarSlider gainSlider = new BarSlider(this.screenMgr);
      private final BarSlider levelSlider = new BarSlider(this.screenMgr);
      private final ToggleButton muteToggle = new ToggleButton.TextToggle(this.screenMgr);
      private final ToggleButton phaseToggle = new ToggleButton(this.screenMgr, "Ø");
      private final TextLabel gearLabel = new TextLabel(this.screenMgr, "gear", "");
      private final TextLabel linkLabel = new TextLabel(this.screenMgr, "link", "");
      private final Button button = new Button(this.screenMgr);
      private Item[] items;
      private Model<Integer> selectionModel;
      private Model<Float> levelModel;

      ChannelItem(ScreenManager screenManager) {
         super(screenManager);
         this.indicator = new Indicator(screenManager, "");
         // The link label stays hidden here; setup and bindTrack only bind it to a model.
         this.linkLabel.view.setVisible(false);
         // Clicking the gear label calls onClick on this strip, which opens the delay popup.
         this.gearLabel.onClickListener = this;
         this.addChild(this.button);
         this.addChild(this.gainSlider);
         this.addChild(this.levelSlider);
         this.addChild(this.muteToggle);
         this.addChild(this.phaseToggle);
         this.addChild(this.indicator);
         this.addChild(this.gearLabel);
         this.addChild(this.linkLabel);
      }

      /**
       * Binds the levels first, then registers for selection changes, then applies the current
       * selection once so the strip is filled before the first change arrives.
       */
      public final void setup(Item[] items, Model<Integer> selection, Model<Float> level, Model<Boolean> mute, Model<Boolean> phase, Model<Boolean> linked) {
         this.items = items;
         this.selectionModel = selection;
         this.bindLevels(level, mute, phase);
         selection.addListener(this);
         this.refreshFrom(selection.getValue());
         this.linkLabel.bind(linked);
      }

      /**
       * Binds the strip to one fixed track without listening to any selection model, so dispose
       * has no listener to remove for this path.
       */
      public final void bindTrack(Model<Float> level, Model<Boolean> mute, Model<Boolean> phase, Model<Boolean> linked, Track track) {
         this.bindLevels(level, mute, phase);
         this.setTrack(track);
         this.linkLabel.bind(linked);
      }

      /**
       * Also remembers the level model, because onClick hands it to the delay popup; until this
       * has run, that model is null.
       */
      private void bindLevels(Model<Float> level, Model<Boolean> mute, Model<Boolean> phase) {
         this.levelModel = level;
         this.levelSlider.attachSource(level);
         this.muteToggle.setStateValue(mute);
         this.phaseToggle.setStateValue(phase);
      }

      @Override
      public final void dispose() {
         super.dispose();
         // Clears the reference after removing the listener, so a second dispose call skips this
         // step.
         if (this.selectionModel != null) {
            this.selectionModel.removeListener(this);
            this.selectionModel = null;
         }

      }

      @Override
      public final LayoutItem createScene() {
         LinearLayout sliders;
         (sliders = new HorizontalLayout(0, Metrics.spacing)).addChild(this.gainSlider);
         sliders.addChild(this.levelSlider);
         LinearLayout column;
         (column = new ColumnLayout(0, Metrics.spacing)).addChild(sliders.build());
         LinearLayout buttons = new HorizontalLayout(0, Metrics.spacing);
         this.phaseToggle.setPreferredWidth(Metrics.controlSize * 0.5F);
         buttons.addChild(this.phaseToggle);
         this.muteToggle.setPreferredWidth(Metrics.controlSize * 0.5F);
         buttons.addChild(this.muteToggle);
         this.gearLabel.setPreferredWidth(Metrics.controlSize * 0.5F);
         buttons.addChild(this.gearLabel);
         this.linkLabel.setPreferredWidth(Metrics.controlSize * 0.5F);
         buttons.addChild(this.linkLabel);
         column.addChild(buttons.build());
         // The indicator sits on top, the button at the bottom, and the middle column holds the
         // slider row above a row of four buttons, each half a control wide.
         return (new HeaderFooterLayout(this.indicator, this.button, column.build())).build();
      }

      /**
       * The selection is used as an index into items and must lie between 0 and items.length - 1.
       * A null selection fails when it is unboxed.
       */
      private void refreshFrom(Integer selection) {
         this.gainSlider.dispose();
         Item item;
         // An item with no source hides the gain slider. Otherwise the slider is attached to that
         // track's main-mix fader and titled with the track's name.
         if ((item = this.items[selection]).source == null) {
            this.gainSlider.setVisible(false);
         } else {
            this.setTrack(item.source);
            this.gainSlider.getTitleLabel().setText(item.source.toString());
         }
      }

      private void setTrack(Track track) {
         this.gainSlider.attachSource(track.mainMix.fader);
      }

      @Override
      public final void onClick(int id) {
         AbstractPopup popup;
         ((DelayPanel)(popup = new DelayPanel(this.screenMgr))).bindDelay(this.levelModel);
         popup.show();
      }

      @Override
      public final void dataChanged(Object newValue, Object oldValue) {
         // Listens only to the selection model registered in setup, so the new value is an Integer
         // index.
         this.refreshFrom((Integer)newValue);
      }
   }
}
