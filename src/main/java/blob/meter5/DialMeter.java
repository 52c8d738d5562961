/*
 * Meter for a plain `FloatProperty`: each refresh converts the value to dB when the property has a
 * converter, stores it in `dbLevel` and hands the property to the renderer that `Factory` built
 * for the layout type.
 */
package blob.meter5;

import blob.mixer37.MixerBase;
import blob.binding3.FloatProperty;
import blob.screen2.ScreenManager;
import blob.config5.UserSettings;

/**
 * Simple meter implementation for displaying the level of a
 * {@link FloatProperty}.
 */
public class DialMeter extends MeterWidget<FloatProperty> {
  private static final Factory<FloatProperty> FACTORY = new Factory<>();

  public DialMeter(ScreenManager context, MixerBase<?> host) {
    // The layout type comes from the user's metering style setting.
    this(context, host, UserSettings.meteringStyle);
  }

  private DialMeter(ScreenManager context, MixerBase<?> host, int layoutType) {
    super(context, host, layoutType, FACTORY);
  }

  public DialMeter(ScreenManager context, String colorsId) {
    // This form has no host and fixes layout type 1, so it always gets a `GradientRenderer`.
    super(context, null, 1, FACTORY, colorsId);
  }

  @Override
  protected final void refreshSource() {
    if (source == null)
      return;

    float v = source.getValue();
    if (source.source != null)
      v = source.source.toDb(v);
    dbLevel = v;
    renderer.update(source);
  }

  public static final class Factory<T extends FloatProperty> implements RendererFactory<T> {
    @Override
    public final Renderer<T> create(ScreenManager context, int layoutType) {
      // Only layout type 1 selects the gradient renderer; every other value falls back to
      // `SimpleRenderer`.
      return layoutType == 1
          ? new GradientRenderer<>(context) : new SimpleRenderer<>(context);
    }
  }
}
