/*
 * Supplies the value scales for the parameters a mixer exposes (gain, pan, gate, compressor, EQ,
 * trim): the constructor fills a table of named choice and numeric scales, and one factory method
 * per parameter kind builds its scale, most wrapping a LinearAxis, LabeledAxis, BucketedScale or
 * SecondsParam in a DecadeScaledConverter. Some factories override the wrapped scale's formatting
 * or direction. The object is also its own CurveFunction, so the EQ multiplier and order rules at
 * the end answer curve queries made through the base class.
 */
package blob.dynamics13;

import blob.ek.BucketedScale;
import blob.ek.ChartScales;
import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.ek.NumericScale;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.equalizer4.Band;
import blob.equalizer4.CurveFunction;
import blob.equalizer4.FilterFactory;
import blob.format.Formats;
import blob.mixer37.MixerBase;
import blob.param3.SecondsParam;
import blob.sends.SendPoint;
import blob.scale.BaseScale;
import blob.scale.LabeledScale;
import blob.scale.Tick;
import blob.eo.DecadeScaledConverter;

public class DynamicsDevice extends ChartScales implements CurveFunction {

   public DynamicsDevice(MixerBase<?> source) {
      super(source);
      curve = this;
      // Named scales are looked up by key; the three filter-type keys offer three, two and three
      // FilterFactory choices.
      scalesByName.put("hbT", new ChoiceScale("Type", new TextChoice[]{
         FilterFactory.createFilter(0, 0),
         FilterFactory.createFilter(5, 1),
         FilterFactory.createFilter(12, 2)
      }));
      scalesByName.put("lbT", new ChoiceScale("Type", new TextChoice[]{
         FilterFactory.createFilter(0, 0),
         FilterFactory.createFilter(4, 1)
      }));
      scalesByName.put("lblcT", new ChoiceScale("Type", new TextChoice[]{
         FilterFactory.createFilter(0, 0),
         FilterFactory.createFilter(4, 1),
         FilterFactory.createFilter(8, 2)
      }));
      scalesByName.put("sndTap", new ChoiceScale("Tap", new SendPoint[]{
         SendPoint.of(4, 1),
         SendPoint.of(5, 0)
      }));
      scalesByName.put("ammGrp", new ChoiceScale("Group", new TextChoice[]{
         new TextChoice("A", 0, 0),
         new TextChoice("B", 1, 1)
      }));
      scalesByName.put("ammW", new LinearAxis(-30.0f, 15.0f, 0.1f, "", 1, "Weight", 0.5f));
      scalesByName.put("at", new DecadeScaledConverter(new LinearAxis(-24.0f, 0.0f, 1.0f, " dB", "Trim", 1.0f), 2));
      // Gate mode switches between gate and ducker, while compressor mode offers a single Comp
      // choice.
      scalesByName.put("gm", new ChoiceScale("Mode", new TextChoice[]{
         new TextChoice("Gate", 0, 0),
         new TextChoice("Ducker", 1, 1)
      }));
      scalesByName.put("cm", new ChoiceScale("Mode", new TextChoice[]{
         new TextChoice("Comp",2,0)
      }));
   }

   @Override
   public BaseScale createGain() {
      // Input gain spans 0 to 64 dB, while createTrim spans -24 to 24 dB, unlike the "at" table
      // entry's -24 to 0.
      return new DecadeScaledConverter(new LinearAxis(0.0f, 64.0f, 1.0f, " dB", "Gain", 0.0f), 2);
   }

   @Override
   public final BaseScale createWideGain() {
      // An anonymous subclass whose ticks Tick.createTicks builds from the converter itself.
      return new DecadeScaledConverter(new LinearAxis(-15f,15f,0.1f," dB", "Gain", 0.5f), 2) {
         @Override
         public final Tick[] getTicks() {
            return Tick.createTicks(this);
         }
      };
   }

   @Override
   public final BaseScale createLongDelayScale() {
      return null;
   }

   @Override
   public final BaseScale createDelayTime() {
      // Delay spans 0 to 1000; formatNumber shows the raw value through Formats.formatElapsed
      // instead of the axis's own number text.
      return new DecadeScaledConverter(new LinearAxis(0.0f, 1000.0f, 1.0f, "Delay") {
         @Override
         public final String formatNumber(float ratio) {
            return Formats.formatElapsed(fractionToRaw(ratio));
         }
      }, 3);
   }

   @Override
   public final BaseScale createSpareScale() {
      return null;
   }

   @Override
   public final LabeledScale createPan() {
      LinearAxis scale = new LinearAxis(-63.0f, 63.0f, 1.0f, "", 0, "Pan", 0.5f);
      // Pan runs -63 to 63, and digits is raised to 4 on the axis before it is returned.
      scale.digits = 4;
      return scale;
   }

   @Override
   public final BaseScale createGateThreshold() {
      return new DecadeScaledConverter(new LinearAxis(-72.0f, 0.0f, 0.1f, " dB", "Thr", 1.0f), 2);
   }

   @Override
   public final BaseScale createGateRange() {
      // Range is kept as a negative level: fractionToValue negates the inner 0 to 72 axis and
      // valueToFraction negates back, so a value of -72 is looked up as 72.
      return new DecadeScaledConverter(new LinearAxis(0.0f, 72.0f, 1.0f, " dB", "Range", 1.0f), 2) {
         @Override
         public final float fractionToValue(float fraction) {
            return -super.fractionToValue(fraction);
         }

         @Override
         public final float valueToFraction(float value) {
            return super.valueToFraction(-value);
         }
      };
   }

   @Override
   public final BaseScale createGateAttack() {
      // Gate and compressor attack use identical 0 to 120 ms axes, built afresh on each call.
      return new LinearAxis(0.0f, 120.0f, 1.0f, " ms", "Attack", 0.5f);
   }

   @Override
   public final BaseScale createGateHold() {
      // Hold and both release times are SecondsParam ranges; gate release starts at 3.34 and
      // compressor release at 8.5, both ending at 42700.
      return new DecadeScaledConverter(new SecondsParam(0.02f, 1960.0f, "Hold"), 3);
   }

   @Override
   public final BaseScale createGateRelease() {
      return new DecadeScaledConverter(new SecondsParam(3.34f, 42700.0f, "Release"), 3);
   }

   @Override
   public NumericScale createCompMix() {
      return null;
   }

   @Override
   public final BaseScale createCompAttack() {
      return new LinearAxis(0.0f, 120.0f, 1.0f, " ms", "Attack", 0.5f);
   }

   @Override
   public BaseScale createCompGain() {
      return new DecadeScaledConverter(new LinearAxis(0.0f, 18.0f, 1.0f, " dB", "Gain", 1.0f), 2);
   }

   @Override
   public final BaseScale createSideScale() {
      return null;
   }

   @Override
   public BaseScale createCompKnee() {
      // Three knee positions with factor 0.5; KneeParam turns them into Hard, Med and Soft.
      return new KneeParam(3, 0.5f);
   }

   @Override
   public final BaseScale createCompRatio() {
      // Ratio buckets run 1 to 2, 2 to 10, 10 to 25 and a last one from 25 to 25.5; the top of the
      // scale, fraction 1, is shown as infinity.
      return new DecadeScaledConverter(new BucketedScale(new BucketedScale.Bucket[]{
         new BucketedScale.Bucket(1.0f, 2.0f, 0.1f),
         new BucketedScale.Bucket(2.0f, 10.0f, 0.5f),
         new BucketedScale.Bucket(10.0f, 25.0f, 1.0f),
         new BucketedScale.Bucket(25.0f, 25.5f, 0.5f)
      }, "Ratio") {
         @Override
         public final String formatValue(float fraction) {
            // Appends ":1" to the number, so fraction 1 reads ∞:1.
            return formatNumber(fraction) + ":1";
         }

         @Override
         public final String formatNumber(float fraction) {
            // The top end of the scale stands for an infinite ratio
            if (fraction == 1) {
               return "\u221e";
            }
            return Formats.formatDecimal(fractionToRaw(fraction), 1, false);
         }
      }, 1);
   }

   @Override
   public final BaseScale createCompRelease() {
      return new DecadeScaledConverter(new SecondsParam(8.5f, 42700.0f, "Release"), 3);
   }

   @Override
   public BaseScale createCompThreshold() {
      return new DecadeScaledConverter(new LinearAxis(-54.0f, 0.0f, 1.0f, " dB", "Thr", 1.0f), 2);
   }

   @Override
   public final BaseScale createLevelScale() {
      return new LevelScale();
   }

   @Override
   public BaseScale createLowCutFreq() {
      // Low cut spans 20 to 600 Hz; the frequency scale below spans 20 Hz to 20 kHz and formats
      // its text through Formats.formatFrequency.
      return new DecadeScaledConverter(new LabeledAxis(20.0f, 600.0f, 500.0f, " Hz", 0, "Lowcut", 0.2f), 1);
   }

   @Override
   public final BaseScale createFreqScale() {
      return new DecadeScaledConverter(new LabeledAxis(20.0f, 20000.0f, 1500.0f, " Hz", 1, "Freq", 0.5f) {
         @Override
         public final String formatValue(float fraction) {
            return Formats.formatFrequency(fractionToRaw(fraction));
         }
      }, 1);
   }

   @Override
   public final BaseScale createEqGain() {
      // EQ gain spans -18 to 18 dB and Q, below, 0.1 to 16.
      return new DecadeScaledConverter(new LinearAxis(-18.0f, 18.0f, 0.1f, " dB", 1, "Gain", 0.5f), 2);
   }

   @Override
   public final BaseScale createQValue() {
      return new DecadeScaledConverter(new LabeledAxis(0.1f, 16.0f, 150.0f, "", 1, "Q", 0.5f), 3);
   }

   @Override
   public BaseScale createTrim() {
      return new DecadeScaledConverter(new LinearAxis(-24.0f, 24.0f, 1.0f, " dB", "Trim", 0.5f), 2);
   }

   @Override
   public final float getMultiplier(int type, Band band, int eq, float value) {
      // Filter types 4 and 5 get 0.7 and every other type 1; band, eq and value are not read, so
      // with type 4 any band gives 0.7.
      if (type != 4 && type != 5) {
         return 1;
      }
      return 0.7f;
   }

   @Override
   public final int getOrder(Band band, int filterType) {
      return 0;
   }
}
