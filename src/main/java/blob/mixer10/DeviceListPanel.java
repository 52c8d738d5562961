/*
 * Builds a panel of parameter controls for a selected device module, grouped by the module's node
 * tree. layoutItems makes one DeviceGroup per propagation target, or a single group for the module
 * itself when it has none. Each group walks its nodes, turning bound nodes into toggles, signal
 * selectors, fader rows or bar sliders by the type of their value, and nesting a sub-group for
 * unbound nodes whose children carry bindings. createContent works out how many controls fit
 * across the width and has every group wrap its controls into rows of that size, stacking the
 * groups in a column.
 */
package blob.mixer10;

import blob.widget3.ActorPanel;
import blob.anim.Button;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.buttons.ToggleButton;
import blob.mixer37.MixerBase;
import blob.fx2.BeatLabel;
import blob.scene5.Actor;
import blob.widget2.Label;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.rack2.Module;
import blob.rack2.Propagator;
import blob.element.LayoutItem;
import blob.selectors.SignalBase;
import blob.aec.BarSlider;
import blob.fx4.ParamSlot;
import blob.ui.tabs.Spacer;
import blob.mixer34.Node2;
import blob.mixer34.ParamNode;
import blob.ui.Metrics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceListPanel extends ContentLayout {
  private final List<DeviceGroup> items = new ArrayList<>(1);

  public DeviceListPanel(ScreenManager context) {
    super(context);
  }

  @Override
  public final boolean usesSpecialLayout() {
    return true;
  }

  @Override
  public void layoutItems(Module<?> selectedDevice, ParamSlot selectedSlot, int index, MixerBase<?> device) {
    List targets;
    // A module with propagation targets gets one group per target, titled with the target's name;
    // otherwise one group is titled with the module's own name.
    if (!(targets = selectedDevice.getTargets()).isEmpty()) {
      Iterator iterator = targets.iterator();

      while (iterator.hasNext()) {
        Propagator target;
        DeviceGroup group;
        (group = new DeviceGroup(screenMgr, (target = (Propagator) iterator.next()).getName())).populate(target);
        this.items.add(group);
        // Only the group created on this pass is appended to children.
        this.children.add(group);
      }
    } else {
      DeviceGroup group;
      (group = new DeviceGroup(screenMgr, selectedDevice.getModuleName())).populate(selectedDevice);
      this.items.add(group);
      this.children.addAll(this.items);
    }

  }

  /**
   * Fills this panel as one stage of a multi-stage strip: the same as layoutItems for the stage's
   * own device.
   */
  public final void updateStage(Module<?> stageDevice, ParamSlot selectedSlot, int index, MixerBase<?> device) {
    layoutItems(stageDevice, selectedSlot, index, device);
  }

  @Override
  protected final LayoutItem createContent() {
    ColumnLayout column = new ColumnLayout(4, Metrics.gap * 2.0F);
    // Controls per row, at least 1: for width 500, margin 10, gap 5 and control width 90, (500 −
    // 20 − 15) / 95 = 4.89 floors to 4; a panel too narrow for one control still gets 1.
    int columns = (int) Math.max(1.0, Math.floor((this.boundsWidth - this.tmpVector.getMargin().width * 2.0F - Metrics.gap * 3.0F) / (Metrics.controlWidth + Metrics.gap)));
    Iterator iterator = this.items.iterator();

    while (iterator.hasNext()) {
      DeviceGroup group;
      (group = (DeviceGroup) iterator.next()).layout(this.boundsWidth, columns);
      column.addChild(group);
    }

    // Subclass additions go in after the groups, so they sit below them.
    this.addExtras(column);
    return column.build();
  }

  protected void addExtras(ColumnLayout builder) {
  }

  static final class DeviceGroup extends ActorPanel {
    private final Label title;
    private final Button meter = new Button(screenMgr);
    /**
     * Direct controls only; nested groups hold and count their own.
     */
    private final List<Actor> controls = new ArrayList<>();

    public DeviceGroup(ScreenManager context, String name) {
      super(context);
      this.title = new Label(context, name);
      this.addChild(this.meter);
      this.addChild(this.title);
    }

    /**
     * Detaches and forgets the old controls before rebuilding them from the root's children.
     */
    public final void populate(Node2 root) {
      removeChildren(this.controls);
      this.controls.clear();
      this.populateChildren(root.getChildren());
      this.children.addAll(this.controls);
    }

    /**
     * Unbound nodes become a sub-group when any direct child is bound; otherwise their children
     * are flattened into this group. Bound nodes pick a control by value type, and a value that is
     * not Boolean, Integer or Float adds nothing. Example: an unbound "EQ" with a bound Float
     * child becomes a nested group.
     */
    private void populateChildren(List<Node2> nodes) {
      for (Node2 node : nodes) {
        List childNodes;
        Object value;
        Model binding;
        if ((binding = node.getDefaultBinding()) == null) {
          if (hasControls(childNodes = node.getChildren())) {
            DeviceGroup group;
            (group = new DeviceGroup(screenMgr, node.getName())).populate(node);
            this.controls.add(group);
          } else {
            this.populateChildren(childNodes);
          }
        } else if ((value = binding.getValue()) instanceof Boolean) {
          ToggleButton toggle;
          (toggle = new ToggleButton(screenMgr, node.getDisplayName())).bind(binding);
          this.controls.add(toggle);
        } else if (value instanceof Integer) {
          SignalBase signal;
          (signal = new SignalBase(screenMgr, node.getDisplayName())).setSource(binding);
          this.controls.add(signal);
        } else if (value instanceof Float) {
          // flag bit 1 selects the slider with a value readout
          if ((binding.getInfo().getDigits() & 1) != 0) {
            FaderRow row;
            (row = new FaderRow(screenMgr)).bind(binding);
            this.controls.add(row);
          } else {
            BarSlider slider;
            (slider = new BarSlider(screenMgr)).attachSource(binding);
            this.controls.add(slider);
          }
        }
      }
    }

    /**
     * Checks direct children only, so bindings two levels down do not make a sub-group.
     */
    private static boolean hasControls(List<Node2> children) {
      Iterator iterator = children.iterator();

      while (iterator.hasNext()) {
        if ((Model) ((Node2) iterator.next()).getDefaultBinding() != null) {
          return true;
        }
      }

      return false;
    }

    /**
     * Wraps controls into rows where a nested group counts as its own control total. With maxItems
     * 4 and controls a, b, G (3 controls), c: a and b reach 2, G brings 5 and opens a new row
     * counted 3, and c, a plain control after a group, opens another, giving rows [a, b], [G],
     * [c].
     */
    public final void layout(float width, int maxItems) {
      int total = this.countControls();
      ColumnLayout rows = new ColumnLayout(4, Metrics.gap * 2.0F);
      LinearLayout row = new HorizontalLayout(0, Metrics.gap * 2.0F);
      // An empty group gets a spacer so its row still has width.
      if (total == 0) {
        row.addChild(new Spacer(this.screenMgr, Metrics.indent * 2.0F));
      }

      int rowCount = 0;
      boolean previousWasGroup = false;
      Iterator iterator = this.controls.iterator();

      while (iterator.hasNext()) {
        Actor control = (Actor) iterator.next();
        boolean isGroup = false;
        if (control instanceof DeviceGroup) {
          DeviceGroup group;
          (group = (DeviceGroup) control).layout(width, maxItems);
          rowCount += group.countControls();
          isGroup = true;
        } else {
          ++rowCount;
        }

        // start a new row when full or when a plain control follows a group
        if (rowCount > maxItems || !isGroup && previousWasGroup) {
          rows.addChild(row.build());
          row = new HorizontalLayout(0, Metrics.gap * 2.0F);
          rowCount = isGroup ? ((DeviceGroup) control).countControls() : 1;
        }

        row.addChild(control);
        previousWasGroup = isGroup;
      }

      rows.addChild(row.build());
      rows.build();
      this.title.setPreferredWidth(rows.getBounds().width);
      this.scene = new HeaderFooterLayout(this.title, this.meter, rows).build();
      this.setPreferredSize(this.scene.getBounds().width, this.scene.getBounds().height);
    }

    /**
     * Recursive total of leaf controls; a nested group counts as its contents, so an empty one
     * counts 0.
     */
    private int countControls() {
      int count = 0;
      Iterator iter = this.controls.iterator();

      while (iter.hasNext()) {
        Actor element;
        if ((element = (Actor) iter.next()) instanceof DeviceGroup) {
          count += ((DeviceGroup) element).countControls();
        } else {
          ++count;
        }
      }

      return count;
    }
  }

  /**
   * A slider with a value label under it, both bound to the same Float model.
   */
  static final class FaderRow extends ActorPanel {
    private final BarSlider fader;
    private final BeatLabel label;

    public FaderRow(ScreenManager ctx) {
      super(ctx);
      this.fader = new BarSlider(screenMgr);
      this.label = new BeatLabel(screenMgr, true);
      this.addChild(this.fader);
      this.addChild(this.label);
    }

    public final void bind(Model<Float> binding) {
      this.fader.attachSource(binding);
      this.label.bind(binding);
    }

    @Override
    public final LayoutItem createScene() {
      LinearLayout column;
      (column = new ColumnLayout(0, Metrics.gap)).addChild(this.fader);
      column.addChild(this.label);
      return column.build();
    }
  }
}
