/*
 * Supplies the value scales for the dynamics mixer. The constructor fills the inherited
 * scalesByName map with keyed choice lists and frequency, Q and gain scales, and the create*
 * overrides build the shared scales the ChartScales base asks for, such as gain, pan, gate timing,
 * compressor ratio, level, EQ and trim. Several numeric scales wrap a LinearAxis in a
 * DecadeScaledConverter, gate hold and release use fixed lookup tables, and several hooks return
 * null. Setting curve to this makes the same object answer the CurveFunction calls for filter
 * order and width multiplier.
 */
package blob.vk;

import blob.scale.BaseScale;
import blob.scale.LabeledScale;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.equalizer4.Band;
import blob.equalizer4.CurveFunction;
import blob.equalizer4.FilterFactory;
import blob.sends.SendPoint;
import blob.ek.ChartScales;
import blob.ek.LinearAxis;
import blob.ek.NumericScale;
import blob.ek.RatioAxis;
import blob.ek.ReversedTableScale;
import blob.eo.DecadeScaledConverter;
import blob.range.IntRange;
import blob.vj.DynamicsEffect;

/**
 * Each instance is bound to one DynamicsEffect through the base constructor and serves as its own
 * CurveFunction.
 */
public final class DynamicsParams
        extends ChartScales
        implements CurveFunction
{

  public DynamicsParams(DynamicsEffect model) {
    super(model);

    // The tap choice lists two SendPoint options whose second numbers run 1 then 0, so list
    // position and that number differ.
    scalesByName.put(
            "sndTap",
            new ChoiceScale(
                    "Tap",
                    new SendPoint[] {
                    SendPoint.of(4, 1),
                    SendPoint.of(5, 0)}));

    // In hbT, lbT and lblcT the second createFilter argument matches the entry's position (0, 1,
    // 2); hbT and lblcT offer three types and lbT two.
    scalesByName.put(
            "hbT",
            new ChoiceScale(
                    "Type",
                    new TextChoice[] {
                    FilterFactory.createFilter(0, 0),
                    FilterFactory.createFilter(5, 1),
                    FilterFactory.createFilter(12, 2)}));

    scalesByName.put(
            "lbT",
            new ChoiceScale(
                    "Type",
                    new TextChoice[] {
                    FilterFactory.createFilter(0, 0),
                    FilterFactory.createFilter(4, 1)}));

    scalesByName.put(
            "lblcT",
            new ChoiceScale(
                    "Type",
                    new TextChoice[] {
                    FilterFactory.createFilter(0, 0),
                    FilterFactory.createFilter(4, 1),
                    FilterFactory.createFilter(8, 2)}));

    // sq uses the table-backed Q scale, whose fraction runs inverted against a rounded index from
    // 0 to 44.
    scalesByName.put(
            "sq",
            new QTableParam());

    // The model lists share one numbering rather than following list position: Comp is 2, 2 in g,
    // ci and cm, and Expander is 3, 3 in both g and cm.
    scalesByName.put(
            "g",
            new ChoiceScale(
                    "Model",
                    new TextChoice[] {
                    new TextChoice("Gate", 0, 0),
                    new TextChoice("Ducker", 1, 1),
                    new TextChoice("Comp", 2, 2),
                    new TextChoice("Expander", 3, 3)}));

    // ci starts at Comp and skips 3, so its second entry carries 4 rather than 1.
    scalesByName.put(
            "ci",
            new ChoiceScale(
                    "Model",
                    new TextChoice[] {
                    new TextChoice("Comp", 2, 2),
                    new TextChoice("Comp - H", 4, 4),
                    new TextChoice("Comp - S", 5, 5),
                    new TextChoice("De-Esser", 6, 6)}));

    scalesByName.put(
            "cm",
            new ChoiceScale(
                    "Model",
                    new TextChoice[] {
                    new TextChoice("Comp", 2, 2),
                    new TextChoice("Expander", 3, 3),
                    new TextChoice("Comp - H", 4, 4),
                    new TextChoice("Comp - S", 5, 5)}));

    // dt offers two filter types whose second arguments 0 and 1 follow list position.
    scalesByName.put(
            "dt",
            new ChoiceScale(
                    "Type",
                    new TextChoice[] {
                    FilterFactory.createFilter(3, 0),
                    FilterFactory.createFilter(6, 1)}));

    // df maps fractions 0..1 to rounded steps from 72 to 116 (offset 72 plus up to 44); for
    // example 0.5 gives round(72 + 22) = 94.
    scalesByName.put(
            "df",
            new FrequencyParam(
                    1000,
                    12500,
                    72,
                    44));

    // dq uses the fixed 40-step inverted Q scale.
    scalesByName.put(
            "dq",
            new QStepParam());

    // In gf the second createFilter arguments run 0, 2, 1, so, unlike the lists above, they do not
    // follow entry position.
    scalesByName.put(
            "gf",
            new ChoiceScale(
                    "Type",
                    new TextChoice[] {
                    FilterFactory.createFilter(3, 0),
                    FilterFactory.createFilter(6, 2),
                    FilterFactory.createFilter(2, 1)}));

    // fpqlt and fpqht each hold four types, with first arguments 7 to 10 and 11 to 14 and second
    // arguments 0 to 3.
    scalesByName.put(
            "fpqlt",
            new ChoiceScale(
                    "Type",
                    new TextChoice[] {
                    FilterFactory.createFilter(7, 0),
                    FilterFactory.createFilter(8, 1),
                    FilterFactory.createFilter(9, 2),
                    FilterFactory.createFilter(10, 3)}));

    scalesByName.put(
            "fpqht",
            new ChoiceScale(
                    "Type",
                    new TextChoice[] {
                    FilterFactory.createFilter(11, 0),
                    FilterFactory.createFilter(12, 1),
                    FilterFactory.createFilter(13, 2),
                    FilterFactory.createFilter(14, 3)}));

    // nf spans 20 to 20000 with offset 16 and 480 steps: fraction 0.5 gives round(16 + 240) = 256,
    // and valueToFraction(256) returns 0.5.
    scalesByName.put(
            "nf",
            new FrequencyParam(
                    20,
                    20000,
                    16,
                    480));

    // nq passes max 63, offset -16 and 56 steps, so fraction 1 gives -16 and fraction 0 gives
    // round(-16 + 56) = 40.
    scalesByName.put(
            "nq",
            new QCurveParam(
                    63,
                    -16,
                    56));

    // pgf is a -18 to 18 dB gain in 0.1 dB steps, finer than the 0.5 dB steps of createEqGain.
    this.scalesByName.put(
        "pgf",
        new DecadeScaledConverter(
            new LinearAxis(
                -18.0f,
                18.0f,
                0.1f,
                " dB",
                1,
                "Gain",
                0.5f),
            1));

    // Installs this object as the curve function, so later curve queries reach getOrder and
    // getMultiplier below.
    this.curve = this;
  }

  @Override
  public final BaseScale createGain() {
    // Integer scale with unit " dB" and bounds -6 and 66; its fourth argument, 72, equals 66 minus
    // -6.
    return new IntRange(
            -6,
            66,
            0,
            72,
            1,
            " dB",
            1,
            "Gain",
            0);
  }

  @Override
  public final BaseScale createWideGain() {
    // Wide gain runs -15 to 15 dB in 0.5 dB steps, shown with one decimal.
    return new DecadeScaledConverter(
            new LinearAxis(
                    -15.0f,
                    15.0f,
                    0.5f,
                    " dB",
                    1,
                    "Gain",
                    0.5f),
            1);
  }

  @Override
  public final BaseScale createDelayTime() {
    // Delay runs 0 to 1000 ms in 0.02 ms steps, with 2 passed both as the axis decimals and as the
    // converter's second argument.
    return new DecadeScaledConverter(
            new LinearAxis(
                    0.0f,
                    1000.0f,
                    0.02f,
                    " ms",
                    2,
                    "Delay",
                    0),
            2);
  }

  @Override
  public final BaseScale createLongDelayScale() {
    // No long delay scale is provided; callers receive null, as they do from createSpareScale.
    return null;
  }

  @Override
  public final BaseScale createSpareScale() {
    return null;
  }

  @Override
  public final LabeledScale createPan() {
    // Pan runs -63 to 63 in whole steps with an empty unit; digits is then set to 4 on the built
    // axis before it is returned.
    LinearAxis pan = new LinearAxis(
            -63.0f,
            63.0f,
            1.0f,
            "",
            0,
            "Pan",
            0.5f);
    pan.digits = 4;
    return pan;
  }

  @Override
  public final BaseScale createGateThreshold() {
    // Gate threshold runs -72 to 0 dB in 1 dB steps; its last LinearAxis argument is 1.0 rather
    // than the 0.5 of the gain scales.
    return new DecadeScaledConverter(
            new LinearAxis(
                    -72.0f,
                    0.0f,
                    1.0f,
                    " dB",
                    0,
                    "Thr",
                    1.0f),
            1);
  }

  @Override
  public final BaseScale createGateRange() {
    // The anonymous subclass returns the negation of the base axis result in both directions, so
    // values the base axis gives in 0..70 come back as 0..-70.
    return new LinearAxis(
            0.0f,
            70.0f,
            1.0f,
            " dB",
            0,
            "Range",
            0.5f) {
      @Override
      public final float fractionToValue(float fraction) {
        return -super.fractionToValue(fraction);
      }

      @Override
      public final float valueToFraction(float value) {
        return -super.valueToFraction(value);
      }
    };
  }

  @Override
  public final BaseScale createGateAttack() {
    // Gate attack runs 0 to 120 ms in 1 ms steps.
    return new LinearAxis(
            0.0f,
            120.0f,
            1.0f,
            " ms",
            0,
            "Attack",
            0.5f);
  }

  @Override
  public final BaseScale createGateHold() {
    // Hold times form an ascending table from 0.02 ms to 1960 ms with uneven gaps; inserting or
    // removing an entry shifts the index of every later value.
    return new ReversedTableScale(
            "Hold",
            " ms",
            new float[] {
                    0.02f,
                    0.04f,
                    0.06f,
                    0.08f,
                    0.1f,
                    0.13f,
                    0.15f,
                    0.17f,
                    0.19f,
                    0.21f,
                    0.23f,
                    0.25f,
                    0.27f,
                    0.29f,
                    0.31f,
                    0.33f,
                    0.35f,
                    0.38f,
                    0.4f,
                    0.42f,
                    0.44f,
                    0.46f,
                    0.48f,
                    0.5f,
                    0.52f,
                    0.54f,
                    0.56f,
                    0.58f,
                    0.6f,
                    0.63f,
                    0.65f,
                    0.67f,
                    0.69f,
                    0.73f,
                    0.77f,
                    0.81f,
                    0.85f,
                    0.9f,
                    0.94f,
                    0.98f,
                    1.02f,
                    1.06f,
                    1.1f,
                    1.15f,
                    1.19f,
                    1.23f,
                    1.27f,
                    1.31f,
                    1.35f,
                    1.44f,
                    1.52f,
                    1.6f,
                    1.69f,
                    1.77f,
                    1.85f,
                    1.94f,
                    2.02f,
                    2.1f,
                    2.17f,
                    2.25f,
                    2.33f,
                    2.44f,
                    2.52f,
                    2.6f,
                    2.69f,
                    2.85f,
                    3.02f,
                    3.19f,
                    3.35f,
                    3.52f,
                    3.69f,
                    3.85f,
                    4.02f,
                    4.19f,
                    4.35f,
                    4.52f,
                    4.69f,
                    4.85f,
                    5.02f,
                    5.19f,
                    5.35f,
                    5.69f,
                    6.02f,
                    6.35f,
                    6.69f,
                    7.02f,
                    7.35f,
                    7.69f,
                    8.02f,
                    8.35f,
                    8.69f,
                    9.02f,
                    9.35f,
                    9.69f,
                    10.0f,
                    10.3f,
                    10.6f,
                    11.3f,
                    12.0f,
                    12.6f,
                    13.3f,
                    14.0f,
                    14.6f,
                    15.3f,
                    16.0f,
                    16.6f,
                    17.3f,
                    18.0f,
                    18.6f,
                    19.3f,
                    20.0f,
                    20.6f,
                    21.3f,
                    22.6f,
                    24.0f,
                    25.3f,
                    26.6f,
                    28.0f,
                    29.3f,
                    30.6f,
                    32.0f,
                    33.3f,
                    34.6f,
                    36.0f,
                    37.3f,
                    38.6f,
                    40.0f,
                    41.3f,
                    42.6f,
                    45.3f,
                    48.0f,
                    50.6f,
                    53.3f,
                    56.0f,
                    58.6f,
                    61.3f,
                    64.0f,
                    66.6f,
                    69.3f,
                    72.0f,
                    74.6f,
                    77.3f,
                    80.0f,
                    82.6f,
                    85.3f,
                    90.6f,
                    96.0f,
                    101.0f,
                    106.0f,
                    112.0f,
                    117.0f,
                    122.0f,
                    128.0f,
                    133.0f,
                    138.0f,
                    144.0f,
                    149.0f,
                    154.0f,
                    160.0f,
                    165.0f,
                    170.0f,
                    181.0f,
                    192.0f,
                    202.0f,
                    213.0f,
                    224.0f,
                    234.0f,
                    245.0f,
                    256.0f,
                    266.0f,
                    277.0f,
                    288.0f,
                    298.0f,
                    309.0f,
                    320.0f,
                    330.0f,
                    341.0f,
                    362.0f,
                    384.0f,
                    405.0f,
                    426.0f,
                    448.0f,
                    469.0f,
                    490.0f,
                    512.0f,
                    533.0f,
                    554.0f,
                    576.0f,
                    597.0f,
                    618.0f,
                    640.0f,
                    661.0f,
                    682.0f,
                    725.0f,
                    768.0f,
                    810.0f,
                    853.0f,
                    896.0f,
                    938.0f,
                    981.0f,
                    1020.0f,
                    1060.0f,
                    1100.0f,
                    1150.0f,
                    1190.0f,
                    1230.0f,
                    1280.0f,
                    1320.0f,
                    1360.0f,
                    1450.0f,
                    1530.0f,
                    1620.0f,
                    1700.0f,
                    1790.0f,
                    1870.0f,
                    1960.0f
            });
  }

  @Override
  public final BaseScale createGateRelease() {
    // Release times ascend from 5 ms to 42300 ms; as with hold, the index of every later entry
    // moves if an earlier entry is added or removed.
    return new ReversedTableScale(
            "Release",
            " ms",
            new float[] {
                    5.0f,
                    11.0f,
                    16.0f,
                    21.0f,
                    27.0f,
                    32.0f,
                    37.0f,
                    43.0f,
                    48.0f,
                    53.0f,
                    59.0f,
                    64.0f,
                    69.0f,
                    75.0f,
                    80.0f,
                    85.0f,
                    91.0f,
                    96.0f,
                    101.0f,
                    107.0f,
                    112.0f,
                    117.0f,
                    123.0f,
                    128.0f,
                    133.0f,
                    139.0f,
                    144.0f,
                    149.0f,
                    155.0f,
                    160.0f,
                    165.0f,
                    171.0f,
                    176.0f,
                    187.0f,
                    197.0f,
                    208.0f,
                    219.0f,
                    229.0f,
                    240.0f,
                    251.0f,
                    261.0f,
                    272.0f,
                    283.0f,
                    293.0f,
                    304.0f,
                    315.0f,
                    325.0f,
                    336.0f,
                    347.0f,
                    368.0f,
                    389.0f,
                    411.0f,
                    432.0f,
                    453.0f,
                    475.0f,
                    496.0f,
                    517.0f,
                    539.0f,
                    560.0f,
                    581.0f,
                    603.0f,
                    624.0f,
                    645.0f,
                    667.0f,
                    688.0f,
                    730.0f,
                    773.0f,
                    816.0f,
                    858.0f,
                    901.0f,
                    944.0f,
                    986.0f,
                    1030.0f,
                    1070.0f,
                    1110.0f,
                    1160.0f,
                    1200.0f,
                    1240.0f,
                    1290.0f,
                    1330.0f,
                    1370.0f,
                    1460.0f,
                    1540.0f,
                    1630.0f,
                    1710.0f,
                    1800.0f,
                    1880.0f,
                    1970.0f,
                    2050.0f,
                    2140.0f,
                    2220.0f,
                    2310.0f,
                    2390.0f,
                    2480.0f,
                    2570.0f,
                    2650.0f,
                    2740.0f,
                    2910.0f,
                    3080.0f,
                    3250.0f,
                    3420.0f,
                    3590.0f,
                    3760.0f,
                    3930.0f,
                    4100.0f,
                    4270.0f,
                    4440.0f,
                    4610.0f,
                    4780.0f,
                    4950.0f,
                    5120.0f,
                    5300.0f,
                    5470.0f,
                    5810.0f,
                    6150.0f,
                    6490.0f,
                    6830.0f,
                    7170.0f,
                    7510.0f,
                    7850.0f,
                    8200.0f,
                    8540.0f,
                    8880.0f,
                    9220.0f,
                    9560.0f,
                    9900.0f,
                    10200.0f,
                    10600.0f,
                    10900.0f,
                    11600.0f,
                    12300.0f,
                    13000.0f,
                    13700.0f,
                    14300.0f,
                    15000.0f,
                    15700.0f,
                    16400.0f,
                    17100.0f,
                    17800.0f,
                    18400.0f,
                    19100.0f,
                    19800.0f,
                    20500.0f,
                    21200.0f,
                    21800.0f,
                    23200.0f,
                    24600.0f,
                    25900.0f,
                    27300.0f,
                    28700.0f,
                    30000.0f,
                    31400.0f,
                    32800.0f,
                    34100.0f,
                    35500.0f,
                    36900.0f,
                    38200.0f,
                    39600.0f,
                    41000.0f,
                    42300.0f
            });
  }

  @Override
  public final NumericScale createCompMix() {
    // No compressor mix scale is provided; the compressor attack, side, release and threshold
    // hooks below also return null.
    return null;
  }

  @Override
  public final BaseScale createCompAttack() {
    return null;
  }

  @Override
  public final BaseScale createCompGain() {
    // Compressor gain runs 0 to 18 dB in 0.1 dB steps with one decimal.
    return new DecadeScaledConverter(
            new LinearAxis(
                    0.0f,
                    18.0f,
                    0.1f,
                    " dB",
                    1,
                    "Gain",
                    0.0f),
            1);
  }

  @Override
  public final BaseScale createSideScale() {
    return null;
  }

  @Override
  public final BaseScale createCompKnee() {
    // Knee takes whole values from 0 to 5 with no unit.
    return new LinearAxis(
            0.0f,
            5.0f,
            1.0f,
            "",
            0,
            "Knee",
            0);
  }

  @Override
  public final BaseScale createCompRatio() {
    // Ratio choices ascend from 1 to 100; the bare 3 is an int literal widened to 3.0f in the
    // float array.
    return new RatioAxis(
            new float[] {
                    1.0f,
                    1.1f,
                    1.3f,
                    1.5f,
                    1.7f,
                    2.0f,
                    2.5f,
                    3,
                    3.5f,
                    4.0f,
                    5.0f,
                    6.0f,
                    8.0f,
                    10.0f,
                    20.0f,
                    100.0f
            });
  }

  @Override
  public final BaseScale createCompRelease() {
    return null;
  }

  @Override
  public final BaseScale createCompThreshold() {
    return null;
  }

  @Override
  public final BaseScale createLevelScale() {
    // Each call builds a new LevelCurveParam, whose ticks are already cached by its constructor.
    return new LevelCurveParam();
  }

  @Override
  public final BaseScale createLowCutFreq() {
    // Low cut spans 20 to 600 with offset 4 and 59 steps, so fractions 0..1 give rounded steps
    // from 4 to 63.
    LabeledScale lowCut = new FrequencyParam(
            20,
            600,
            4,
            59);
    // The FrequencyParam constructor always sets unit to "Freq"; this assignment replaces it.
    lowCut.unit = "Lowcut";
    return lowCut;
  }

  @Override
  public final BaseScale createFreqScale() {
    // Default frequency scale: 20 to 20000 with offset 4 and 120 steps.
    return new FrequencyParam();
  }

  @Override
  public final BaseScale createEqGain() {
    // EQ gain runs -18 to 18 dB in 0.5 dB steps.
    return new DecadeScaledConverter(
            new LinearAxis(
                    -18.0f,
                    18.0f,
                    0.5f,
                    " dB",
                    1,
                    "Gain",
                    0.5f),
            1);
  }

  @Override
  public final BaseScale createQValue() {
    // Default Q curve with offset -4 and 44 steps, inverted so that fraction 0 gives 40.
    return new QCurveParam();
  }

  @Override
  public final BaseScale createTrim() {
    // Trim runs -96 to 24 dB in 1 dB steps.
    return new DecadeScaledConverter(
            new LinearAxis(
                    -96.0f,
                    24.0f,
                    1.0f,
                    " dB",
                    0,
                    "Trim",
                    0.8f),
            1);
  }

  @Override
  final public int getOrder(Band band, int order) {
    // Returns 0 for every band and requested order; neither argument is read.
    return 0;
  }

  @Override
  final public float getMultiplier(int mode, Band band, int modelIndex, float size) {
    // Only modes 4 and 5 scale with size: size 5 gives 0.5 + 0.5 = 1.0 and size 10 gives 1.5.
    // Every other mode returns 1, and band and modelIndex are never read.
    switch (mode) {
      default:
        return 1;
      case 4:
      case 5:
        return 0.5f + size * 0.1f;
    }
  }
}
