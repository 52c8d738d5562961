/*
 * A popup for browsing and managing mixer presets. A row of group toggles writes the chosen group
 * id into presetIndex. A listener on that model refilters the slot list to slots whose channel
 * matches, then rebuilds the option toggles for that group on the main thread. Row callbacks from
 * the grid open confirmation dialogs that load, overwrite or delete a slot through the
 * PresetManager, while the Add menu command or an empty row opens a naming dialog. Loading,
 * overwriting and naming pass the track's route index to the service.
 */
package blob.preset.ui;

import blob.base2.IntMatchBinding;
import blob.track.Track;
import blob.model3.Model;
import blob.popup.OptionPopup;
import blob.popup.MessageDialog;
import blob.popup.AbstractPopup;
import blob.dialog.InputDialog;
import blob.anim.Button;
import blob.containers.Panel;
import blob.widget2.Label;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.observable.FilteredList;
import blob.observable.ObservableList;
import blob.menu3.MenuItem;
import blob.ui.Metrics;
import blob.mixer37.MixerBase;
import blob.show.PresetGroup;
import blob.show.PresetManager;
import blob.show.Slot;
import blob.model.AbstractRowModel;
import blob.model.RowEntry;
import blob.grid.Column;
import blob.grid.GridTable;
import blob.grid.RowListener;
import blob.render.RenderTask;
import blob.toggles.Toggle;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.validation.Validator;
import blob.data.Values;

import java.util.ArrayList;
import java.util.List;

public final class PresetBrowser extends AbstractPopup implements RowListener {
   private final GridTable<RowEntry<Slot>> presetList;
   private final PresetManager presetService;
   /**
    * Holds the id of the selected preset group, not an array position; it drives the toggles, the
    * list filter and the option panel.
    */
   private final Model<Integer> presetIndex;
   private final PresetGroup[] presetEntries;
   private final Toggle[] scopes;
   private final ScopeList scopeList;
   private final Track mixerContext;
   private final Button typeKnob;
   private final Label typeSelector;

   public PresetBrowser(ScreenManager context, Track mixerContext, MixerBase<?> msx, int defaultIndex) {
      super(context);
      this.presetList = new GridTable<>(context);
      this.typeKnob = new Button(context);
      this.typeSelector = new Label(context, "Type");
      this.presetIndex = Values.create(0);
      this.scopeList = new ScopeList(context);
      this.setTitle("Mixer Presets");
      this.mixerContext = mixerContext;
      // Set before computeBounds, so the first filter pass and option pass already use
      // defaultIndex.
      this.presetIndex.setValue(defaultIndex, this);
      this.presetService = msx.locator.get(PresetManager.class);
      this.presetEntries = this.presetService.groups();
      this.addChild(this.typeKnob);
      this.addChild(this.typeSelector);
      this.addChild(this.scopeList);
      // The groups fetched above fix the number of scope toggles for the popup's lifetime.
      this.scopes = new Toggle[this.presetEntries.length];
      int i = 0;

      for(int n = this.presetEntries.length; i < n; ++i) {
         PresetGroup preset = this.presetEntries[i];
         Toggle scope = new Toggle(context, preset.title);
         // Each toggle carries its group's id, which computeBounds later uses as its match value
         // against presetIndex.
         scope.value = preset.id;
         this.addChild(scope);
         this.scopes[i] = scope;
      }

      this.presetList.setColumns(new Column[]{new Column("Name", true, 0.5F), new Column("Type", true, 0.2F), new Column("Creator", true, 0.2F)});
      this.addChild(this.presetList);
      this.computeBounds();
   }

   @Override
   public final void fillMenu(MenuItem trg) {
      // Command 13 is matched in menuItemSelected to open the new preset dialog.
      trg.addItem(13, "Add", "new", 0);
   }

   @Override
   public final float contentHeightFor(float nodeWidth, float width) {
      // Height is 90% of the given width, for example 900 for a width of 1000.
      return width * 0.9F;
   }

   @Override
   public final float contentWidthFor(float maxWidth) {
      return Metrics.unit * 650.0F;
   }

   @Override
   public final void menuItemSelected(int cmd, Actor item) {
      if (cmd == 13) {
         this.showNewPresetDialog();
      } else {
         super.menuItemSelected(cmd, item);
      }
   }

   private void computeBounds() {
      Toggle[] toggles;
      int count = (toggles = this.scopes).length;

      for(int i = 0; i < count; ++i) {
         Toggle scope = toggles[i];
         // Binds each scope toggle to presetIndex, with its own group id as the match value.
         scope.bind(new IntMatchBinding(this.presetIndex, scope.value));
      }

      PresetBrowser.PresetItemModel target = new PresetBrowser.PresetItemModel();
      ObservableList<Slot> list = this.presetService.itemList();
      // For example, with presetIndex 3 only slots whose channel() returns 3 pass. The predicate
      // reads the model on each test, so refilter is enough after a change.
      FilteredList<Slot> vl = new FilteredList<>(list, list_data -> {
         return this.presetIndex.getValue().intValue() == list_data.channel();
      });
      target.setData(vl);
      this.presetList.listener = this;
      this.presetList.setModel(target);
      // Every selection change refilters the list and refreshes the option panel; the call below
      // covers the starting value.
      this.presetIndex.addListener((data, node) -> {
         vl.refilter();
         this.updateScope();
      });
      this.updateScope();
   }

   private void updateScope() {
      (new RenderTask(() -> {
         PresetGroup[] entries;
         int count = (entries = this.presetEntries).length;

         for(int i = 0; i < count; ++i) {
            PresetGroup entry = entries[i];
            if (entry.id == this.presetIndex.getValue().intValue()) {
               this.scopeList.setScopes(entry.options);
               // Relayout happens only once the popup has a width; before the first layout there
               // is nothing to redo.
               if (this.boundsWidth > 0.0F) {
                  this.onBoundsChanged();
               }
               break;
            }
         }

      })).postToMainThread();
   }

   @Override
   public final void layoutContent(float x, float y, float width, float height) {
      // Layouts are rebuilt from scratch on each call. The options panel docks on top only while
      // visible, and setScopes hides it for a group with no options.
      LinearLayout scopesLayout = new HorizontalLayout(0, Metrics.gap);
      Toggle[] toggles;
      int count = (toggles = this.scopes).length;

      for(int i = 0; i < count; ++i) {
         Toggle scope = toggles[i];
         scopesLayout.addChild(scope);
      }

      DockLayout mainLayout = new DockLayout(Metrics.gap);
      if (this.scopeList.isVisible()) {
         mainLayout.setTop(this.scopeList);
      }

      HeaderFooterLayout tl = new HeaderFooterLayout(this.typeSelector, this.typeKnob, scopesLayout.build());
      mainLayout.addBody(tl.build());
      mainLayout.center = this.presetList;
      mainLayout.build().setBounds(x, y, width, height);
   }

   private void showNewPresetDialog() {
      // Channel and group are captured as bytes when the dialog opens, so a later selection change
      // does not alter where the name is saved. Values above 127 wrap; for example, 200 becomes
      // -56.
      byte channel = (byte)this.mixerContext.route.index;
      byte index = this.presetIndex.getValue().byteValue();
      InputDialog tf = new InputDialog(this.screenMgr, this.screenMgr.game.launcher);
      tf.title = "New preset";
      tf.confirmLabel = "Save";
      PresetManager vl = this.presetService;
      Validator[] validators;
      int count = (validators = PresetManager.defaultRoutes()).length;

      // Only the first two validators from defaultRoutes are attached, so that array needs at
      // least two entries.
      for(int i = 0; i < 2; ++i) {
         tf.addValidator(validators[i]);
      }

      tf.open(text -> {
         this.presetService.setName(channel, index, text);
         return true;
      });
   }

   private void confirmOverwrite(Slot preset) {
      // Overwrite stores the slot for the current route index, which is read when the prompt is
      // built.
      int channel = this.mixerContext.route.index;
      MessageDialog prompt = new MessageDialog(this.screenMgr, "Overwrite preset " + preset.label() + "?");
      prompt.setPositiveButton("Yes", (data) -> this.presetService.setSlot(preset, channel));
      prompt.setNegativeButton("No", null);
      prompt.show();
   }

   private void confirmDelete(Slot preset) {
      MessageDialog prompt = new MessageDialog(this.screenMgr, "Delete preset " + preset.label() + "?");
      // Deletion needs no channel; the slot is cleared in the service only if the user confirms.
      prompt.setPositiveButton("Yes", (data) -> this.presetService.clearSlot(preset));
      prompt.setNegativeButton("No", null);
      prompt.show();
   }

   private void fillMenu(RowEntry<Slot> target) {
      Slot preset = target.value;
      // A row with no slot acts as an add entry and opens the naming dialog instead of loading.
      if (preset == null) {
         this.showNewPresetDialog();
      } else {
         byte channel = (byte)this.mixerContext.route.index;
         MessageDialog prompt = new MessageDialog(this.screenMgr, "Load preset " + preset.label() + "?");
         prompt.setTitle("Load preset");
         prompt.setPositiveButton("Yes", (data) -> {
            this.presetService.setRoute(preset, channel);
            this.requestFocus();
         });
         prompt.setNegativeButton("No", null);
         prompt.show();
      }

   }

   private void addPinItem(RowEntry<Slot> target) {
      Slot preset = target.value;
      // Rows with no slot or with a disabled slot get no options menu.
      if (preset == null || !preset.enabled()) {
         return;
      }

      OptionPopup menu = new OptionPopup(this.screenMgr);
      menu.setTitle("Preset " + preset.label());
      menu.setOptions(new String[]{"Save", "Delete"}, (index) -> {
         // Option 0 is Save, which leads to overwrite; any other index leads to delete.
         if (index == 0) {
            this.confirmOverwrite(preset);
         } else {
            this.confirmDelete(preset);
         }

      });
      menu.show();
   }

   @Override
   public final void rowAdded(int selectedRow, Object contextNode) {
      // rowAdded opens the save or delete options for the entry; rowRemoved below opens the load
      // prompt.
      this.addPinItem((RowEntry)contextNode);
   }

   @Override
   public final void cellClicked(int row, int col, Object contextNode) {
      RowEntry cellFrame = (RowEntry)contextNode;
   }

   @Override
   public final void rowRemoved(int selectedRow, Object contextNode) {
      this.fillMenu((RowEntry)contextNode);
   }

   static final class ScopeList extends Panel {
      public ScopeList(ScreenManager context) {
         super(context, "Scopes", false);
      }

      public final void setScopes(List<PresetGroup.PresetOption> presetScopes) {
         // A copy of the visible children is passed, so the removal works on a fixed list.
         this.removeChildren(new ArrayList<>(this.visibleChildren()));
         // An empty option list hides the panel, which also drops it from the popup's top dock.
         if (presetScopes.isEmpty()) {
            this.setVisible(false);
         } else {
            int i = 0;

            for(int n = presetScopes.size(); i < n; ++i) {
               PresetGroup.PresetOption ps = presetScopes.get(i);
               Toggle scope = new Toggle(this.screenMgr, ps.label);
               scope.bind(ps.value);
               this.addChild(scope);
            }

            if (this.boundsWidth > 0.0F) {
               this.onBoundsChanged();
            }

            this.setVisible(true);
         }

      }
   }

   static final class PresetItemModel extends AbstractRowModel {
      private PresetItemModel() {
      }

      private static RowEntry<Slot> toItem(Slot data) {
         // The columns get the slot label, its description, and User for enabled slots or a fixed
         // other label otherwise.
         return createRow(data, data.label(), data.describe(), data.enabled() ? "User" : "Acme");
      }

      @Override
      public final RowEntry toRow(Object data) {
         return toItem((Slot)data);
      }
   }
}
