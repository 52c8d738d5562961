/*
 * Owns every RF device plus a flat list of all their channels, and loads and saves them as a
 * single JSON file. addDevice numbers each device, connects it through a discovery driver whose
 * kind matches its settings type, and copies its channels into the flat list. A ChannelSync then
 * mirrors later changes of that device's list. A ChannelWatcher on the flat list drives
 * lowBattery. reset stops discovery, disconnects the connections it created and empties both
 * lists, and loadState runs reset before rebuilding devices from the "d" array.
 */
package blob.rfdevice;

import blob.bundles.Bundle;
import blob.adapter2.DataAdapter;
import blob.devices.DeviceDiscovery;
import blob.devices.DeviceFactory;
import blob.devices.QlxDDevice;
import blob.devson.DevsonArray;
import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.ew3.Ew3Discovery;
import blob.settings3.Revision;
import blob.observable.ObservableList;
import blob.model3.DataListener;
import blob.model3.ListChangeListener;
import blob.model3.Model;
import blob.netinfo.NetInterface;
import blob.netinfo.NetUtils;
import blob.connection2.ConnectionBase;
import blob.connection2.Discovery;
import blob.connection2.StateSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class RfDeviceManager implements Bundle {
  public final Model<Boolean> lowBattery=DataAdapter.of(false);
  public final ObservableList<RfDevice> devices=new ObservableList();
  public final ObservableList<Channel> channels=new ObservableList();
  public final TuningState settings=new TuningState();
  /**
   * addDevice hands this out and increments it, and reset sets it back to 0, so devices reloaded
   * after a reset are numbered 1, 2, 3 in file order.
   */
  private int nextIndex;
  /**
   * Connections created by addDevice, which closeDrivers disconnects and then forgets.
   */
  private final List<StateSource> pendingDrivers=new ArrayList();
  /**
   * Vendor ids are 0 and 1. findVendor and findDriver scan the vendors in this order and return
   * the first driver whose kind matches.
   */
  public final DeviceVendor[] vendors=new DeviceVendor[] {new DeviceVendor(0,"Shure","shure",new Discovery[] {new DeviceDiscovery(),new QlxDDevice(),new DeviceFactory()}),new DeviceVendor(1,"Sennheiser","sennheiser",new Discovery[] {new blob.ew3.DeviceDiscovery(),new Ew3Discovery()})};

  // Sets the target to true while any enabled channel is at or below its low threshold
  public static final class ChannelWatcher implements DataListener,ListChangeListener {
    private final Model<Boolean> target;
    private final ObservableList<Channel> channels;

    public ChannelWatcher(Model<Boolean> target,ObservableList<Channel> channels) {
      this.target=target;
      this.channels=channels;
      channels.addChangeListener(this);
    }

    @Override
    public final void dataChanged(Object source,Object data) {
      // Level models and enabled models both call this, and so do attachChannel and onItemRemoved
      // directly. The data argument becomes the source given to setValue.
      synchronized(channels) {
        for(Channel ch : channels) {
          boolean rev=ch.enabled.getValue();
          if(rev&&ch.isBelowLowThreshold()) {
            target.setValue(true,data);
            return;
          }
        }
      }
      target.setValue(false,data);
    }

    private boolean checkChannel(Channel channel) {
      // Only channels whose state is non-zero get listeners when they are added. A freshly built
      // Channel has state 0, so it is watched only once it is replaced through onItemChanged.
      if(channel.isActive()) {
        attachChannel(channel);
      }
      return false;
    }

    private void attachChannel(Channel channel) {
      Model<Integer> level=channel.level;
      // Removing before adding keeps a single registration per model when the same channel is
      // attached repeatedly. The closing dataChanged recomputes the target at once.
      level.removeListener(this);
      level.addListener(this);
      channel.enabled.removeListener(this);
      channel.enabled.addListener(this);
      dataChanged(null,this);
    }

    @Override
    public final void onRangeChanged(blob.model3.ObservableList array,int start,int count) {
      // Detaches from each channel in positions start to start+count-1 of the reported list.
      for(int a=start;a<start+count;a++) {
        Channel ri=(Channel)array.get(a);
        ri.level.removeListener(this);
        ri.enabled.removeListener(this);
      }
    }

    @Override
    public final void onItemRemoved(Object source,blob.model3.ObservableList array,int start,int count) {
      Channel r=(Channel)source;
      // Recomputing after a removal lets a departed channel stop holding the target at true.
      dataChanged(null,this);
    }

    @Override
    public final void onItemChanged(Object source,Object data,blob.model3.ObservableList array,int index) {
      Channel r0=(Channel)source,r1=(Channel)data;
      // The incoming channel is attached whatever its state, which is how a refreshed channel gets
      // re-wired to its current level model.
      attachChannel(r1);
    }

    @Override
    public final boolean onItemAdded(Object source,blob.model3.ObservableList array,int start,int count) {
      return checkChannel((Channel)source);
    }
  }

  /**
   * Mirrors one device's channel list into the manager's flat list. Additions are appended without
   * a contains check, replacements swap the entry at the old channel's position, and range changes
   * remove the affected channels.
   */
  static final class ChannelSync implements ListChangeListener {
    private final ObservableList<Channel> channels;

    ChannelSync(ObservableList<Channel> channels) {
      this.channels=channels;
    }

    private boolean addChannel(Channel r) {
      synchronized(channels) {
        channels.add(r);
      }
      return false;
    }

    private void replaceChannel(Channel position) {
      synchronized(channels) {
        int index=channels.indexOf(position);
        channels.set(index,position);
      }
    }

    @Override
    public final void onRangeChanged(blob.model3.ObservableList array,int start,int count) {
      synchronized(channels) {
        for(int a=start;a<start+count;a++) {
          channels.remove(array.get(a));
        }
      }
    }

    @Override
    public final void onItemRemoved(Object source,blob.model3.ObservableList array,int start,int count) {
      Channel r=(Channel)source;
    }

    @Override
    public final void onItemChanged(Object source,Object data,blob.model3.ObservableList array,int index) {
      Channel r0=(Channel)source,r1=(Channel)data;
      synchronized(channels) {
        // Requires the old channel to already be in the flat list, which addDevice ensures for
        // channels present when the device was added.
        channels.set(channels.indexOf(r0),r1);
      }
    }

    @Override
    public final boolean onItemAdded(Object source,blob.model3.ObservableList array,int start,int count) {
      return addChannel((Channel)source);
    }
  }

  public RfDeviceManager() {
    // The watcher registers itself on the flat list, and that registration keeps it reachable
    // without a field.
    new ChannelWatcher(lowBattery,channels);
  }

  @Override
  public final boolean isEnabled() {
    // The manager counts as enabled only while at least one device exists.
    return !devices.isEmpty();
  }

  public final void applyString(String intf) {
    // Every discovery driver of every vendor is pointed at the interface looked up by this name.
    NetInterface ifi=NetUtils.findInterfaceByName(intf);
    for(DeviceVendor vendor : vendors) {
      for(Discovery drv : vendor.drivers) {
        drv.setInterface(ifi);
      }
    }
  }

  @Override
  public final int count() {
    return 3;
  }

  private void closeDrivers() {
    for(DeviceVendor vendor : vendors) {
      for(Discovery drv : vendor.drivers) {
        drv.stopSearch();
      }
    }
    for(StateSource drv : pendingDrivers) {
      // A failed disconnect is ignored so that the remaining connections are still closed, and the
      // list is cleared afterwards.
      try {
        drv.disconnect();
      } catch(IOException ex) {
      }
    }
    pendingDrivers.clear();
  }

  public final void reset() {
    closeDrivers();
    synchronized(channels) {
      channels.clear();
    }
    synchronized(devices) {
      devices.clear();
    }
    nextIndex=0;
  }

  @Override
  public final void exportTo(File target) throws IOException {
    JsonObject root=saveState();
    // A device that could not be saved fails the export, so the last saved file stays in place.
    DevsonArray saved=root.getValue("d");
    // saveState skips any device whose save throws, so fewer entries than devices means at least
    // one failed. For example, 4 devices with one failure give 3 entries, and the export throws
    // without writing.
    if(saved.size()!=devices.size()) {
      throw new IOException("Could not save every RF device");
    }
    JsonParser parser=new JsonParser();
    parser.save(root,target);
  }

  @Override
  public final void importFrom(File target) throws IOException {
    // An empty file means no saved state, so the manager resets to no devices instead of parsing.
    if(target.length()==0) {
      reset();
      return;
    }
    JsonParser parser=new JsonParser();
    JsonObject o=parser.parseFile(target);
    JsonObject op=o.getObject("c");
    // Tuning settings under "c" are optional, and devices under "d" load even when "c" is absent.
    if(op!=null) {
      settings.load(op);
    }
    try {
      loadState(o);
    } catch(DevsonException ex) {
      throw new IOException(ex);
    }
  }

  public final void loadState(JsonObject root) {
    reset();
    DevsonArray devices=root.getValue("d");
    if(devices==null) {
      return;
    }
    // Each entry is loaded into a new RfDevice before addDevice, so the saved type decides which
    // driver gets attached.
    for(JsonObject entry : devices.toObjectArray()) {
      RfDevice device=new RfDevice();
      device.load(entry);
      addDevice(device);
    }
  }

  public final JsonObject saveState() {
    JsonObject root=new JsonObject();
    DevsonArray devices=new DevsonArray();
    for(RfDevice device : this.devices) {
      try {
        JsonObject o=device.save();
        devices.add(o);
      } catch(DevsonException ex) {
        // A failed device is logged and left out of the "d" array, which exportTo detects by
        // comparing counts.
        ex.printStackTrace();
      }
    }
    root.putValue("d",devices);
    root.putObject("c",settings.save());
    return root;
  }

  @Override
  public final String[] getFileNames() {
    return new String[] {"rf.json"};
  }

  @Override
  public final void clear() {
    reset();
  }

  @Override
  public final Revision getInfo() {
    Revision r=new Revision(3,"RF Devices");
    // Setting dirty on every call means this bundle always reports its data as changed.
    r.dirty=true;
    return r;
  }

  public final boolean hasDeviceSerial(String serial) {
    for(RfDevice rd : devices) {
      // serial must not be null, and devices whose address is null never match.
      if(serial.equals(rd.settings.address)) {
        return true;
      }
    }
    return false;
  }

  public final void removeDevice(RfDevice device) {
    try {
      // Disconnect errors are ignored, so the channels and the device are still removed.
      device.driver.disconnect();
    } catch(IOException ex) {
    }
    // Locking the device's list before the flat list follows the same order as addDevice.
    synchronized(device.channels) {
      synchronized(channels) {
        for(Channel r : device.channels) {
          channels.remove(r);
        }
      }
    }
    synchronized(devices) {
      devices.remove(device);
    }
  }

  public final DeviceVendor findVendor(int kind) {
    // Returns null when no vendor has a driver of that kind.
    for(DeviceVendor vendor : vendors) {
      for(Discovery drv : vendor.drivers) {
        if(drv.getKind()==kind) {
          return vendor;
        }
      }
    }
    return null;
  }

  public final Discovery findDriver(int kind) {
    for(DeviceVendor vendor : vendors) {
      for(Discovery drv : vendor.drivers) {
        if(drv.getKind()==kind) {
          return drv;
        }
      }
    }
    return null;
  }

  public final void addDevice(RfDevice device) {
    // Indices only grow until reset, and number shows index+1, so the third device added after a
    // reset gets index 2 and shows "3".
    device.index=nextIndex++;
    device.number.refresh();
    for(DeviceVendor vendor : vendors) {
      // The break leaves only the inner loop, so each vendor contributes at most one connection
      // for a matching kind. Every created connection is recorded for closeDrivers.
      for(Discovery drv : vendor.drivers) {
        if(drv.getKind()==device.settings.type) {
          ConnectionBase driver=drv.createConnection(device);
          device.attachDriver(driver);
          pendingDrivers.add(driver);
          break;
        }
      }
    }
    // A type of -1 gets a FixedStateSource instead of a discovered connection.
    if(device.settings.type==-1) {
      device.attachDriver(new StateSource.FixedStateSource());
    }
    synchronized(devices) {
      devices.add(device);
    }
    synchronized(device.channels) {
      synchronized(channels) {
        // The ChannelSync is registered before the copy so that later changes are mirrored, and
        // the contains check prevents duplicates in the flat list.
        device.channels.addChangeListener(new ChannelSync(channels));
        for(Channel r : device.channels) {
          if(!channels.contains(r)) {
            channels.add(r);
          }
        }
      }
    }
  }
}
