/*
 * Picks an editor widget for a node from the runtime type of its default binding's current value.
 * A Float gets a bar slider, an Integer gets a selector, and a Boolean gets a toggle titled with
 * the node's title. It returns null when there is no binding or when the value is null or of any
 * other type.
 */
package blob.factory;

import blob.buttons.ToggleButton;
import blob.aec.BarSlider;
import blob.selectors.SignalBase;
import blob.scene5.Actor;
import blob.mixer34.Node2;
import blob.model3.Model;
import blob.screen2.ScreenManager;

public final class WidgetFactory {
   private final ScreenManager screenManager;

   public WidgetFactory(ScreenManager screenManager) {
      this.screenManager = screenManager;
   }

   public final Actor createWidget(Node2 node) {
      Model binding;
      if ((binding = node.getDefaultBinding()) == null) {
         return null;
      } else {
         Object value;
         // The check uses the value held right now, so a binding whose value is still null gets no
         // widget.
         if ((value = binding.getValue()) instanceof Float) {
            BarSlider slider;
            (slider = new BarSlider(this.screenManager)).attachSource(binding);
            return slider;
         } else {
            if (value instanceof Integer) {
               SignalBase signal;
               (signal = new SignalBase(this.screenManager)).bindSource(binding);
               return signal;
            } else {
               if (value instanceof Boolean) {
                  ToggleButton toggle;
                  (toggle = new ToggleButton(this.screenManager, node.getProperties().getTitle())).setStateValue(binding);
                  return toggle;
               }
            }

            return null;
         }
      }
   }
}
