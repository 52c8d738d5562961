package blob.connect;

import blob.device10.PartBase;
import blob.mixer15.BaseMixer;
import blob.mixer15.Brand;
import blob.mixer15.MixOutput;
import blob.mixer31.AbstractMixer;
import blob.popup.OptionPopup;
import blob.screen2.ScreenManager;
import blob.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick a mixer model while no console is connected: first the mixer from the brand
 * list, then, when it has several visible outputs, the output. The listener gets the latest
 * firmware part of that output and the mixer model it builds.
 */
public final class MixerPicker {
  /** Receives the picked part and its mixer model. */
  public interface Listener {
    void onPicked(PartBase part, AbstractMixer model);
  }

  private final ScreenManager context;
  private final Listener listener;

  public MixerPicker(ScreenManager context, Listener listener) {
    this.context = context;
    this.listener = listener;
  }

  public final void open() {
    final List<BaseMixer> mixers = new ArrayList<>();
    final List<String> labels = new ArrayList<>();
    for (final Brand brand : BaseMixer.buildBrands().brands) {
      for (final BaseMixer mixer : brand.models) {
        mixers.add(mixer);
        // Brand and model on two lines, as the other mixer lists show them.
        labels.add(brand.name + "\n" + mixer.name);
      }
    }

    new OptionPopup(this.context, "Select model", labels.toArray(new String[0]), i -> pickOutput(mixers.get(i))).show();
  }

  /**
   * A choice is offered only for several outputs; with exactly one the mixer is taken at once.
   */
  private void pickOutput(BaseMixer mixer) {
    final List<MixOutput> outputs = mixer.getVisibleMixOutputs();
    if (outputs.size() > 1) {
      final String[] labels = ArrayUtils.mapToArray(outputs, String.class, o -> o.label);
      new OptionPopup(this.context, mixer.name, labels, i -> choose(mixer, outputs.get(i))).show();
    } else {
      choose(mixer, outputs.get(0));
    }
  }

  private void choose(BaseMixer mixer, MixOutput output) {
    final PartBase part = mixer.getLatestFirmware(output.id);
    this.listener.onPicked(part, part.createMixer().model);
  }
}
