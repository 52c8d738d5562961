/*
 * Builds a two-state toggle from image widgets. The on state is a panel holding the on image and
 * an LED. The off state is a panel holding a rotated shadow followed by the off image. A label
 * showing the caller's text is set as the active child. The constructor only fills the two panels;
 * onBoundsChanged positions their widgets by building new overlays, assigning them as each panel's
 * content, and then calling the superclass.
 */
package blob.wing;

import blob.abs.OverlayLayout;
import blob.image.Widget;
import blob.widget2.Label;
import blob.connect.ConnectionPanel;
import blob.screen2.ScreenManager;
import blob.buttons.ToggleSwitch;
import blob.view.ContextHook;

public final class WingSoulButton extends ToggleSwitch {
   public final ConnectionPanel bodyPanel;
   public final Widget soulBtnOn;
   public final Widget ledBase;
   public final ConnectionPanel shadowPanel;
   public final Widget wingShadow;
   public final Widget soulBtnOff;
   public final Label label;

   public WingSoulButton(ScreenManager symbols, float ledScale, String lookup) {
      super(symbols);
      // constructed for its side effects only
      new ContextHook(symbols);
      this.bodyPanel = new ConnectionPanel(symbols);
      this.setOnState(this.bodyPanel);
      this.soulBtnOn = new Widget(symbols);
      this.soulBtnOn.setLookup("wing_soul_btn_on");
      this.bodyPanel.addChild(this.soulBtnOn);
      this.ledBase = new Widget(symbols);
      // The LED's base scale comes from the caller rather than being fixed, as it is for the LEDs
      // in the panel classes.
      this.ledBase.setBaseScale(ledScale);
      this.ledBase.setLookup("led_base");
      this.bodyPanel.addChild(this.ledBase);
      this.shadowPanel = new ConnectionPanel(symbols);
      this.setOffState(this.shadowPanel);
      this.wingShadow = new Widget(symbols);
      this.wingShadow.fixedBounds = true;
      this.wingShadow.setLookup("wing_shadow_b");
      this.wingShadow.rotation = 180.0F;
      this.shadowPanel.addChild(this.wingShadow);
      this.soulBtnOff = new Widget(symbols);
      this.soulBtnOff.setLookup("wing_soul_btn_off");
      this.shadowPanel.addChild(this.soulBtnOff);
      this.label = new Label(symbols, lookup);
      this.label.setColorFromName("0,0,0");
      this.label.wrapMode = 3;
      this.setActiveChild(this.label, 0.0F, 0.7F);
   }

   @Override
   public final void onBoundsChanged() {
      OverlayLayout overlay = new OverlayLayout();
      // The on image and the off image both use the arguments 0, 0, 0.7 and 1. The LED starts at
      // 0.75 with a third argument of 0.25, and the two add up to 1.
      overlay.addChild(this.soulBtnOn, 0.0F, 0.0F, 0.7F, 1.0F);
      overlay.addChild(this.ledBase, 0.75F, 0.35F, 0.25F, 0.35F);
      overlay.build();
      this.bodyPanel.content = overlay;
      overlay = new OverlayLayout();
      overlay.addChild(this.wingShadow, 0.0F, 0.55F, 0.7F, 0.65F);
      overlay.addChild(this.soulBtnOff, 0.0F, 0.0F, 0.7F, 1.0F);
      overlay.build();
      this.shadowPanel.content = overlay;
      // The contents are replaced before the superclass call, so that call sees the overlays built
      // just above.
      super.onBoundsChanged();
   }
}
