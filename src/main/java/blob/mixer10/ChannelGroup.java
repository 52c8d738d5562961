/*
 * Builds one row per routed channel of a bank and keeps the rows in step with routing changes.
 * loadItems rebuilds the rows from the device's router: an empty route map gives one row driven by
 * the bank's output and input tracks, otherwise each endpoint of the target group gets a row bound
 * to the route table. Each ChannelItem re-resolves its source when its endpoint's primary index
 * changes, then calls exec on the group, which hides later rows when all rows share one source and
 * relays the group out.
 */
package blob.mixer10;

import blob.widget3.ActorPanel;
import blob.actor.Skin;
import blob.anim.Button;
import blob.model3.DataListener;
import blob.screen2.ScreenManager;
import blob.buttons.MuteButton;
import blob.buttons.ToggleButton;
import blob.buttons.ValueStrip;
import blob.mixer37.MixerBase;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.rack2.ModuleBank;
import blob.routing18.RoutingEntry;
import blob.routing18.RoutingTable;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.Match;
import blob.routing17.ConsoleRouter;
import blob.element.LayoutItem;
import blob.ui.tabs.Spacer;
import blob.track.Track;
import blob.common.Pair;
import blob.ui.Metrics;
import blob.util.Action;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ChannelGroup extends ActorPanel implements Action {
  private final List<ChannelItem> items = new ArrayList<>();

  public ChannelGroup(ScreenManager context) {
    super(context);
  }

  public final void loadItems(ModuleBank bank, MixerBase<?> device) {
    ConsoleRouter router;
    if ((router = device.createLinker()) == null) {
      setVisible(false);
    } else {
      // Old rows are detached and forgotten before rebuilding, so a second load does not stack new
      // rows on top of the first.
      this.removeChildren(items);
      this.items.clear();
      RoutingTable table;
      // An empty route map falls back to one row whose fader follows the bank's output track and
      // whose pan and send follow its input track; with neither track the group hides.
      if ((table = router.createRouteMap(bank)).entries.length == 0) {
        Track auxTrack = router.getInputPort(bank);
        Track mainTrack = router.getOutputPort(bank);
        if (mainTrack == null && auxTrack == null) {
          setVisible(false);
        } else {
          ChannelItem item = new ChannelItem(screenMgr, this);
          this.items.add(item);
          item.applySources(mainTrack, auxTrack);
          this.addChild(item);
          setVisible(true);
        }
      } else {
        blob.routing17.Track<Endpoint> group = router.getTargetGroup(bank.getBankIndex(), bank.getSlotCount());
        Track auxTrack = router.getInputPort(bank);
        Iterator iterator = group.children.iterator();
        while (iterator.hasNext()) {
          Endpoint endpoint = (Endpoint) iterator.next();
          ChannelItem item = new ChannelItem(screenMgr, this);
          // The row joins items before bind, because bind triggers refresh, which calls exec,
          // which scans items.
          this.items.add(item);
          item.bind(endpoint, table, auxTrack);
          this.addChild(item);
        }
        // Height counts every row, hidden ones too: three rows give 0.9 × 3 = 2.7 row heights.
        this.setPreferredHeight(Metrics.rowHeight * 0.9F * (float) this.items.size());
        this.setVisible(true);
      }
    }
  }

  /**
   * One channel row: fader and mute for the main track, send and pan for the pan track, paired
   * with the meter button.
   */
  public static final class ChannelItem extends ActorPanel implements DataListener {
    /**
     * Read by ChannelGroup.exec, which compares rows by identity; null while the row has nothing
     * to show.
     */
    Track source;
    private Track aux;
    private Endpoint channel;
    private RoutingTable routing;
    private final Button meter;
    private final ValueStrip fader;
    private final ToggleButton nameLabel;
    private final ValueStrip panControl;
    private final MuteButton sendLevel;
    private final Action callback;

    public ChannelItem(ScreenManager ctx, ChannelGroup channels) {
      super(ctx);
      meter = new Button(screenMgr);
      nameLabel = new ToggleButton(screenMgr, "");
      sendLevel = new MuteButton(screenMgr);
      callback = channels;

      Skin skin = new Skin(ctx);
      fader = new ValueStrip(ctx, skin.styles.valueStrip);
      panControl = new ValueStrip(ctx, skin.styles.valueStrip);
      addChild(meter);
      addChild(fader);
      addChild(nameLabel);
      addChild(panControl);
      addChild(sendLevel);
    }

    /**
     * Stores the table and pan track, subscribes to the endpoint's primary index so changes reach
     * dataChanged, then resolves the row once.
     */
    public final void bind(Endpoint ep, RoutingTable router, Track pan) {
      aux = pan;
      channel = ep;
      routing = router;
      ep.getPrimaryIndex().addListener(this);
      refresh();
    }

    private void refresh() {
      // The base dispose is called, not the override, so the primary-index listener stays
      // registered across refreshes.
      super.dispose();
      Pair entry;
      // Looks the route up by the endpoint's secondary and primary index values; with no entry the
      // row hides and clears source.
      if ((entry = routing.findEntryByIds(channel.getSecondaryIndex().getValue().intValue(),
                                          channel.getPrimaryIndex().getValue().intValue())) == null) {
        source = null;
        setVisible(false);
        callback.exec();
      } else {
        RoutingEntry info = (RoutingEntry) entry.first;
        Item item;
        // A matched item with a port index is an insert: the fader follows the first port's rack,
        // the toggle becomes an "Ins ON" indicator shown only when that insert is on, and send and
        // pan hide.
        if ((item = ((Match<Item>) entry.second).item).portIndex != null) {
          source = item.portIndex.first.rack;
          nameLabel.onText("");
          nameLabel.inverted = false;
          nameLabel.setText("Ins ON");
          nameLabel.setVisible(item.portIndex.first.insertOn);
          sendLevel.setVisible(false);
          panControl.setVisible(false);
          fader.onSelected(source);
          setVisible(true);
          callback.exec();
        } else if (item.source != null) {
          source = item.source;
          applySources(item.source, aux);
          setVisible(true);
          callback.exec();
        } else {
          source = null;
          setVisible(false);
          callback.exec();
        }
      }
    }

    final void applySources(Track mainCtrl, Track panCtrl) {
      if (mainCtrl != null) {
        fader.onSelected(mainCtrl);
        nameLabel.onText("mute");
        nameLabel.inverted = true;
        nameLabel.setText("MUTE");
        // The mute button shows and switches the main track's on state (hidden without one).
        nameLabel.setVisible(mainCtrl.getEnabledFor(null));
      } else {
        fader.setVisible(false);
        nameLabel.setVisible(false);
      }
      if (panCtrl != null) {
        sendLevel.setVisible(panCtrl.getEnabledFor(null));
        panControl.onSelected(panCtrl);
      } else {
        sendLevel.setVisible(false);
        panControl.setVisible(false);
      }
    }

    @Override
    public final void dispose() {
      super.dispose();
      // Rows built through applySources alone never bound an endpoint, so channel is null and no
      // listener needs removing.
      if (channel != null) {
        channel.getPrimaryIndex().removeListener(this);
      }
    }

    @Override
    public final LayoutItem createScene() {
      LinearLayout holder;
      (holder = new HorizontalLayout(0, Metrics.gap)).addChild(fader);
      holder.addChild(nameLabel);
      holder.addChild(new Spacer(screenMgr, Metrics.dp * 25.0F));
      holder.addChild(sendLevel);
      holder.addChild(panControl);
      return new PairLayout(new PaddedNode(holder.build()).build(), meter).build();
    }

    @Override
    public final void dataChanged(Object value, Object previous) {
      // The new index value is cast but not used; any change re-resolves the whole row.
      Integer changed = (Integer) value;
      refresh();
    }
  }

  @Override
  public final LayoutItem createScene() {
    LinearLayout holder = new ColumnLayout(2, Metrics.gap);
    Iterator iterator = this.items.iterator();

    while (iterator.hasNext()) {
      ChannelItem item;
      if ((item = (ChannelItem) iterator.next()).isVisible()) {
        holder.addChild(item);
      }
    }

    return holder.build();
  }

  @Override
  public final void exec() {
    if (this.items.size() > 1) {
      boolean allSame = true;
      Track firstSource = null;

      for (int index = 0; index < this.items.size(); index++) {
        ChannelItem item = this.items.get(index);
        if (index == 0) {
          firstSource = item.source;
        } else if (firstSource != item.source) {
          allSame = false;
          break;
        }
      }

      // the other items are only shown when the sources differ
      boolean showOthers = !allSame;

      for (int index = 1; index < this.items.size(); index++) {
        ChannelItem item;
        (item = this.items.get(index)).setVisible(showOthers && item.source != null);
      }

      // Relayout waits until the panel has a width; scene is cleared before onBoundsChanged so the
      // old scene is not kept.
      if (this.boundsWidth > 0.0F) {
        this.scene = null;
        this.onBoundsChanged();
      }
    }
  }
}
