/*
 * Shows a titled grid of numbered toggles, one per Boolean step model. In editing mode it shows a
 * single Edit button instead, whose state combines all the steps, and clicking Edit opens
 * EditDialog: a popup holding a fresh non-editing SelectorGroup over the same models. Toggles come
 * from an ActorPool that calls get() here to make new ones, so each one is a child of this panel.
 * setSteps rebinds the toggles, and setEditing switches mode by disposing and rebuilding from the
 * stored steps.
 */
package blob.buttons;

import java.util.Arrays;
import java.util.List;

import blob.anim.Button;
import blob.base2.BooleanCombinators;
import blob.element.LayoutItem;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.model3.Model;
import blob.popup.AbstractPopup;
import blob.scene5.ActorPool;
import blob.screen2.ScreenManager;
import blob.widget2.Label;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.util.Supplier;
import blob.widget3.ActorPanel;

public final class SelectorGroup extends ActorPanel implements ClickListener, Supplier {
  private final Label titleLabel;
  private final Button button = new Button(screenMgr);
  private final ActorPool<ToggleButton> pool = new ActorPool<>(this);
  private List<ToggleButton> buttons;
  private int count;
  private boolean editing;
  /**
   * The last models given to setSteps; setEditing rebuilds from these.
   */
  private Model<Boolean>[] steps;

  public SelectorGroup(ScreenManager game, String title) {
    super(game);
    titleLabel = new Label(game, title);
    buttons = pool.ensureItems(0);
    addChild(button);
    addChild(titleLabel);
  }

  public final void setEditing(boolean editing) {
    // A call that asks for the current mode does nothing.
    if ((this.editing != editing ? 1 : 0) == 0) return;
    this.editing = editing;
    dispose();
    setSteps(steps);
    resetScene();
  }

  private ToggleButton createStep() {
    ToggleButton toggle = new ToggleButton(screenMgr, "");
    addChild(toggle);
    return toggle;
  }

  public final void setSteps(Model<Boolean>[] models) {
    steps = models;
    // The group is hidden while toggles are rebound and shown again once every binding is in
    // place.
    setVisible(false);
    if (editing) {
      buttons = pool.acquire(1);
      ToggleButton button = buttons.get(0);
      button.setLabelText("Edit");
      button.onClickListener = this;
      button.setMode(3);
      // The Edit button's state is combined from all the step models by AnyOfBinding.
      button.bindState(new BooleanCombinators.AnyOfBinding(Arrays.asList(models), true));
      setVisible(true);
      return;
    }
    buttons = pool.acquire(models.length);
    // count changes only in step mode; the grid in createScene reads it.
    count = models.length;
    for (int i = 0; i < models.length; i++) {
      ToggleButton button = buttons.get(i);
      button.setMode(5);
      // Steps are numbered from 1, so the first model shows "1".
      button.setLabelText(String.valueOf(i + 1));
      button.bindState(models[i]);
    }
    setVisible(true);
  }

  @Override
  public final LayoutItem createScene() {
    // Step toggles are squares 0.4 of the standard button width on each side.
    float size = Metrics.buttonWidth * 0.4F;
    LinearLayout column = new ColumnLayout(0, Metrics.spacing);
    column.crossSizeMode = 2;
    column.addChild(titleLabel);
    ToggleButton button;
    if (editing) {
      button = buttons.get(0);
      button.setPreferredSize(Metrics.buttonWidth, Metrics.buttonHeight);
      return new HeaderFooterLayout(titleLabel, this.button, button).build();
    }
    LinearLayout container = new ColumnLayout(0, Metrics.spacing);
    // At most 8 steps per row.
    int maskSize = Math.min(count, 8);
    // Worked: 12 steps give rows of 8 and 4, and 5 steps give one row of 5. With 0 steps, 0/0 is
    // NaN, which casts to 0, so no rows are built.
    int rowCount = (int) Math.ceil((float) count / maskSize);
    int remaining = count;
    for (int row = 0; row < rowCount; row++) {
      LinearLayout rowLayout = new HorizontalLayout(4, Metrics.spacing);
      int currentCount = Math.min(maskSize, remaining);
      for (int col = 0; col < currentCount; col++) {
        button = buttons.get(col + row * maskSize);
        button.setPreferredSize(size, size);
        rowLayout.addChild(button);
      }
      remaining -= currentCount;
      container.addChild(rowLayout.build());
    }
    // The grid sits, padded, beside the group's own button.
    column.addChild(new PairLayout(new PaddedNode(container.build()).build(), this.button));
    return column.build();
  }

  @Override
  public final void onClick(int row) {
    // Outside editing, clicks do nothing; the row argument is ignored.
    if (!editing) return;
    new EditDialog(screenMgr, titleLabel.getText(), steps).show();
  }

  @Override
  public final Object get() {
    return createStep();
  }

  final static class EditDialog extends AbstractPopup {
    private final SelectorGroup group;

    public EditDialog(ScreenManager game, String title, Model<Boolean>[] options) {
      super(game);
      setTitle(title);
      group = new SelectorGroup(game, title);
      group.setSteps(options);
      addChild(group);
    }

    @Override
    public final float contentWidthFor(float anchorX) {
      // The popup's width and height come from the inner group's getBytes() x and y.
      return group.getBytes().x;
    }

    @Override
    public final float contentHeightFor(float anchorY, float width) {
      return group.getBytes().y;
    }

    @Override
    public final void layoutContent(float contentX, float contentY, float width, float height) {
      group.layout(contentX, contentY, width, height);
    }
  }
}
