/*
 * Holds the observable state of one channel owned by an RfDevice, with each signal and noise
 * sample kept as the latest value and in a 50-slot ring buffer. configure swaps the level model
 * and sets the thresholds that both threshold checks compare against. refresh re-sets the channel
 * in its device's list under that list's lock.
 */
package blob.rfdevice;

import blob.ek.LinearAxis;
import blob.base2.NonNullBinding;
import blob.util2.FloatRingBuffer;
import blob.adapter2.DataAdapter;
import blob.model3.Model;
import blob.binding3.FloatProperty;
import blob.routing17.RouteKey;

public final class Channel {
  public final RfDevice device;
  /**
   * Primary and secondary indices start at -1 and are what RfDevice.save writes as "si" and "sgi".
   */
  public RouteKey limits=new RouteKey(DataAdapter.of(-1),DataAdapter.of(-1),"");
  public int state;
  public final Model<Boolean> enabled=DataAdapter.of(false);
  public final Model<String> label=DataAdapter.ofString("");
  public Model<Integer> level=DataAdapter.ofNumberConverter(0,new LinearAxis(0f,5f,1f));
  private int lowThreshold;
  private int highThreshold;
  public final Model<Boolean> muted=DataAdapter.of(false);
  public Model<Float> volume=DataAdapter.ofNumberConverter(0.f,new LinearAxis(0,1f,1));
  public Model<Float> frequency=DataAdapter.ofNumberConverter(0.f,new LinearAxis(100e3f,1.999e6f,1f," kHz",3,"Freq",0.5f));
  public final FloatProperty signalHistory=new FloatProperty();
  /**
   * The seed of -100 matches the sample RfDevice writes into both buffers when its connection
   * drops.
   */
  public final FloatRingBuffer signalAverage=new FloatRingBuffer(50,-100);
  public float signalFloor=-70;
  public final FloatProperty noiseHistory=new FloatProperty();
  public final FloatRingBuffer noiseAverage=new FloatRingBuffer(50,-100);
  public float noiseFloor=-90;
  public float gainOffset;
  public final Model<byte[]> data=DataAdapter.of(new byte[] {0,0});

  public Channel(RfDevice device) {
    this.device=device;
  }

  public final boolean isActive() {
    return state!=0;
  }
  
  public final void addSignalSample(float sample) {
    signalHistory.setValue(sample);
    signalAverage.write(sample);
  }

  public final void addNoiseSample(float sample) {
    noiseHistory.setValue(sample);
    noiseAverage.write(sample);
  }

  /**
   * Both checks use <=, so a level equal to the threshold counts as below. With the defaults
   * (level 0, thresholds 0), both return true.
   */
  public final boolean isBelowHighThreshold() {
    return level.getValue()<=highThreshold;
  }

  public final boolean isBelowLowThreshold() {
    return level.getValue()<=lowThreshold;
  }

  public final void configure(NonNullBinding control,int low,int high) {
    // Listeners that were added to the old level model stay on that object, and refresh lets list
    // listeners re-attach to the new one.
    level=control;
    lowThreshold=low;
    highThreshold=high;
  }

  // Re-sets this channel at its own index so list listeners see a change
  public final void refresh() {
    synchronized(device.channels) {
      int index=device.channels.indexOf(this);
      // A channel already dropped from its device, for example by setChannelCount shrinking the
      // list or load clearing it, has index -1 and is rejected.
      if(index==-1) {
        throw new RuntimeException();
      }
      device.channels.set(index,this);
    }
  }
}
