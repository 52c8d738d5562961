/*
 * Shows a pitch-fix module: three bar sliders, one toggle per note name from PitchFix.noteNames(),
 * and a button. Controls are bound by child name: layoutItems looks up "speed", "amount",
 * "a4Pitch" and the "notes" list on the module instead of casting it to a type. createContent
 * stacks the slider row above the toggle row, pads that column and pairs it with the button.
 */
package blob.dynamicsui;

import blob.scene5.Actor;
import blob.aec.BarSlider;
import blob.anim.Button;
import blob.mixer10.ContentLayout;
import blob.effects5.PitchFix;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.mixer37.MixerBase;
import blob.mixer34.ListModel;
import blob.rack2.Module;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.fx4.ParamSlot;
import blob.buttons.ToggleButton;
import blob.ui.Metrics;
import blob.model3.Model;

public final class ReverbView extends ContentLayout {
   private final BarSlider speed = new BarSlider(screenMgr);
   private final BarSlider amount = new BarSlider(screenMgr);
   private final BarSlider a4Pitch = new BarSlider(screenMgr);
   private final ToggleButton[] toggles;
   private final Button button;

   public ReverbView(ScreenManager screens) {
      super(screens);
      this.button = new Button(screenMgr);
      String[] noteNames = PitchFix.noteNames();
      // The number of toggles is fixed at construction from the note-name count. layoutItems
      // indexes the "notes" list with that same count, so the list needs at least as many entries
      // as there are toggles.
      this.toggles = new ToggleButton[noteNames.length];
      this.addChild(this.button);

      for(int i = 0; i < noteNames.length; ++i) {
         ToggleButton toggle;
         // Toggles are added as children in note-name order, after the button and before the three
         // sliders.
         this.addChild(toggle = new ToggleButton(screens, noteNames[i], "red"));
         this.toggles[i] = toggle;
      }

      this.addChild(this.speed);
      this.addChild(this.amount);
      this.addChild(this.a4Pitch);
   }

   @Override
   public final void layoutItems(Module<?> module, ParamSlot slot, int index, MixerBase<?> mixer) {
      this.speed.bindValueByName(module, "speed");
      this.amount.bindValueByName(module, "amount");
      this.a4Pitch.bindValueByName(module, "a4Pitch");
      // Throws ClassCastException if the "notes" child is not a ListModel.
      ListModel notes = (ListModel)module.getChild("notes");

      for(int i = 0; i < this.toggles.length; ++i) {
         // Each toggle is rebound to the default binding of the note entry at the same index; for
         // example, toggle 0 gets notes entry 0.
         Model binding = notes.getAt(i).getDefaultBinding();
         this.toggles[i].bind(binding);
      }

   }

   @Override
   public final LayoutItem createContent() {
      // The column leaves ten spacing units between the slider row and the toggle row, against one
      // unit between items within each row.
      LinearLayout column = new ColumnLayout(0, Metrics.spacing * 10.0F);
      LinearLayout sliders;
      (sliders = new HorizontalLayout(0, Metrics.spacing)).addChild(this.speed);
      sliders.addChild(this.amount);
      sliders.addChild(this.a4Pitch);
      column.addChild(sliders.build());
      LinearLayout toggleRow = new HorizontalLayout(0, Metrics.spacing);
      ToggleButton[] buttons;
      int length = (buttons = this.toggles).length;

      for(int i = 0; i < length; ++i) {
         Actor toggle;
         (toggle = buttons[i]).setPreferredWidth(Metrics.unitWidth * 0.4F);
         toggle.setPreferredHeight(Metrics.unitHeight * 0.8F);
         toggleRow.addChild(toggle);
      }

      column.addChild(toggleRow.build());
      return new PairLayout(new PaddedNode(column.build()).build(), this.button);
   }
}
