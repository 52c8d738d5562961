/*
 * Builds a two-state toggle whose off state shows backPlate and whose on state shows framePlate.
 * These two RangeWidgets differ only in their first range text. The caller's text is shown as a
 * label, set through setActiveChild with the arguments 0 and 1.
 */
package blob.wing;

import blob.widget2.Label;
import blob.levelwidgets.RangeWidget;
import blob.screen2.ScreenManager;
import blob.buttons.ToggleSwitch;
import blob.view.ContextHook;

public final class WingLabeledPlate extends ToggleSwitch {
   public final RangeWidget backPlate;
   public final RangeWidget framePlate;
   public final Label labelText;

   public WingLabeledPlate(ScreenManager symbols, String text) {
      super(symbols);
      // constructed for its side effects only
      new ContextHook(symbols);
      this.backPlate = new RangeWidget(symbols);
      this.backPlate.setRangeText("56,56,56", "0,0,0");
      this.setOffState(this.backPlate);
      this.framePlate = new RangeWidget(symbols);
      this.framePlate.setRangeText("10,10,10", "0,0,0");
      this.setOnState(this.framePlate);
      this.labelText = new Label(symbols, text);
      this.setActiveChild(this.labelText, 0.0F, 1.0F);
   }
}
