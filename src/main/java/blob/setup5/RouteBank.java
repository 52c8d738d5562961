/*
 * Maps input channels onto two lanes, X and Y, through a pool of 16 route slots. Each input
 * channel's mode binding drives the pool: mode 0 frees that channel's slot, and mode 1 or 2 claims
 * the first free slot for lane X or Y. In the other direction, a slot whose index is set from
 * outside writes mode 1 or 0 back to its channel. Changes the bank makes itself carry the slot as
 * origin, so the slot's listener skips them.
 */
package blob.setup5;

import blob.adapter2.DataAdapter;
import blob.wingremote.AddressFormat;
import blob.binding3.FloatProperty;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.settings3.ItemList;
import blob.settings3.Setting;
import blob.mixer13.ParamKeys;
import blob.mixer11.Channel;
import blob.mixer11.Lane;
import blob.mixer11.Mixer;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.model3.Model;
import blob.nodes2.Node2;
import blob.paths.EventRouter;
import blob.sessions.TalkbackMixerSession;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

public final class RouteBank extends DataModelNode implements Mixer {

  /**
   * Lane X sits at index 0 and Y at 1; mode value n selects ports[n - 1].
   */
  private final Lane[] ports;

  /**
   * Fixed pool of 16 slots; a slot is free while its index is -1.
   */
  private final List<RouteSlot> slots = new ArrayList<>();

  private final MixerBase<?> host;

  public RouteBank(EventRouter router, TalkbackMixerSession session, AddressFormat format) {
    host = session;

    Model xParam = session.adapterFactory.forBoolean(format.mixName(0), false);
    router.addHandler(xParam);

    Model yParam = session.adapterFactory.forBoolean(format.mixName(1), false);
    router.addHandler(yParam);

    ports = new Lane[] {
        new RouteTarget(session, this, "X", xParam),
        new RouteTarget(session, this, "Y", yParam)
    };

    applyLanes(ports);

    // Slots are published under a list node keyed slots, in pool order.
    DataModelNode slotList = new ListModel();
    Node2 slotNode = slotList.getProperties();
    slotNode.key = "slots";
    slotNode.layout().apply();
    for (int i = 0; i < 16; i++) {
      RouteSlot slot = new RouteSlot(session);
      slots.add(slot);
      slotList.addChild(slot, false);
    }
    addChild(slotList, false);

    for (int i = 0; i < session.model.inputType.length; i++) {
      Track track = session.channels[i];
      Channel channel = track.host.getParam(ParamKeys.MixParams.amm);
      Model<Integer> modeParam = channel.getBinding(ParamKeys.mode);

      modeParam.addListener(
          (value, origin) -> {
            if (value == 0) {
              clearSlotsFor(track, channel);
            } else {
              // Mode 2 gives lane index 1 (Y); mode 3 or more points past the two lanes and is
              // ignored.
              int laneIndex = value - 1;
              if (laneIndex >= this.ports.length) {
                return;
              }
              assignToFreeSlot(this.ports[laneIndex], track, channel);
            }
          });

      // Raises a change on the mode so the listener above handles the value already held at
      // construction.
      modeParam.notifyChanged(null);
    }
  }

  /**
   * Frees the channel's current slot first, so switching lanes never leaves it in two slots; when
   * all 16 slots are taken the channel ends up in none.
   */
  private void assignToFreeSlot(Lane target, Track sendTarget, Channel channel) {
    clearSlotsFor(sendTarget, channel);

    int totalInUse = 0;
    for (RouteSlot slot : slots) {
      totalInUse += slot.isActive() ? 1 : 0;
    }

    if (totalInUse >= slots.size()) {
      return;
    }

    for (RouteSlot slot : slots) {
      if (!slot.isActive()) {
        slot.claim(target, sendTarget, channel);
        channel.getLane().setValue(target, this);
        return;
      }
    }
  }

  private void clearSlotsFor(Track track, Channel channel) {
    for (RouteSlot slot : slots) {
      // Matches slots by the channel's route index, and clears the lane with the track as origin.
      if (slot.index.getValue() == track.route.index) {
        slot.release();
        channel.getLane().setValue(null, track);
      }
    }
  }

  static final class RouteTarget extends DataModelNode implements Lane {

    private final MixerBase<?> host;
    private final String label;
    final RouteBank bank;
    final Model<Boolean> enabled;

    public RouteTarget(TalkbackMixerSession talkbackMixerSession, RouteBank bank, String name,
        Model<Boolean> enabled) {
      this.host = talkbackMixerSession;
      this.bank = bank;
      this.label = name;
      this.enabled = enabled;
      setParam(ParamKeys.on, enabled);
    }

    @Override
    public final String getLaneName() {
      return label;
    }

    @Override
    public final Model<Boolean> isMuted() {
      return enabled;
    }

    @Override
    public final List<Channel> getSends() {
      // Both lanes share the bank's single slot list, viewed as channels.
      return (List<Channel>) (List<?>) bank.slots;
    }

    @Override
    public final List<Holder<Track>> getTracks() {
      List<Holder<Track>> items = new ArrayList<>();
      // The None entry is keyed -1, the same value a free slot's index holds.
      items.add(Holder.of(Track.createNamed("None"), -1));
      for (Track track : host.channelsInBlock(host.model.inputType)) {
        items.add(Holder.of(track, track.route.index));
      }
      return items;
    }
  }

  static final class RouteSlot extends DataModelNode implements Channel {

    private Track route;
    private FloatProperty sourceList;
    /**
     * -1 marks a free slot; when set from outside it releases the slot, and any other value names
     * a session channel.
     */
    private final Model<Integer> index = DataAdapter.of(-1);
    private final Model<Lane> target = DataAdapter.of(null);

    public RouteSlot(TalkbackMixerSession talkbackMixerSession) {
      bindSend(index);

      index.addListener((value, origin) -> {
        // Changes made by claim and release use this slot as origin and are skipped here, so they
        // do not write a mode back.
        if (origin == this) {
          return;
        }
        if (value == -1) {
          setRouteMode(0, origin);
          release();
        } else {
          // Remembers the channel by its session position so setRouteMode can reach its mode
          // binding.
          route = talkbackMixerSession.channels[value];
          setRouteMode(1, origin);
        }
      });
    }

    private void setRouteMode(int mode, Object origin) {
      // No channel, as for a slot never claimed, leaves nothing to write.
      if (route == null) {
        return;
      }

      route.host
          .getParam(ParamKeys.MixParams.amm)
          .getBinding(ParamKeys.mode)
          .setValue(mode, origin);
    }

    @Override
    public final boolean isActive() {
      return index.getValue() >= 0;
    }

    @Override
    public final FloatProperty getProcessor() {
      return sourceList;
    }

    @Override
    public final Model<Lane> getLane() {
      return target;
    }

    /**
     * Clears bindings and state; index and lane are set with this slot as origin so the slot's own
     * index listener skips them.
     */
    public final void release() {
      children.clear();
      index.setValue(-1, this);
      target.setValue(null, this);
      route = null;
      sync();
    }

    /**
     * Takes over the source channel's processor and binds its weight, mode and on as level, pan
     * and mute, then sets index last with this slot as origin.
     */
    public final void claim(Lane target, Track track, Channel channel) {
      this.target.setValue(target, this);
      this.route = track;

      children.clear();

      sourceList = channel.getProcessor();
      bindSend(index);

      bindLevel(channel.getBinding(ParamKeys.MixParams.weight));
      bindPan(channel.getBinding(ParamKeys.mode));
      bindMute(channel.getBinding(ParamKeys.on));

      index.setValue(track.route.index, this);

      sync();
    }
  }

  @Override
  public final List<Channel> getChannels() {
    return null;
  }

  @Override
  public final Lane[] getLanes() {
    return ports;
  }

  @Override
  public final Model<Integer> getSelection() {
    return null;
  }

  @Override
  public final List<ItemList<Setting<?>>> getFilters() {
    return new ArrayList<>();
  }
}
