package blob.equalizer4;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.ek.LogNamedScale;
import blob.ek.NumericScale;
import blob.eqcurve.FilterResponse;
import blob.model3.Model;
import blob.model3.ModelCells;
import blob.scale.BaseScale;
import org.junit.jupiter.api.Test;

/** A band's curve as an EQ view asks its band for it (BandNode to CurveProcessor to BandMath): the type code picks the filter shape FilterFactory names, over the band's frequency, gain and Q. */
class BandMathTest {

  private static final float[] HZ = {20f, 1000f, 10000f, 20000f};
  private static final LogNamedScale FREQ = new LogNamedScale(16f, 25000f, 200f, " Hz", 0, "Freq", 0f); // as effects4.OceanEq
  private static final NumericScale GAIN = new NumericScale(-15f, 15f, 0.1f);

  private static <T> Model<T> model(T value, BaseScale scale) {
    return ModelCells.cell(value, (method, args) -> "getInfo".equals(method) ? scale : null);
  }

  private static BandNode band(int order, Model<Boolean> hostOn, CurveFunction extra) {
    CurveFunction curve = new CurveFunction.CurveDelegate(extra) {
      @Override
      public int getOrder(Band band, int index) {
        return order;
      }
    };
    BandNode[] bands = new BandNode[1];
    bands[0] = new BandNode(0, new CurveProcessor(new CurveProcessor.Host() {
      @Override
      public Band[] getBands() {
        return bands;
      }

      @Override
      public Model<Boolean> getEnabled() {
        return hostOn;
      }
    }, curve));
    bands[0].setFreq(model(FREQ.valueToPosition(1000f), FREQ));
    bands[0].setGain(model(GAIN.valueToPosition(6f), GAIN));
    return bands[0];
  }

  private static float[] curve(BandNode band) {
    float[] points = new float[HZ.length];
    band.processBand(new FilterResponse(HZ), points, band, 0, false);
    return points;
  }

  @Test
  void typeCodePicksTheShapeItsFilterNameSays() {
    CurveFunction plain = (band, index) -> 0;
    float[] peq = curve(band(0, null, plain));
    assertEquals(6f, peq[1], 0.01f);
    assertEquals(0f, peq[0], 0.1f);
    assertEquals(0f, peq[3], 0.5f);

    float[] hiCut = curve(band(2, null, plain));
    assertEquals(0f, hiCut[0], 0.1f);
    assertTrue(hiCut[3] < -20f);
    float[] loCut = curve(band(3, null, plain));
    assertTrue(loCut[0] < -20f);
    assertEquals(0f, loCut[3], 0.1f);

    float[] flat = curve(band(16, null, plain));
    assertArrayEquals(new float[] {6f, 6f, 6f, 6f}, flat, 0.01f);
    float[] untouched = curve(band(44, null, plain));
    assertArrayEquals(new float[4], untouched);

    // a band's own type model wins over the curve's order, as OceanEq's shape choice: list slot 0 is a low shelf, slot 3 a high shelf
    ChoiceScale shapes = new ChoiceScale("Type", FilterFactory.createFilter(4, 0), FilterFactory.createFilter(0, 1), new TextChoice("Multi", 1, 2), FilterFactory.createFilter(5, 3));
    BandNode shelf = band(0, null, plain);
    shelf.setType(model(0, shapes));
    float[] lowShelf = curve(shelf);
    assertEquals(6f, lowShelf[0], 0.1f);
    assertEquals(0f, lowShelf[3], 0.1f);
    shelf.setType(model(3, shapes));
    float[] highShelf = curve(shelf);
    assertEquals(0f, highShelf[0], 0.1f);
    assertEquals(6f, highShelf[3], 0.1f);
  }

  @Test
  void curveHooksFillMissingModelsAndShiftTheFrequency() {
    CurveFunction hooks = new CurveFunction() {
      @Override
      public int getOrder(Band band, int index) {
        return 0;
      }

      @Override
      public float getOffset(int type) {
        return type == 0 ? 1f : 0f; // one decade up
      }

      @Override
      public float getDelta(int type, int index) {
        return type == 16 ? -4f : 0f;
      }
    };
    float[] shifted = curve(band(0, null, hooks));
    assertEquals(6f, shifted[2], 0.01f);
    assertTrue(shifted[1] < 1f);

    BandNode noGain = band(16, null, hooks);
    noGain.setGain(null);
    assertArrayEquals(new float[] {-4f, -4f, -4f, -4f}, curve(noGain), 0.01f);

    Model<Boolean> hostOn = ModelCells.cell(true);
    BandNode on = band(0, hostOn, hooks);
    FilterResponse response = new FilterResponse(HZ);
    assertTrue(on.processBand(response, new float[4], on, 0, false)); // no switch of its own: on
    on.setEnabled(ModelCells.cell(false));
    assertFalse(on.processBand(response, new float[4], on, 0, true));
    hostOn.setValue(false, null);
    on.setEnabled(ModelCells.cell(true));
    assertTrue(on.processBand(response, new float[4], on, 0, true)); // a switched-off host gives the fallback
    assertFalse(on.processBand(response, new float[4], on, 0, false));
  }
}
