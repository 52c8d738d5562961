/*
 * Builds the effect rack of a mixer device: one ReverbParams bank per entry of the console's
 * fxSendType array. Each bank selects among nine modules through a float model on its fx type
 * path. A bank creates plugin parameter bindings lazily in getParam and caches them by path. It
 * then builds the shared reverb sliders and has every module register its controls. Finally it
 * listens to its module selector and sets the selector to the first channel's index.
 */
package blob.effect3;

import blob.base2.BindingFactory;
import blob.base2.FloatRangeConverter;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.rack2.Module;
import blob.rack2.ModuleBank;
import blob.rack2.ModuleInfo;
import blob.rack2.Rack;
import blob.paths.EventRouter;
import blob.modes2.ModeBinding;
import blob.slmixer.MixerDevice;
import blob.mixer27.ConsoleMixer;
import blob.fx4.ParamSlot;
import blob.routing11.ControlPaths;
import blob.model3.Model;
import blob.model3.DataListener;

import java.util.HashMap;
import java.util.Map;

public final class ReverbEffect extends Rack<ModuleBank> {
  @Override
  public final ParamSlot createSlot(int slotIndex, int bankIndex) {
    return new ParamSlot(slotIndex, this);
  }

  public ReverbEffect(MixerDevice device) {
    // The bank count is the length of the console's fxSendType array; a zero length leaves an
    // empty banks array.
    final int bankCount = ((ConsoleMixer) device.model).fxSendType.length;
    initModules(bankCount);
    this.banks = new ModuleBank[bankCount];
    for (int i = 0; i < bankCount; i++) {
      this.banks[i] = new ReverbParams(this, i, device);
    }
  }

  /**
   * One effect slot's parameters: holds the cached plugin bindings and the reverb slider models
   * shared by several modules, and creates modules by index.
   */
  public static final class ReverbParams extends ModuleBank {
    final Model<Float> pDly;
    final Model<Float> size;
    final Model<Float> diff;
    final Model<Float> hi;
    final Model<Float> lfDampFreq;
    final Model<Float> lfDampGain;

    /**
     * Keyed by the path name given to getParam, so each name gets one binding and one router
     * handler per bank.
     */
    private final Map<String, BindingFactory> paramCache = new HashMap<>();

    private final MixerDevice mixer;

    /**
     * The first call for a path builds a ModeBinding on this bank's plugin path for that name,
     * registers it with the router and caches it. Later calls return the cached object. For
     * example, the chorus and the flanger both ask for "rate" and receive the same binding.
     */
    public final BindingFactory getParam(String path) {
      BindingFactory existing = paramCache.get(path);
      if (existing == null) {
        final EventRouter router = mixer.getController();
        final ModeBinding fxType = new ModeBinding(router, ControlPaths.fxPluginPath(bankIndex, path), 0);
        router.addHandler(fxType);
        paramCache.put(path, fxType);
        return fxType;
      }
      return existing;
    }

    final Model<Float> hfDampFreq;
    final Model<Float> hfDampGain;
    final Model<Float> reflection;

    @Override
    public final Module<?> findModule(int plugIndex) {
      // The boolean "ap" setting is read from the mixer context on every call and defaults to
      // false when absent.
      final boolean withEx = mixer.getContext().getSettings().getBoolean("ap", false);
      // Each call creates a new module object. Index 0 gives DigitalXlHallReverb when "ap" is true
      // and DigitalXlRoomReverb otherwise. Indices 1 to 8 map to fixed classes, and any other
      // index returns null.
      switch (plugIndex) {
        case 0:
          return withEx ? new DigitalXlHallReverb(this) : new DigitalXlRoomReverb(this);
        case 1:
          return new Pae16ReverbEffect(this);
        case 2:
          return new Digital335Reverb(this);
        case 3:
          return new VintagePlateReverb(this);
        case 4:
          return new MonoDelayEffect(this);
        case 5:
          return new StereoDelay(this);
        case 6:
          return new PingPongDelay(this);
        case 7:
          return new ChorusEffect(this);
        case 8:
          return new FlangerEffect(this);
        default:
          return null;
      }
    }

    public ReverbParams(ReverbEffect rack, int bankIndex, MixerDevice device) {
      super(rack, bankIndex);

      // Must be assigned before the first getParam or findModule call below, since both read
      // mixer.
      this.mixer = device;
      final EventRouter router = device.getController();

      // Module names in channel order, later used as the labels of the module selector.
      final ModuleInfo[] fx2 = getChannels();
      final String[] names = new String[fx2.length];
      for (int i = 0; i < fx2.length; i++) {
        names[i] = fx2[i].getName();
      }

      // The selected module is stored as a float on this bank's fx type path. FloatRangeConverter
      // presents it as a choice among the module names, and it is registered with the router like
      // the parameter bindings.
      final Model<Float> fxModel = device.adapterFactory.forFloat(ControlPaths.fxTypePath(bankIndex), 0.0f, null);
      modulator = new FloatRangeConverter(fxModel, new ChoiceScale(
        "Model",
        TextChoice.fromStrings(names)
      ));
      router.addHandler(modulator);

      // These sliders are built once per bank, and several reverb modules bind the same objects in
      // their reset.
      pDly = getParam("predelay").sliderBinding("Predelay", 0, 120, 1, false, " ms", 0, 0.5f);
      size = getParam("size").sliderBinding("Size", 1, 50, 0.1f, false, "", 1, 0.5f);
      diff = getParam("diffusion").sliderBinding("Diffusion", 0, 0.9f, 0.01f, false, "", 2, 0.5f);
      hi = getParam("lpf").sliderBinding("Hi-Cut", 1000, 15000, 100, true, " Hz", 0, 0.5f);

      lfDampFreq = getParam("lfdamp_freq").sliderBinding("LF Damping", 20, 3500, 100, true, " Hz", 0, 0.5f);
      lfDampGain = getParam("lfdamp_gain").sliderBinding("LF Damp Gain", -12, 0, 0.1f, false, " dB", 1, 0.5f);
      hfDampFreq = getParam("hfdamp_freq").sliderBinding("HF Damping", 1000, 15000, 100, true, " Hz", 0, 0.5f);
      hfDampGain = getParam("hfdamp_gain").sliderBinding("HF Damp Gain", -12, 0, 0.1f, false, " dB", 1, 0.5f);
      reflection = getParam("reflection").sliderBinding("Reflection", 0, 1, 0.01f, false, "", 2, 0.5f);

      // each module registers its controls once
      for (ModuleInfo info : fx2) {
        // Each module object is dropped after reset. Because getParam caches by path, a second
        // reset would reuse the existing bindings instead of registering new handlers.
        findModule(info.index).reset();
      }

      // The bank starts listening before the initial selection is set.
      modulator.addListener(this);
      modulator.setValue(getChannels()[0].index, null);
    }

    /**
     * Builds a new array on each call from indices 0 to 8, the same range findModule handles.
     */
    @Override
    public final ModuleInfo[] getChannels() {
      return buildChannels(new int[]{ 0, 1, 2, 3, 4, 5, 6, 7, 8});
    }
  }
}
