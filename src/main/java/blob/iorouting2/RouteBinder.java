/*
 * Keeps each channel's port endpoints pointing at the effect chain named by its rack binding. The
 * constructor listens to the name of every effect bank and, for each channel with port bindings,
 * creates a ParamApplier that listens to that channel's rack binding. A change to any bank name
 * reaches every applier, while a change to one rack binding reaches only its own applier. Either
 * way the applier walks the chain of names and writes primary and secondary indices into its
 * ports.
 */
package blob.iorouting2;

import blob.common.Pair;
import blob.mixer37.MixerBase;
import blob.effects4.EffectSlot;
import blob.keys.PortBinding;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixer39.MixerModule;
import blob.console9.RackFactory;
import blob.rack2.ModuleBank;
import blob.routenames.RouteName;
import blob.routing17.Endpoint;
import blob.text.NameIndex;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

public final class RouteBinder implements DataListener {

  private final MixerBase<?> host;
  /**
   * One applier per channel that has at least one port binding.
   */
  private final List<ParamApplier> binders = new ArrayList<>();

  public RouteBinder(MixerModule mixerModule) {
    host = mixerModule;

    for (ModuleBank slot : mixerModule.effects.banks) {
      EffectSlot effectSlot = (EffectSlot) slot;
      Model osc = effectSlot.nameParam;
      osc.addListener(this);
    }

    for (Track channel : mixerModule.channels) {
      PortBinding[] ports = channel.getPortBindings();
      if (ports.length > 0) {
        Model param = channel.host.getBinding(RackFactory.rackKey);
        ParamApplier binder = new ParamApplier(mixerModule, ports);
        binder.target = param;
        param.addListener(binder);
        binders.add(binder);
      }
    }
  }

  /**
   * Recomputes every channel, since a renamed effect can be a hop in any channel's chain.
   */
  private void notifyBinders(Object newValue) {
    for (ParamApplier binder : binders) {
      binder.applyValues(newValue);
    }
  }

  @Override
  public void dataChanged(Object paramObject1, Object paramObject2) {
    String name = (String) paramObject1;
    notifyBinders(paramObject2);
  }

  static final class ParamApplier implements DataListener {

    Model<String> target;
    private final MixerBase<?> host;
    private final PortBinding[] ports;

    private ParamApplier(MixerModule mixerModule, PortBinding[] ports) {
      this.host = mixerModule;
      this.ports = ports;
    }

    /**
     * Builds one (primary, secondary) pair per hop, over at most ports.length steps: a multiband
     * comp name adds (10, slot) and follows bank group 1, an internal FX name adds (9, slot) and
     * follows group 0, a dynamic EQ name adds nothing but keeps walking, and any other name stops
     * the walk.
     */
    public final void applyValues(Object newValue) {
      String name = target.getValue();

      RouteName route = new RouteName(name);

      List<Pair> path = new ArrayList<>();
      for (int i = 0; i < ports.length; i++) {
        if (route.name.startsWith("enVirtualUltimaMultiBandComp")) {
          int slot = NameIndex.parse(route.name);
          path.add(new Pair(10, slot));
          route = resolveRoute(1, slot);
        } else if (route.name.startsWith("enVirtualInternalFX")) {
          int slot = NameIndex.parse(route.name);
          path.add(new Pair(9, slot));
          route = resolveRoute(0, slot);
        } else if (!route.name.startsWith("enVirtualUltimaDynamicEQ")) {
          break;
        }
      }

      // Pad the front so that every port gets an entry
      while (path.size() < ports.length) {
        path.add(0, new Pair(0, 0));
      }

      // Ports are filled from the last one back: with two ports and path [(0,0),(9,3)], ports[1]
      // gets (0,0) and ports[0] gets (9,3).
      int index = 0;
      for (int i = ports.length - 1; i >= 0; i--) {
        PortBinding port = ports[i];
        Endpoint track = port.endpoint;

        int first = (Integer) path.get(index).first;
        int second = (Integer) path.get(index).second;

        // Writes only when either index differs, passing newValue as the origin of both changes.
        if (track.getPrimaryIndex().getValue().intValue() != first
            || track.getSecondaryIndex().getValue().intValue() != second) {
          track.getPrimaryIndex().setValue((Integer) path.get(index).first, newValue);
          track.getSecondaryIndex().setValue((Integer) path.get(index).second, newValue);
        }

        index++;
      }
    }

    /**
     * Follows one hop: the module at slot in the given bank group gives a rack number, and that
     * bank's name becomes the next route name.
     */
    private RouteName resolveRoute(int surface, int slot) {
      int effect = host.effects.getBankModules(surface).get(slot).rackNumber();
      EffectSlot slot1 = (EffectSlot) host.effects.banks[effect];
      return new RouteName(slot1.nameParam.getValue());
    }

    @Override
    public void dataChanged(Object paramObject1, Object paramObject2) {
      String name = (String) paramObject1;
      applyValues(paramObject2);
    }
  }
}
