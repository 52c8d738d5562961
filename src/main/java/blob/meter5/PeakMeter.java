package blob.meter5;

import blob.screen.DesktopScreen;
import blob.mixer37.MixerBase;
import blob.binding3.FloatProperty;
import blob.binding3.MaxFloatProperty;
import blob.screen2.ScreenManager;
import blob.config5.UserSettings;

import java.util.concurrent.TimeUnit;

/**
 * Specialized version of {@link MeterWidget} for
 * meters that display a {@link MaxFloatProperty}.
 *
 * @see MeterWidget
 */
public class PeakMeter extends MeterWidget<MaxFloatProperty> {
  /**
   * One shared factory serves every instance; it holds no state, and each create call builds a
   * fresh renderer and timer.
   */
  private static final Factory FACTORY = new Factory();

  public PeakMeter(ScreenManager context, MixerBase<?> host) {
    this(context, host, UserSettings.meteringStyle);
  }

  private PeakMeter(ScreenManager context, MixerBase<?> host, int layoutType) {
    super(context, host, layoutType, FACTORY);
  }

  /**
   * Creates the renderer for a layout type.
   */
  static final class Factory implements RendererFactory<MaxFloatProperty> {
    private Factory() {
    }

    @Override
    public final Renderer<MaxFloatProperty> create(ScreenManager context, int layoutType) {
      // Layout type 1 selects the gradient renderer and any other value the simple one. Both get
      // their own timer, so hold state is never shared between renderers.
      return layoutType == 1
          ? new InstantMeter(context, HoldTimer.create(UserSettings.peakHoldMs))
          : new HoldPeakMeter(context, HoldTimer.create(UserSettings.peakHoldMs));
    }
  }

  /**
   * Simple renderer that displays the property's max value.
   */
  static final class HoldPeakMeter extends MeterWidget.SimpleRenderer {
    private final HoldTimer timer;

    private HoldPeakMeter(ScreenManager context, HoldTimer timer) {
      super(context);
      this.timer = timer;
    }

    /**
     * The displayed value is written before the timer runs, so a max reset in this frame shows up
     * on the next sample.
     */
    private void onSample(MaxFloatProperty property) {
      float value = property.getMax();
      super.level = value;
      timer.update(value, property);
    }

    @Override
    public final void update(FloatProperty p) {
      // The cast assumes this renderer only ever receives a MaxFloatProperty, which PeakMeter
      // guarantees through its type parameter.
      onSample((MaxFloatProperty) p);
    }
  }

  /**
   * Gradient renderer that displays the property's max value.
   */
  static final class InstantMeter extends GradientRenderer {
    private final HoldTimer timer;

    InstantMeter(ScreenManager context, HoldTimer timer) {
      super(context);
      this.timer = timer;
    }

    private void onSample(MaxFloatProperty property) {
      level = property.getMax();
      timer.update(level, property);
    }

    @Override
    final void update(FloatProperty p) {
      onSample((MaxFloatProperty) p);
    }
  }

  /**
   * Utility for computing whether the property's {@link MaxFloatProperty#getMax()}
   * is in "hold" mode, displaying the same value until the hold time
   * has been reached.
   * <p>
   * Each update advances the elapsed time by one frame step.
   */
  static class HoldTimer {
    private final long holdNanos;
    private long elapsedNanos;

    public HoldTimer(int holdTimeMillis) {
      holdNanos = TimeUnit.MILLISECONDS.toNanos(holdTimeMillis);
    }

    /**
     * A hold time of zero or below yields a timer whose update does nothing, so the max is never
     * reset by it.
     */
    public static HoldTimer create(int holdTimeMillis) {
      return (holdTimeMillis > 0) ?
          new HoldTimer(holdTimeMillis) : new NoHoldTimer();
    }

    public void update(float v, MaxFloatProperty property) {
      // Once the hold has run out, the max drops to the current value and the count restarts.
      if (elapsedNanos >= holdNanos) {
        property.setMax(property.getValue());
        elapsedNanos = 0L;
      }

      // While the incoming value equals the current value, the hold keeps restarting, so elapsed
      // time counts only frames where the two differ.
      if (v == property.getValue())
        elapsedNanos = 0L;

      // Time advances by a fixed frame step rather than wall time. For example, at a 16 ms step a
      // 1000 ms hold lasts about 63 differing frames.
      elapsedNanos += DesktopScreen.frameBudget;
    }
  }

  /**
   * Does nothing. Used when the meter hold time is disabled.
   */
  static final class NoHoldTimer extends HoldTimer {
    public NoHoldTimer() {
      super(0);
    }

    @Override
    public final void update(float v, MaxFloatProperty property) {
    }
  }
}
