/*
 * Shows a module screen whose content is an AssignmentList, a panel that lists channels with check
 * bindings for the current route and rebuilds itself when the exclusive flag flips. The Exclusive
 * menu action toggles a boolean model. The screen listens to that model, so dataChanged forwards
 * the new value to AssignmentList.setExclusive, which disposes the panel and reruns update with
 * the stored route and mixer. For auxiliary routes update shows a bare GroupListPanel built from a
 * ChannelTree. Other routes get rows with tap sliders, wrapped in AssignmentsPanel under a
 * TapConfig whose Apply to all button writes one tap value to every channel on a background
 * executor.
 */
package blob.screens;

import static blob.ui.Metrics.gap;
import static blob.ui.Metrics.unit;

import blob.widget3.ActorPanel;
import blob.adapter2.DataAdapter;
import blob.base2.CachedValueBinding;
import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.buttons.ValueButton;
import blob.ej.Channels;
import blob.menu2.BasePanel;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.anim.Button;
import blob.popup.MessageDialog;
import blob.dialog.ProgressDialog;
import blob.atlas.PathPrefix;
import blob.element.LayoutItem;
import blob.widget2.Label;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.channels2.GroupListPanel;
import blob.channels2.GroupListPanel.Item;
import blob.menu3.MenuItem;
import blob.mixer37.MixerBase;
import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.session5.SessionManager;
import blob.selectors.SignalBase;
import blob.sends.SendSlot;
import blob.timing2.SyncRunnable;
import blob.ui.ClickListener;
import blob.track.Track;
import blob.screen2.ScreenManager;
import blob.data.Values;
import java.util.List;
import java.util.concurrent.TimeoutException;

public final class AssignmentScreen extends ModulePanel<BasePanel> implements DataListener {
  /**
   * Starts false. The Exclusive menu item's enabledBinding is this same model, and the constructor
   * registers the screen as its listener, so every setValue reaches dataChanged.
   */
  private final Model<Boolean> exclusive = DataAdapter.of(false);

  public AssignmentScreen(final DesktopScreen context, final int moduleId) {
    super(context, 69, moduleId);
    exclusive.addListener(this);
  }

  @Override
  protected final String getTitle() {
    return "Assignment";
  }

  private AssignmentList createAssignmentList() {
    return new AssignmentList(layout);
  }

  @Override
  public final void addMenuItems(final MenuItem moduleButton) {
    // Action id 123 is matched in onMenuAction and id 17 opens the reset prompt.
    moduleButton.addItem(123, "Exclusive", PathPrefix.PREFIX, 0).enabledBinding = exclusive;
    moduleButton.addItem(17, "Reset", "undo", 0);
    super.addMenuItems(moduleButton);
  }

  @Override
  public final boolean onMenuAction(final int action, final Actor source) {
    // The base class gets the first chance, and only actions it does not handle reach the ids
    // added in addMenuItems.
    if (super.onMenuAction(action, source)) {
      return true;
    }
    if (action == 123) {
      // Flips the stored value, and dataChanged relies on data1 carrying the new Boolean.
      exclusive.setValue(!exclusive.getValue(), null);
      return true;
    } else if (action == 17) {
      var popup = new MessageDialog(layout, "Reset all assignments?");
      popup.setTitle("Reset");
      // Only the Yes button has a handler, which resets every assignment in the list; No is given
      // none.
      popup.setDefaultButton("Yes", value -> ((AssignmentList) content).resetAll());
      popup.setPositiveButton("No", null);
      popup.show();
      return true;
    }
    return false;
  }

  /**
   * The cast assumes the content panel is the AssignmentList built by isVisible.
   */
  private void setExclusive(final boolean exclusive) {
    ((AssignmentList) content).setExclusive(exclusive);
  }

  @Override
  protected final BasePanel isVisible() {
    // Each call builds a fresh AssignmentList bound to this screen's layout.
    return createAssignmentList();
  }

  @Override
  public final void dataChanged(final Object data1, final Object data2) {
    // exclusive is the only model this screen registers on, so data1 is taken as its Boolean; a
    // null would fail on unboxing.
    setExclusive((boolean) data1);
  }

  public static final class AssignmentList extends BasePanel {
    /**
     * update records route and mixer so that setExclusive can rerun it with the same arguments
     * under the new mode.
     */
    private boolean exclusive;
    private Track route;
    private MixerBase<?> mixer;
    private GroupListPanel assignments;

    public AssignmentList(final ScreenManager context) {
      super(context);
    }

    public final void resetAll() {
      // Nothing to reset before the first update has built the list.
      if (assignments == null) {
        return;
      }
      assignments.reset();
    }

    /**
     * Sets the exclusive assignment mode and rebinds the current route.
     *
     * @param exclusive {@code true} for exclusive assignment mode
     */
    public final void setExclusive(final boolean exclusive) {
      this.exclusive = exclusive;
      // Tears down the current content and then calls update with the saved route and mixer.
      // update dereferences route, so update must have run at least once before this call.
      dispose();
      update(route, mixer);
    }

    @Override
    public final void update(final Track route, final MixerBase<?> mixer) {
      // kept for rebinding
      this.route = route;
      this.mixer = mixer;
      // Auxiliary routes take their channels from a ChannelTree of the owner, and other routes use
      // a ChannelSelector and also get tap rows.
      if (route.isAuxiliary()) {
        final int busSlot;
        // Position of this bus within its owner. For example, index 5 on an owner starting at 4
        // selects node 1.
        busSlot = route.route.index - route.route.owner.start;
        final var list = new Channels.ChannelTree(mixer, route.route.owner.number);
        final var groupChannels = mixer.filterChannels(list);
        assignments = new GroupListPanel(screenMgr, mixer, groupChannels, false);
        final var assignment = list.getNode(busSlot);
        // apply exclusive mode flag
        assignment.setEnabled(exclusive);
        // Check bindings are derived for exactly the filtered channels, so the grid rows and their
        // bindings come from one list.
        final var binds = assignment.enabledFor(groupChannels);
        assignments.bindChecks(binds);
        // The auxiliary case shows the bare grid with no tap header and returns early.
        swapContent(assignments);
        return;
      }
      final var selector = new Channels.ChannelSelector(route, mixer);
      // apply exclusive mode flag
      selector.active = exclusive;
      final var groupChannels = mixer.filterChannels(selector);
      assignments =
          new GroupListPanel(
              screenMgr,
              mixer,
              groupChannels,
              new GroupListPanel.DefaultItemFactory(new GroupListPanel.DefaultItemProvider()) {
                @Override
                public final Item createItem(ScreenManager context, Track track, int index) {
                  // Each row is an AssignmentRow whose slider binds to the tap of the track's send
                  // slot that the selector finds, and the slider is hidden when there is none.
                  final var assignment = new AssignmentRow(context);
                  configureItem(assignment.label, track, index);
                  assignment.setChannel(selector.findSlot(track));
                  return assignment;
                }
              },
              false);
      final var binds = selector.enabledFor(groupChannels);
      assignments.bindChecks(binds);
      var title = new TapConfig(screenMgr);
      // TapConfig hides itself when the list is empty or when the first channel has no send with a
      // tap for this route.
      title.loadChannels(route, groupChannels, mixer);
      swapContent(new AssignmentsPanel(screenMgr, assignments, title));
    }

    /**
     * Does nothing when attached to a host.
     */
    @Override
    public final void attach(OverviewPanel host) {}

    private void swapContent(final ActorPanel newContent) {
      // Children are replaced inside one runnable. Layout runs only once the panel has a positive
      // width, so a swap made before the first sizing leaves layout to the later onBoundsChanged.
      new SyncRunnable(
              () -> {
                // remove previous
                removeChildren(children);
                addChild(newContent);
                if (boundsWidth > 0) {
                  onBoundsChanged();
                }
              })
          .runAndWait();
    }

    @Override
    public final void onBoundsChanged() {
      // delegate layout to child
      if (!children.isEmpty()) {
        // Only the first child is laid out, over the panel's full bounds; swapContent removes the
        // old children before adding the new one.
        children.get(0).layout(originX, originY, boundsWidth, boundsHeight);
      }
    }
  }

  /**
   * Row for one track, made of a header, a ValueButton label that serves as the row's check
   * control, and a slider for the track's tap.
   */
  static final class AssignmentRow extends ActorPanel implements Item {
    private final ValueButton label = new ValueButton(screenMgr, "");
    private final SignalBase slider = new SignalBase(screenMgr);
    private final Button header = new Button(screenMgr);

    public AssignmentRow(final ScreenManager context) {
      super(context);
      addChild(header);
      addChild(label);
      addChild(slider);
    }

    public final void setChannel(final SendSlot send) {
      // With no send or no tap, the slider is hidden and left unbound.
      if (send == null || send.tap == null) {
        slider.setVisible(false);
        return;
      }
      slider.bindSource(send.tap);
    }

    @Override
    protected final LayoutItem createScene() {
      final var inner = new ColumnLayout(0, 0f);
      inner.addChild(label);
      inner.addChild(slider);
      // The label is stacked over the slider, padded, and then paired with the header.
      return new PairLayout(new PaddedNode(inner.build()).build(), header).build();
    }

    @Override
    public final Actor getView() {
      return this;
    }

    @Override
    public final ToggleButton getControl() {
      // The check toggle of the row is the label button.
      return label;
    }
  }

  /**
   * Header panel holding a tap switch bound to the first channel's tap and a button that copies
   * that value to the other channels.
   */
  static final class TapConfig extends ActorPanel implements ClickListener {
    private final Label tapTitle = new Label(screenMgr, "Global Tap Config");
    private final Button footer = new Button(screenMgr);
    private final SignalBase tapSwitch = new SignalBase(screenMgr, "Tap");
    private final ActionButton applyAll = new ActionButton(screenMgr, "Apply to all", 0);
    private MixerBase<?> mixer;
    private Track channel;
    private SendSlot selected;
    private List<Track> channels;
    private CachedValueBinding<Integer> tapValues;

    public TapConfig(final ScreenManager context) {
      super(context);
      // The button was created with 0 as its last argument, the same id that onClick tests.
      applyAll.clickListener = this;
      addChild(footer);
      addChild(tapTitle);
      addChild(tapSwitch);
      addChild(applyAll);
    }

    public final void loadChannels(
        final Track channel, final List<Track> items, final MixerBase<?> mixer) {
      this.mixer = mixer;
      this.channel = channel;
      channels = items;
      if (items.isEmpty()) {
        setVisible(false);
        return;
      }
      // The first listed channel's send slot at this route's index is the source of the switch
      // value.
      selected = items.get(0).mainMix.getSendSlot(channel.route.index);
      if (selected == null || selected.tap == null) {
        setVisible(false);
        return;
      }
      // The switch binds to a cached wrapper of the tap, and Apply reads its value back from that
      // wrapper.
      tapValues = new CachedValueBinding<>(selected.tap);
      tapSwitch.bindSource(tapValues);
      setVisible(true);
    }

    @Override
    protected final LayoutItem createScene() {
      final var content = new HorizontalLayout(0, unit);
      tapSwitch.setPreferredWidth(gap * 2);
      content.addChild(tapSwitch);
      content.addChild(applyAll);
      return new HeaderFooterLayout(tapTitle, footer, content.build()).build();
    }

    @Override
    public final void onClick(final int viewId) {
      if (viewId == 0) {
        // An indeterminate progress dialog is shown, and the writes run on the asset executor, so
        // the click returns at once.
        final var popup = new ProgressDialog(screenMgr);
        popup.setTitle("Syncing...");
        popup.setMessage("Syncing data to mixer");
        popup.setIndeterminate();
        popup.setEnabled(false);
        popup.show();
        SessionManager.AssetLoader.getExecutor()
            .submit(
                () -> {
                  // The value is read once before the loop, so every channel receives the same
                  // value.
                  final var value = Values.readInt(tapValues);
                  final var write = mixer.createMeterView();
                  // prepare is called before any store on the view.
                  write.prepare();
                  try {
                    // store throws its TimeoutException and InterruptedException undeclared.
                    if (false) {
                      throw (TimeoutException) null;
                    }
                    if (false) {
                      throw (InterruptedException) null;
                    }
                    var autoPreset = false;
                    var first = true;
                    // Channels without a send for this route, or whose send has no tap, are
                    // skipped.
                    for (final var item : channels) {
                      final var send = item.mainMix.getSendSlot(channel.route.index);
                      if (send == null || send.tap == null) {
                        continue;
                      }
                      // Only values that exist among this channel's tap choices are written;
                      // MIN_VALUE marks no match.
                      final int index = lookupValue(send.tap, value);
                      if (index != Integer.MIN_VALUE) {
                        write.store(send.tap, index);
                        // decided once, from the first written channel
                        if (first) {
                          // autoPreset is taken from the selected slot rather than the current
                          // item; when it is true, each written send is also stored as off.
                          autoPreset = selected.hasNoLevel();
                          first = false;
                        }
                        if (autoPreset) {
                          write.store(send.getOn(), false);
                        }
                      }
                    }
                  } catch (final TimeoutException | InterruptedException e) {
                    // An exception from store ends the loop and shows an error dialog with its
                    // message.
                    var dialog = MessageDialog.createError(screenMgr, "Error", e.getMessage());
                    dialog.show();
                  } finally {
                    // The progress dialog is asked for focus whether the loop finished or failed.
                    popup.requestFocus();
                  }
                });
      }
    }

    /**
     * Returns value itself when a choice has that choiceValue. For example, value 3 with choices
     * 1, 3 and 5 gives 3, while value 4 gives Integer.MIN_VALUE.
     */
    private static int lookupValue(final Model<Integer> tap, final int value) {
      for (var option : tap.getInfo().getChoices()) {
        if (option.choiceValue == value) {
          return option.choiceValue;
        }
      }
      return Integer.MIN_VALUE;
    }
  }

  /**
   * Stacks TapConfig above an Assignments title and the padded grid, which is paired with a footer
   * button.
   */
  static final class AssignmentsPanel extends ActorPanel {
    private final Label title = new Label(screenMgr, "Assignments");
    private final TapConfig globalTap;
    private final GroupListPanel assignmentGrid;
    private final Button footer = new Button(screenMgr);

    public AssignmentsPanel(
        final ScreenManager context,
        final GroupListPanel groupListPanel,
        final TapConfig globalTap) {
      super(context);
      this.globalTap = globalTap;
      this.assignmentGrid = groupListPanel;
      addChild(footer);
      addChild(title);
      addChild(globalTap);
      addChild(groupListPanel);
    }

    @Override
    protected final LayoutItem createScene() {
      // The outer dock, spaced by unit, puts the tap config on top. The inner dock puts the title
      // over the grid and footer pair.
      var footer = new DockLayout(unit);
      footer.setTop(globalTap);
      var header = new DockLayout(0);
      header.setTop(title);
      header.center =
          new PairLayout(new PaddedNode(assignmentGrid).build(), this.footer).build();
      footer.center = header.build();
      return footer.build();
    }
  }
}
