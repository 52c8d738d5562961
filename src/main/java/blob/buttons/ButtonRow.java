/*
 * Shows a "Hold to edit" hint above one MuteButton per mute group of the mixer, wrapped into rows
 * that fit the panel width. onSelected binds each button's label and mute state to the matching
 * group, and a long click on button i opens the mute group screen for group i.
 */
package blob.buttons;

import blob.mixer37.MixerBase;
import blob.element.LayoutItem;
import blob.abs.BaseLayout;
import blob.abs.ColumnLayout;
import blob.abs.FlowLayout;
import blob.abs.LinearLayout;
import blob.mutegroup.MuteGroupBase;
import blob.screen2.ScreenManager;
import blob.groups.MuteGroup;
import blob.widget2.Label;
import blob.ui.LongClickListener;
import blob.widget3.ActorPanel;

public final class ButtonRow extends ActorPanel implements LongClickListener {
  private final ToggleButton[] buttons;
  private final Label hint;

  public ButtonRow(ScreenManager game, MixerBase<?> mixer) {
    super(game);
    // The button count is fixed here; onSelected expects mixer.muteGroups to hold at least this
    // many groups.
    buttons = new ToggleButton[mixer.getMuteGroupCount()];
    hint = new Label(game, "Hold to edit", 1);
    addChild(hint);
    for (int i = 0; i < buttons.length; i++) {
      MuteButton button = new MuteButton(game);
      button.inverted = false;
      button.setChangeListener(this);
      button.clickIndex = i;
      addChild(button);
      buttons[i] = button;
    }
  }

  public final void onSelected(MixerBase<?> mixer) {
    for (int i = 0; i < buttons.length; i++) {
      MuteGroupBase group = mixer.muteGroups[i];
      ToggleButton button = buttons[i];
      if (group.muted) {
        // A muted group's button loses its long-click listener, so holding it no longer reaches
        // onLongClick here.
        button.setChangeListener((LongClickListener) null);
      }
      button.setLabelSource(group.labelSource.toAdapter());
      button.bindState(group.muteSource);
    }
  }

  @Override
  public final void onLongClick(int index) {
    // index is the button's clickIndex, which is its mute group; screen 27 must be a MuteGroup or
    // the cast fails.
    MuteGroup muteGroup = (MuteGroup) screenMgr.getScreen(27);
    muteGroup.setGroup(index, 0);
    screenMgr.game.closePopup(null, false);
    screenMgr.setScreen(muteGroup);
  }

  @Override
  public final LayoutItem getScene() {
    LinearLayout root = new ColumnLayout(0, 0.0F);
    root.crossSizeMode = 1;
    root.addChild(hint);
    FlowLayout flow = new FlowLayout(0);
    for (int i = 0; i < buttons.length; i++) {
      flow.addChild(buttons[i]);
    }
    // Rows are split by the panel's width at the moment the scene is built.
    flow.splitIntoRows(boundsWidth);
    root.addChild(flow.build());
    BaseLayout layout = root.build();
    // The panel's position.y takes the y of the built layout's getBytes().
    position.y = layout.getBytes().y;
    return layout;
  }
}
