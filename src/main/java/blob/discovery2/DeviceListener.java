/*
 * Callback that receives each device a `DeviceFinder` builds from a reply.
 */
package blob.discovery2;

public interface DeviceListener {

    void onDeviceFound(DiscoveredDevice device);

}
