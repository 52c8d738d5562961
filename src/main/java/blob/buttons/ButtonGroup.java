/*
 * Lays out a set of ToggleButtons, one per option label, as a column or a row, and binds each to
 * an integer model so that button i stands for value i. setOptions must run first to create the
 * buttons. setAllActive and onSelected then act on every button from the last setOptions call, and
 * createScene stacks them at a fixed height.
 */
package blob.buttons;

import blob.base2.IntMatchBinding;
import blob.element.LayoutItem;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.sdcard.SdCardControl;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;

public final class ButtonGroup extends ActorPanel {
  public ToggleButton[] buttons;
  /**
   * 2 gives a ColumnLayout; any other value gives a HorizontalLayout.
   */
  public int layoutMode = 2;

  public ButtonGroup(ScreenManager game) {
    super(game);
    buttons = new ToggleButton[0];
  }

  public final void setAllActive(boolean active) {
    // true puts every button in mode 0, false puts every button in mode 3.
    int targetMode = active ? 0 : 3;
    ToggleButton[] snapshot;
    for (ToggleButton button : snapshot = buttons) {
      button.setMode(targetMode);
    }
  }

  public final void onSelected(SdCardControl listener) {
    ToggleButton[] snapshot;
    for (ToggleButton button : snapshot = buttons) {
      button.onClickListener = listener;
    }
  }

  public final void setOptions(Model<Integer> model, String[] labels) {
    // The earlier buttons are removed as children before a new array replaces them.
    children.clear();
    buttons = new ToggleButton[labels.length];
    for (int i = 0; i < buttons.length; i++) {
      ToggleButton toggle = new ToggleButton(screenMgr, "");
      addChild(toggle);
      buttons[i] = toggle;
    }
    for (int i = 0; i < buttons.length; i++) {
      ToggleButton toggle = buttons[i];
      toggle.setLabelText(labels[i]);
      int i2 = buttons.length;
      // With exactly two options each button also maps to the other's value.
      if (i2 == 2) {
        int filterValue = 0;
        // Worked: button 0 gets filter value 1 and button 1 gets filter value 0.
        if (i == 0) filterValue = buttons.length - 1;
        toggle.bindState(new IntMatchBinding(model, i, filterValue));
      } else {
        toggle.bindState(new IntMatchBinding(model, i));
      }
    }
  }

  @Override
  public final LayoutItem createScene() {
    // Each button is 0.6 of the standard button height.
    float height = Metrics.buttonHeight * 0.6F;
    LinearLayout column;
    if (layoutMode == 2) {
      column = new ColumnLayout(2, 0.0F);
      column.crossSizeMode = 1;
    } else {
      column = new HorizontalLayout(2, 0.0F);
      column.crossSizeMode = 1;
    }
    if (buttons.length > 0) {
      for (int i = 0; i < buttons.length; i++) {
        ToggleButton toggle = buttons[i];
        toggle.setPreferredHeight(height);
        column.addChild(toggle);
      }
    }
    return column.build();
  }
}
