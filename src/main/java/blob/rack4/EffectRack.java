/*
 * One effect slot. It creates 24 routed parameter slots, a type selector whose changes ask the
 * preset manager to apply a preset, and a linked type and amount pair, then selects the tap delay
 * as the starting effect. findModule maps each type code to a new page, and getChannels lists the
 * selectable codes in display order.
 */
package blob.rack4;

import blob.base2.ActionValue;
import blob.mixer37.MixerBase;
import blob.effect.AdtDoubler;
import blob.effect.Chorus;
import blob.effect.ChorusEffect;
import blob.effect.Flanger;
import blob.effect.GatedReverb;
import blob.effect.Phaser;
import blob.effect.SmrEmt250Reverb;
import blob.effect.SmrHallReverb;
import blob.effect.SmrPlateReverb;
import blob.effect.SmrRoomReverb;
import blob.effect.TapDelay;
import blob.fxrouting.FxRoutingModule;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.prefs.LinkedPref;
import blob.od.OptionFactory;
import blob.presets4.FxPresetManager;
import blob.rack2.EmptyRack;
import blob.rack2.Module;
import blob.rack2.ModuleInfo;

public final class EffectRack extends Rack<MixerBase<?>> {

  public Model<Integer> typeParam;
  public Model<Integer> amountParam;

  public EffectRack(EffectRackBank header, int index, FxRoutingModule processor) {
    // index is passed as both the rack index and the id base, so getSlotCount returns this same
    // number.
    super(header, index, index, new OptionFactory[24], processor);

    final EventRouter router = processor.getController();

    // The preset manager is looked up on every type change. If none is found the change is
    // ignored; otherwise the preset for this rack's index is set.
    this.modulator = new ActionValue<>(0, "fxType/" + index, option -> {
      final FxPresetManager fxService = processor.locator.get(FxPresetManager.class);
      if (fxService == null)
        return;

      fxService.setPresetFor(index, option);
    });

    // The rack registers itself as a listener on its own type selector.
    modulator.addListener((DataListener) this);

    for (int i = 0; i < params.length; i++) {
      // Each slot is addressed as 26/6/<rack>/<slot> and registered with the router; for example,
      // rack 1 slot 3 becomes "26/6/1/3".
      params[i] =
          new OptionFactory(router, "26/6/" + index + "/" + i, 0.0f);

      router.addHandler(params[i]);
    }

    typeParam = processor.adapterFactory.forInt(null, 0);
    amountParam = processor.adapterFactory.forInt(null, 0);

    // typeParam and amountParam are bound together under the address 26/8/<rack>.
    router.addHandler(
        new LinkedPref(router, "26/8/" + index, typeParam, amountParam, 2));

    // starts with the stereo tap delay
    modulator.setValue(10, null);
  }

  @Override
  public Module<?> findModule(int option) {
    // Each call builds a new page. Codes without a case, such as 0, 1, 6 or 11, produce an
    // EmptyRack.
    switch (option) {
      case 3:
        return new SmrHallReverb(this);
      case 4:
        return new SmrEmt250Reverb(this);
      case 2:
        return new SmrPlateReverb(this);
      case 5:
        return new SmrRoomReverb(this);
      case 8:
        return new Chorus(this);
      case 7:
        return new Flanger(this);
      case 16:
        return new Phaser(this);
      case 12:
        return new ChorusEffect(this);
      case 9:
        return new AdtDoubler(this);
      case 10:
        return new TapDelay(this);
      case 14:
        return new GatedReverb(this);
      default:
        return new EmptyRack(this);
    }
  }

  @Override
  public ModuleInfo[] getChannels() {
    // Every one of the 11 codes listed here has a case in findModule, and the list starts with 10,
    // the tap delay.
    return buildChannels(new int[] {
        10, 4, 3, 2, 5, 9, 8, 7, 16, 12, 14
    });
  }
}
