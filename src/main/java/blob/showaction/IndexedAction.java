/*
 * A control that either loads a scene slot by index or runs a navigation command on the current
 * scene controller, chosen by the stored index. onStart gets the console's channel navigator,
 * listens to its index model, and binds to either the start or the end index property of the
 * current controller. Whenever the navigator's index changes, that binding is dropped, rebuilt
 * against the new controller, and listeners are notified. A trigger dispatches on the index, and
 * any change to the bound property refreshes listeners. Until onStart succeeds the controller is
 * null and triggers are ignored.
 */
package blob.showaction;

import blob.control4.Control;
import blob.devson.JsonObject;
import blob.menu.MenuNode;
import blob.mixservice.ServiceContext;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.observable.ObservableList;
import blob.scene2.SceneController;
import blob.scene2.SceneNavigator;
import blob.scene2.Slot;

public abstract class IndexedAction extends Control implements DataListener {
   // Negative values select navigation commands, zero and above load the slot at that index
   public int index = 0;
   /**
    * Set in onStart. startIfEnabled dereferences it, so attachListener cannot run before then.
    */
   protected SceneNavigator track;
   /**
    * Replaced on each attachListener call. While it is null, getValueText, isOn and applyTrigger
    * take their fallback branches.
    */
   private SceneController controller;
   /**
    * The index property this action is listening to, kept so that detachListener removes exactly
    * that registration.
    */
   private Model<Integer> boundModel;
   private Model<Integer> indexModel;
   /**
    * Detaching must come first, because attachListener overwrites boundModel and the old
    * registration could no longer be removed.
    */
   private final DataListener<Integer> changeListener = (value, source) -> {
      this.detachListener();
      this.attachListener();
      this.notifyListeners(true, true, false, this, 0);
   };

   public IndexedAction(String name, ServiceContext serviceContext) {
      super(name, serviceContext);
   }

   @Override
   public String getDefaultLabel() {
      switch (this.index) {
         case -11:
            return "Go Prev";
         case -10:
            return "Current";
         case -9:
            return "Next";
         case -8:
            return "Previous";
         case -7:
            return "Go+Next";
         case -6:
            return "Go+Prev";
         case -5:
            return "Go";
         default:
            return "Load";
      }
   }

   @Override
   public final String getValueText() {
      if (this.controller == null) {
         // Before start, the text is the 1-based number: index 2 shows "3", and index -10 shows
         // "-9".
         return String.valueOf(this.index + 1);
      } else {
         int slotIndex = this.index;
         switch (this.index) {
            // -11 describes the slot that createSlot returns for the start index. -9 and -8
            // describe the slot that duplicateSlot or createSlot returns for the end index. An
            // index of -1 skips that and falls through to the range check below.
            case -11:
               if ((slotIndex = this.controller.getStartIndexProperty().getValue()) != -1) {
                  return describe(this.controller.createSlot(slotIndex));
               }
               break;
            case -10:
               slotIndex = this.controller.getStartIndexProperty().getValue();
               break;
            case -9:
               if ((slotIndex = this.controller.getEndIndexProperty().getValue()) != -1) {
                  return describe(this.controller.duplicateSlot(slotIndex));
               }
               break;
            case -8:
               if ((slotIndex = this.controller.getEndIndexProperty().getValue()) != -1) {
                  return describe(this.controller.createSlot(slotIndex));
               }
               break;
            case -7:
            case -6:
            case -5:
               // -7, -6 and -5 read the end index, -10 reads the start index, and plain indexes
               // are used directly. Any value outside 0 to getCount-1, such as -1, gives an empty
               // string.
               slotIndex = this.controller.getEndIndexProperty().getValue();
         }

         return slotIndex >= 0 && slotIndex < this.controller.getCount() ? this.controller.getSlot(slotIndex).getDescription() : "";
      }
   }

   private static String describe(Slot slot) {
      if (slot == null) {
         return "";
      } else {
         return slot.getDescription();
      }
   }

   @Override
   public final void onStart() {
      SceneNavigator navigator;
      // Without a channel navigator the action stays unstarted: no listeners are added,
      // super.onStart is not called, and controller stays null.
      if ((navigator = this.context.getConsole().channelDsp) == null) {
         return;
      } else {
         this.track = navigator;
         this.indexModel = navigator.getIndexValue();
         if (this.indexModel != null) {
            this.indexModel.addListener(this.changeListener);
         }

         this.attachListener();
         super.onStart();
      }
   }

   @Override
   public final void onStop() {
      // The bound-property listener is removed before the navigator index listener, which is the
      // reverse of the order in onStart.
      this.detachListener();
      if (this.indexModel != null) {
         this.indexModel.removeListener(this.changeListener);
      }

      super.onStop();
   }

   private void attachListener() {
      this.controller = this.startIfEnabled();
      // Slot loads and "Current" follow the start index, which isOn also compares against. Every
      // other command follows the end index.
      if (this.index >= 0 || this.index == -10) {
         this.boundModel = this.controller.getStartIndexProperty();
         this.boundModel.addListener(this);
      } else {
         this.boundModel = this.controller.getEndIndexProperty();
         this.boundModel.addListener(this);
      }

   }

   private void detachListener() {
      if (this.boundModel != null) {
         this.boundModel.removeListener(this);
      }

   }

   protected SceneController startIfEnabled() {
      return this.track.getCurrentScene();
   }

   /**
    * The menu lists seven commands and then 100 load items. Each item value is the index that is
    * stored under "action".
    */
   protected static void addItems(MenuNode parent, int offset, ObservableList<? extends Slot> slots) {
      MenuNode node = MenuNode.create("Current");
      Integer value = -10;
      MenuNode item = node;
      node.value = value;
      parent.add(item);
      node = MenuNode.create("Go");
      value = -5;
      item = node;
      node.value = value;
      parent.add(item);
      node = MenuNode.create("Next");
      value = -9;
      item = node;
      node.value = value;
      parent.add(item);
      node = MenuNode.create("Prev");
      value = -8;
      item = node;
      node.value = value;
      parent.add(item);
      node = MenuNode.create("Go+Move Next");
      value = -7;
      item = node;
      node.value = value;
      parent.add(item);
      node = MenuNode.create("Go+Move Prev");
      value = -6;
      item = node;
      node.value = value;
      parent.add(item);
      node = MenuNode.create("Go Previous");
      value = -11;
      item = node;
      node.value = value;
      parent.add(item);
      addLoadItems(parent, offset, slots);
   }

   private static void addLoadItems(MenuNode parent, int offset, ObservableList<? extends Slot> slots) {
      // There are always 100 entries, whatever the slot count. Positions beyond the list get
      // numbered labels; for example, with offset 1 and 3 slots, item 5 reads "Load 6".
      for(int i = 0; i < 100; ++i) {
         String label = "Load ";
         if (i < slots.size()) {
            label = label + ((Slot)slots.get(i)).getDescription();
         } else {
            label = label + (i + offset);
         }

         MenuNode node = MenuNode.create(label);
         Integer value = i;
         MenuNode item = node;
         node.value = value;
         parent.add(item);
      }

   }

   @Override
   public void writeConfig(JsonObject config) {
      config.putInt("action", this.index);
   }

   @Override
   public void readConfig(JsonObject config, boolean full) {
      this.index = config.getInt("action", this.index);
   }

   @Override
   public final float getNormalizedValue() {
      return 0.0F;
   }

   @Override
   public final boolean isOn() {
      // Only plain indexes can be on, and only when the start index equals that index.
      if (this.controller == null) {
         return false;
      } else {
         switch (this.index) {
            case -11:
            case -10:
            case -9:
            case -8:
            case -7:
            case -6:
            case -5:
               return false;
            default:
               if (this.controller.getStartIndexProperty().getValue() == this.index) {
                  return true;
               }

               return false;
         }
      }
   }

   @Override
   public final void toggle(Object source) {
      this.trigger(true, this);
   }

   @Override
   public final void step(int amount) {
   }

   @Override
   public final boolean applyTrigger(boolean state, Object source) {
      // The method returns false in every case; the result never reports an on state.
      if (this.controller == null) {
         return false;
      } else {
         this.dispatchAction();
         return false;
      }
   }

   private void dispatchAction() {
      int slotIndex;
      switch (this.index) {
         // -11 reads the start index, sets the end property to the index of the slot that
         // createSlot returns, and then passes the original start value to selectItem.
         case -11:
            slotIndex = this.controller.getStartIndexProperty().getValue();
            this.assignLoadItem(slotIndex, this.controller.getEndIndexProperty(), this.controller);
            this.selectItem(slotIndex);
            break;
         case -10:
            break;
         case -9:
            this.assignItem(this.controller.getEndIndexProperty().getValue(), this.controller.getEndIndexProperty(), this.controller);
            break;
         case -8:
            this.assignLoadItem(this.controller.getEndIndexProperty().getValue(), this.controller.getEndIndexProperty(), this.controller);
            break;
         // -7 and -6 read the end index once, so selectItem and the assignment both use that value
         // even though the assignment changes the property.
         case -7:
            slotIndex = this.controller.getEndIndexProperty().getValue();
            this.selectItem(slotIndex);
            this.assignItem(slotIndex, this.controller.getEndIndexProperty(), this.controller);
            break;
         case -6:
            slotIndex = this.controller.getEndIndexProperty().getValue();
            this.selectItem(slotIndex);
            this.assignLoadItem(slotIndex, this.controller.getEndIndexProperty(), this.controller);
            break;
         case -5:
            this.selectItem(this.controller.getEndIndexProperty().getValue());
            break;
         default:
            this.selectItem(this.index);
      }

   }

   private void assignItem(int slotIndex, Model<Integer> model, SceneController sceneController) {
      Slot slot;
      // A null slot leaves the model unchanged. Otherwise the property is set to the returned
      // slot's index, with this action as the source.
      if ((slot = sceneController.duplicateSlot(slotIndex)) == null) {
         return;
      } else {
         model.setValue(Integer.valueOf(slot.getIndex()), this);
      }
   }

   private void assignLoadItem(int slotIndex, Model<Integer> model, SceneController sceneController) {
      Slot slot;
      if ((slot = sceneController.createSlot(slotIndex)) == null) {
         return;
      } else {
         model.setValue(Integer.valueOf(slot.getIndex()), this);
      }
   }

   private void selectItem(int slotIndex) {
      // Indexes outside 0 to getCount-1, including the -1 the properties can hold, never reach
      // removeSlot.
      if (slotIndex >= 0 && slotIndex < this.controller.getCount()) {
         this.controller.removeSlot(slotIndex);
      }
   }

   @Override
   public final void applyNormalized(float value, Object source) {
   }

   private void refresh(Object source) {
      this.notifyListeners(true, true, false, source, 0);
   }

   @Override
   public void dataChanged(Object value, Object source) {
      // The value itself is unused; any change to the bound property triggers a refresh.
      Integer intValue = (Integer)value;
      this.refresh(source);
   }
}
