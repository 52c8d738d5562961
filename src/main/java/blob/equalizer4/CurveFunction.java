/*
 * Supplies per-band curve tuning to BandMath. getOrder picks the filter type and must be
 * implemented, while multiplier, frequency offset and default gain fall back to 1, 0 and 0.
 */
package blob.equalizer4;

public interface CurveFunction {

  default float getMultiplier(int type, Band band, int index, float value) {
    return 1.0F;
  }

  default float getOffset(int index) {
    return 0.0F;
  }

  int getOrder(Band band, int index);

  default float getDelta(int type, int index) {
    return 0.0F;
  }

  /**
   * Forwards all four methods to another curve; getOrder is the only one a subclass can override.
   */
  class CurveDelegate implements CurveFunction {

    private final CurveFunction delegate;

    public CurveDelegate(CurveFunction delegate) {
      this.delegate = delegate;
    }

    @Override
    public final float getMultiplier(int type, Band band, int index, float value) {
      return this.delegate.getMultiplier(type, band, index, value);
    }

    @Override
    public final float getOffset(int type) {
      return this.delegate.getOffset(type);
    }

    @Override
    public int getOrder(Band band, int index) {
      return this.delegate.getOrder(band, index);
    }

    @Override
    public final float getDelta(int type, int index) {
      return this.delegate.getDelta(type, index);
    }
  }
}
