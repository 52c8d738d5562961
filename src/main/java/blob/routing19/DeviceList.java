/*
 * Publishes the device manager's list of RF devices as a "devices" child with one DeviceChannel
 * per device, keyed by device index. Attaching registers for list changes and rebuilds under the
 * list's lock. Added devices append new nodes, range changes ask the matching children to update,
 * and stopping resets every direct child.
 */
package blob.routing19;

import blob.mixer34.BaseNode;
import blob.mixer34.DataModelNode;
import blob.mixer34.Node2;
import blob.model3.ListChangeListener;
import blob.rfdevice.RfDevice;
import blob.rfdevice.RfDeviceManager;

public final class DeviceList extends BaseNode
    implements ListChangeListener
{
    private final RfDeviceManager devices;
    DataModelNode deviceList = new DataModelNode();

    public DeviceList(RfDeviceManager devices)
    {
        this.devices = devices;
        deviceList.getProperties().key = "devices";
        addChild(deviceList, false);
    }

    @Override
    public final void onRefresh()
    {
        // Full rebuild under the list lock; children added here pass doCopy false, while
        // change-driven additions pass true.
        synchronized(devices.devices) {
            deviceList.clearChildren();
            for (RfDevice i: devices.devices) {
                appendDevice(deviceList, i, false);
            }
        }
    }

    @Override
    public final void onAttach()
    {
        synchronized (devices.devices) {
            devices.devices.addChangeListener(this);
            refreshNode();
        }
    }

    @Override
    public final void onDetach()
    {
        synchronized(devices.devices) {
            devices.devices.removeChangeListener(this);
        }
    }

    @Override
    public final void onStop()
    {
        for (Node2 x : getChildren())
            x.reset();
    }

    private boolean addDeviceRange(RfDevice item, blob.model3.ObservableList<RfDevice> list, int range, int rangeEnd)
    {
        // A single device in the event takes priority; otherwise count entries starting at index
        // are appended.
        if (item != null) {
            appendDevice(deviceList, item, true);
            return false;
        }
        for (int i = range; i < range + rangeEnd; i++) {
            appendDevice(deviceList, list.get(i), true);
        }
        return false;
    }

    @Override
    public final boolean onItemAdded(Object source, blob.model3.ObservableList list, int index, int count)
    {
        return addDeviceRange( (RfDevice)source, list, index, count );
    }

    @Override
    public final void onItemRemoved(Object source, blob.model3.ObservableList list, int index, int count)
    {
        RfDevice deviceSlot = (RfDevice)source;
    }

    @Override
    public final void onItemChanged(Object source, Object newValue, blob.model3.ObservableList list, int index)
    {
        RfDevice item = (RfDevice)source;
        RfDevice update = (RfDevice)newValue;
    }

    @Override
    public final void onRangeChanged(blob.model3.ObservableList list, int base,int count)
    {
        // Each position is mapped to its child by the device index as text, the key DeviceChannel
        // gives itself; base 1 and count 2 update the children for list entries 1 and 2.
        for (int i = base; i < base + count; i++) {
            RfDevice item = (RfDevice)list.get(i);
            deviceList.updateChild(String.valueOf(item.index), true);
        }
    }

    private static void appendDevice(DataModelNode root, RfDevice item, boolean doCopy)
    {
        root.addChild(new DeviceChannel(item), doCopy);
    }
}
