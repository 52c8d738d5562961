/*
 * Models one RF device: persisted Settings, a list of Channels guarded by that list's own lock,
 * and a driver whose connection state it observes. A new device starts with one channel,
 * setChannelCount grows or trims the list at the end, and load rebuilds it from saved JSON. save
 * writes the settings plus each channel's two limit indices, which load reads back. Any driver
 * state other than CONNECTED feeds -100 samples to every channel and disables it.
 */
package blob.rfdevice;

import blob.bind.BoundValue;
import blob.adapter2.DataAdapter;
import blob.devson.Binder;
import blob.devson.DevsonArray;
import blob.devson.JsonObject;
import blob.timing3.BindingHelper;
import blob.observable.ObservableList;
import blob.devson.annotation.FieldInfo;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.netinfo.AddressInfo;
import blob.netinfo.NetUtils;
import blob.connection2.ConnectionState;
import blob.connection2.StateSource;
import blob.connection2.StatusEvent;
import blob.model7.SettingsModel;

public final class RfDevice implements DataListener {
  public final Settings settings=new Settings();
  public final Model<String> name=DataAdapter.ofString("");
  public final Model<String> displayName;
  public final ObservableList<Channel> channels=new ObservableList();
  public int index;
  /** The device's number as shown beside its channels: its index counted from 1. */
  public final BoundValue<String> number=new BoundValue<String>(()->String.valueOf(this.index+1),(s)->this.index=Integer.parseInt(s)-1);
  public StateSource driver;

  public RfDevice() {
    Channel ch0=new Channel(this);
    synchronized(channels) {
      channels.add(ch0);
    }
    // displayName reads and writes settings.model directly, so a rename through it changes the
    // settings object itself.
    displayName=new BoundValue<String>(()->this.settings.model,(s)->this.settings.model=s);
  }

  public final void attachDriver(StateSource driver) {
    this.driver=driver;
    // The device subscribes to the driver's state model, and each change reaches dataChanged with
    // a StatusEvent as its source.
    driver.getState().addListener(this);
  }

  public final void setChannelCount(int count) {
    synchronized(channels) {
      // For example, with 3 channels a count of 5 appends 2 new ones and a count of 1 removes the
      // last 2, while the remaining channels keep their identity.
      int delta=count-channels.size();
      if(delta>0) {
        for(int a=0;a<delta;a++) {
          Channel ch=new Channel(this);
          channels.add(ch);
        }
      }
      if(delta<0) {
        // The loop runs -delta times, and each pass removes the current last element.
        for(int a=delta;a<0;a++) {
          channels.remove(channels.size()-1);
        }
      }
    }
  }

  public static final class Settings extends SettingsModel {
    @FieldInfo(label="m") public String model="";
    @FieldInfo(label="s") public String address;
    @FieldInfo(label="t") public int type;
    @FieldInfo(label="h") public String deviceId;

    public Settings() {
    }

    public final void setAddress(AddressInfo info) {
      // The formatted host goes into deviceId, and address is left unchanged.
      this.deviceId=formatHost(info);
    }

    private static String formatHost(AddressInfo info) {
      String host=NetUtils.formatAddress(info.address);
      // A prefixLength of 0 or less leaves the bare address, while a prefix of 24 appends ":24".
      if(info.prefixLength>0) {
        host+=":"+info.prefixLength;
      }
      return host;
    }

    @Override
    public final int computeModelVersion() {
      return 0;
    }
  }

  public final JsonObject save() {
    JsonObject o=settings.toSettings();
    DevsonArray channels=new DevsonArray();
    o.putValue("ch",channels);
    synchronized(this.channels) {
      for(Channel chi : this.channels) {
        JsonObject c=new JsonObject();
        // New channels save -1 here until their limits are set.
        c.putInt("sgi",(int)chi.limits.getSecondaryIndex().getValue());
        c.putInt("si",(int)chi.limits.getPrimaryIndex().getValue());
        channels.add(c);
      }
    }
    return o;
  }

  public final void load(JsonObject o) {
    Binder.bind(settings,o,false);
    DevsonArray chs=o.getValue("ch");
    // A missing or empty "ch" array keeps the current list, so the device still has the single
    // default channel from its constructor.
    if(chs==null) {
      return;
    }
    if(chs.size()==0) {
      return;
    }
    synchronized(channels) {
      // Every channel is rebuilt as a new object, so references to the previous channels no longer
      // belong to this device.
      channels.clear();
      for(JsonObject c : chs.toObjectArray()) {
        Channel chi=new Channel(this);
        chi.limits.getSecondaryIndex().setValue(c.getInt("sgi",0),this);
        chi.limits.getPrimaryIndex().setValue(c.getInt("si",0),this);
        channels.add(chi);
      }
    }
  }

  private void onStatus(StatusEvent event) {
    // A CONNECTED event changes nothing here, so channels are not re-enabled by reconnecting.
    if(event.state!=ConnectionState.CONNECTED) {
      synchronized(channels) {
        for(Channel channel : channels) {
          channel.addNoiseSample(-100f);
          channel.addSignalSample(-100f);
          BindingHelper.setIfChanged(channel.enabled,false,null);
        }
      }
    }
  }

  @Override
  public final void dataChanged(Object source,Object data) {
    // The cast relies on this listener being registered only in attachDriver, on the driver's
    // state model.
    onStatus((StatusEvent)source);
  }
}
