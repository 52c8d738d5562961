package blob.dynamics11;

import blob.timing3.BindingHelper;
import blob.effect7.IntControl;
import blob.modeparams.GainParams;
import blob.modeparams.SpeedParams;
import blob.modeparams.ThresholdParams;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixer13.SourceChannel;
import blob.mixer34.DataModelNode;
import blob.binding3.FloatProperty;
import blob.param2.ExtraCodes;
import blob.track.Track;

/**
 * Holds the dynamics parameters for a track and swaps the track's gate whenever the gain
 * mode changes.
 */
public final class CompressorParams extends DataModelNode
      implements DataListener, IntControl {
   public ExtraCodes paramSource;
   public Model<Boolean> enabled;
   public Model<Float> drive;
   public Model<Float> threshold;
   public Model<Float> ratio;
   public Model<Float> fThreshold;
   public Model<Float> fRange;
   public SourceChannel chainRouting;
   public Model<Float> upperThreshold;
   public Model<Float> lowerThreshold;
   public Model<Integer> speed;
   public Model<Boolean> dualExpansionTime;
   public FloatProperty meter;
   public Model<Integer> gainMode;
   private Model<Integer> modeParam;
   
   protected final Track host;
   public final FloatProperty buffer;

   public CompressorParams(Track pf) {
      host = pf;
      buffer = new FloatProperty();
   }
   
   @Override
   public final void configureIntSource(Model<Integer> v) {
      modeParam = v;
      IntControl.super.configureIntSource(v);
   }
   
   /**
    * Gain mode 14 (Source Expander) selects speed parameters, 13 (Dual Expander) its lower and upper
    * threshold parameters, as their pages read them, and any other value, including the default
    * 12, selects gain parameters.
    */
   public final void applyGainMode() {
      int gm = BindingHelper.readInt(gainMode);
      switch (gm) {
      case 14:
         host.setGate(new SpeedParams(this));
         return;
      case 13:
         host.setGate(new ThresholdParams(this));
         return;
      default:
         host.setGate(new GainParams(this));
         return;
      }
   }
   
   @Override
   public final Model<Integer> getIntSource() {
      return modeParam;
   }
   
   @Override
   public final void dataChanged(Object oldValue, Object newValue) {
      // Only the event matters here; the current mode is read again from gainMode.
      Integer inew = (Integer) oldValue;
      applyGainMode();
   }
}
