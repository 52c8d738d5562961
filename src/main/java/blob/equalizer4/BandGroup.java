/*
 * Holds an enabled model and a band array, either taken from a levels effect or given directly,
 * and answers subscriptions with hooks that do nothing here and that subclasses override.
 */
package blob.equalizer4;

import blob.effect7.LevelsEffect;
import blob.model3.Model;
import blob.mixer34.ChangeListener;

public class BandGroup implements BandContainer {

  protected Model<Boolean> enabled;
  protected Band[] bands;

  /**
   * Reads the effect's enabled model and channel array once, so a channel array the effect gets
   * later is not seen here.
   */
  public BandGroup(LevelsEffect effect) {
    enabled = effect.getEnabled();
    bands = effect.getChannels();
  }

  public BandGroup(Model<Boolean> enabled, Band[] bands) {
    this.enabled = enabled;
    this.bands = bands;
  }

  /**
   * Leaves enabled and bands null for a subclass to fill.
   */
  public BandGroup() {
  }

  @Override
  public final Model<Boolean> getEnabled() {
    return enabled;
  }

  @Override
  public final Band[] getBands() {
    return bands;
  }

  /**
   * Does nothing here; Equalizer.BandListener overrides it to track its listeners.
   */
  public void onAdded(ChangeListener listener) {
  }

  @Override
  public void subscribe(ChangeListener listener, String value) {
  }

  @Override
  public void unsubscribe(ChangeListener listener, String value) {
  }
}
