/*
 * Panel holding one ToggleButton per soft-key patch. Each button is labelled with the patch name,
 * carries its position as click index and is shown only while the patch is active. getScene stacks
 * the optional selected label above a flow of all the buttons, wrapped into rows at the panel's
 * width.
 */
package blob.buttons;

public final class ColorBarList extends blob.widget3.ActorPanel implements blob.ui.LongClickListener {
   private final ToggleButton[] items;
   private blob.widget2.Label selected;

   public ColorBarList(blob.screen2.ScreenManager context, blob.controls2.SoftKeys softKeyPatches) {
      super(context);
      blob.controls2.SoftKeys.SoftKey[] patches = softKeyPatches.getPatches();
      this.items = new ToggleButton[patches.length];

      for(int i = 0; i < this.items.length; ++i) {
         blob.mixer33.PatchSource.PatchEntry spec = patches[i];
         ToggleButton btn = new ToggleButton(context, "");
         btn.bindLabel(spec.getName());
         btn.clickIndex = i;
         btn.setVisible(spec.isActive());
         this.addChild(btn);
         this.items[i] = btn;
      }

   }

   @Override
   public final void onLongClick(int buttonIndex) {
   }

   @Override
   public final blob.element.LayoutItem getScene() {
      blob.abs.LinearLayout vertical = new blob.abs.ColumnLayout(0, 0.0F);
      vertical.crossSizeMode = 1;
      if(this.selected != null) {
         vertical.addChild(this.selected);
      }

      blob.abs.FlowLayout row = new blob.abs.FlowLayout(0);

      for(int i = 0; i < this.items.length; ++i) {
         row.addChild(this.items[i]);
      }

      // Rows are split at the current width first, so the y read from getBytes reflects the
      // wrapped layout.
      row.splitIntoRows(this.boundsWidth);
      this.position.y = row.getBytes().y;
      vertical.addChild(row.build());

      return vertical.build();
   }
}
