/*
 * Builds the ParamGroup for one graphic eq, selected by bandIndex: an enable toggle, one gain
 * model per fixed frequency, and a pinned, disabled source selector. Every path is taken from the
 * context's control paths using that eq index.
 */
package blob.panels3;

import blob.base2.FloatRangeConverter;
import blob.slmixer.MixerDevice;
import blob.equalizer4.ParamGroup;
import blob.mixer13.ChannelBase;
import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.routing11.ControlPaths;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the graphic eq controls for one eq index.
 */
public final class FrequencyPanel extends ChannelBase<ParamGroup, MixerDevice>
{
   /**
    * Fixed frequency scale for 31-gradation eq.
    */
   static final float[] FREQUENCIES_HZ = new float[]
         {20, 25, 32, 40, 50, 63, 80, 100, 125, 160, 200, 250, 320,
            400, 500, 640, 800, 1000, 1300,
            1600, 2000, 2500, 3200, 4000, 5000, 6400,
            8000, 10000, 13000, 16000, 20000};
   
   /**
    * Despite its name, this is the eq index passed to every path, and the inner loop runs over the
    * frequencies.
    */
   private final int bandIndex;
   
   public FrequencyPanel(MixerDevice x, int idx)
   {
      super(x);
      bandIndex = idx;
   }
   
   public final ParamGroup build()
   {
      // create self
      ParamGroup pe = new ParamGroup(FREQUENCIES_HZ);
      
      // ACTIVE TOGGLE ----------------------------------------------------------
      ControlPaths ctl = context.state;
      pe.setEnabled(boolParam(ctl.geqOnPath(bandIndex), false));
      
      // one gain per band
      List<Model<Float>> gains = new ArrayList<>();
      // The loop follows FREQUENCIES_HZ, so the gain list has 31 entries, with entry i matching
      // the frequency at index i (for example, i=7 is 100 Hz).
      for (int i=0; i<FREQUENCIES_HZ.length; i++) {
         gains.add(floatParam(context.state.geqGainPath(bandIndex, i), io.eqGain));
      }
      
      pe.setLevels(gains);
      
      // The raw float is read with no scale, and the "geqSrc" scale is then applied through
      // FloatRangeConverter.
      Model<Float> srcBind = floatParam(context.state.geqSourcePath(bandIndex), null);
      FloatRangeConverter converter = new FloatRangeConverter(srcBind,
         io.getScale("geqSrc"));
      // The source is pinned and disabled, so it is exposed as a parameter but marked not
      // editable.
      pe.setParam(ParamKeys.RoutingParams.src, converter).setPinned().setEnabled(false);
      
      return pe;
   }
}
