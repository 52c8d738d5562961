package blob.screens;

import blob.abs.DockLayout;
import blob.abs.HorizontalLayout;
import blob.adapter2.DataAdapter;
import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.containers.ElementHolder;
import blob.control.GearPanel;
import blob.devson.JsonObject;
import blob.editor.SendReturn;
import blob.menu3.MenuItem;
import blob.mixer10.ItemLayout;
import blob.mixer13.InsertSlot;
import blob.mixer13.ParamKeys;
import blob.mixer34.BoundNode;
import blob.mixer34.ChangeListener;
import blob.mixer34.Node2;
import blob.mixer34.PathUtil;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.rack2.Module;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.selectors.SignalBase;
import blob.taps.TapPoint;
import blob.timing2.SyncRunnable;
import blob.track.Track;
import blob.traversal.RegisteredListener;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;

/**
 * The insert screen (screen 68): one insert of the channel at slotIndex, under the channel's
 * module tabs. It shows the insert's switch, its tap point and its return (Setup opens the insert
 * setup), and below them the effect the insert holds, with the rack view of the effects screen. The
 * insert index is the screen's key, as the channel diagram's insert tiles open it (setKeys), or
 * the "idx" of the module tab's params (attach).
 */
public class InsertPanel extends ModulePanel<InsertPanel.InsertView> {
  /** Which of the channel's inserts the screen shows. */
  public int insertIndex;

  public InsertPanel(final DesktopScreen context, final int channel) {
    super(context, 68, channel);
  }

  @Override
  public void setKeys(final int... keys) {
    if (keys.length > 0) insertIndex = keys[0];
  }

  /** The module tab's params: its insert index ("idx"). */
  @Override
  public void attach(final JsonObject params) {
    insertIndex = params.getInt("idx", insertIndex);
  }

  /** Reports the insert shown, so the module tab of that insert shows selected. */
  @Override
  public void fillState(final JsonObject state) {
    state.putInt("idx", insertIndex);
  }

  @Override
  public final void addMenuItems(final MenuItem menu) {
    buildHeader(menu);
    super.addMenuItems(menu);
  }

  @Override
  protected String getTitle() {
    return "Insert " + (insertIndex + 1);
  }

  @Override
  protected InsertView isVisible() {
    final InsertSlot[] inserts = currentItem == null ? new InsertSlot[0] : currentItem.getInserts();
    final InsertView view = new InsertView(layout, mixer);
    if (insertIndex < inserts.length && inserts[insertIndex] != null) {
      view.bind(currentItem, inserts[insertIndex]);
    }
    return view;
  }

  /** The insert's switch, tap and return in a row, above the rack view of the effect it holds. */
  static final class InsertView extends ActorPanel implements ChangeListener, ClickListener {
    private final MixerBase<?> mixer;
    private final ToggleButton on = new ToggleButton(screenMgr, "Ins On");
    private final ElementHolder<SignalBase> tap = new ElementHolder<>(screenMgr, new SignalBase(screenMgr), "Tap");
    private final ElementHolder<GearPanel> route = new ElementHolder<>(screenMgr, new GearPanel(screenMgr), "Return");
    private final ActionButton setup = new ActionButton(screenMgr, "Setup", 0);
    private final Model<Integer> fxPage = DataAdapter.of(0);
    private InsertSlot insert;
    private RegisteredListener fxListener;
    /** The rack view of the effect in the insert; null while it holds none. */
    ItemLayout rackView;

    InsertView(final ScreenManager screenManager, final MixerBase<?> mixer) {
      super(screenManager);
      this.mixer = mixer;
      setup.clickListener = this;
      on.setVisible(false);
      tap.setVisible(false);
      route.setVisible(false);
      setup.setVisible(false);
      addChild(on);
      addChild(tap);
      addChild(route);
      addChild(setup);
    }

    void bind(final Track track, final InsertSlot insert) {
      this.insert = insert;
      on.setStateValue(insert.insertOn);
      tap.element.setSource(insert.getTap(TapPoint.INSERT));
      tap.setVisible(tap.element.isVisible());
      // An insert without a return (or without an effects rack) has no route to show or set.
      if (insert.processor != null && mixer.effects != null) {
        route.element.bind(insert, mixer);
        route.setVisible(true);
        setup.setVisible(true);
        fxListener = new RegisteredListener(PathUtil.join(insert.getPath(), "fx"), this);
        fxListener.register(track.host);
        showEffect();
      }
    }

    /** Shows the rack view of the effect in the insert's "fx" child, or none when it holds none. */
    private void showEffect() {
      if (rackView != null) {
        removeChild(rackView);
        rackView = null;
      }
      final BoundNode<Module> loaded = insert.getNode("fx").getParam(ParamKeys.RackParams.rack);
      if (loaded != null) {
        rackView = new ItemLayout(screenMgr, mixer);
        addChild(rackView);
        rackView.bindItem(mixer.effects, loaded.node.rackNumber(), fxPage);
      }
      if (boundsWidth > 0) {
        onBoundsChanged();
      }
    }

    @Override
    public void onValueChanged(final Node2 source, final String path, final Object value) {
      new SyncRunnable(this::showEffect).runOnMainThread();
    }

    @Override
    public void onClick(final int id) {
      new SendReturn(screenMgr, insert, mixer).show();
    }

    @Override
    public void onBoundsChanged() {
      on.setPreferredSize(Metrics.cellWidth, Metrics.cellHeight);
      tap.pack();
      route.pack();
      setup.setPreferredSize(Metrics.cellWidth, Metrics.cellHeight);
      final HorizontalLayout row = new HorizontalLayout(0, Metrics.gap);
      for (final ActorPanel part : new ActorPanel[] {tap, route}) {
        if (part.isVisible()) row.addChild(part);
      }
      if (on.isVisible()) row.addChild(on);
      if (setup.isVisible()) row.addChild(setup);
      final DockLayout dock = new DockLayout(Metrics.gap);
      dock.setTop(row.build());
      if (rackView != null) {
        dock.center = rackView;
      }
      dock.build().layout(originX, originY, boundsWidth, boundsHeight);
    }

    @Override
    public void dispose() {
      super.dispose();
      if (fxListener != null) {
        fxListener.unregister();
        fxListener = null;
      }
    }
  }
}
