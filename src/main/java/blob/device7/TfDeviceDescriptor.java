/*
 * Describes the TF console family for device discovery. createDeviceList passes the service type,
 * vendor, family name and four model names to buildDeviceList. Discovery results arrive through
 * onPacketParsed and reach onServiceAdded only when their name starts with "TF". resolvePort maps
 * each model name to its position in that same model array.
 */
package blob.device7;

import blob.devson.JsonObject;
import blob.device10.ConnectionInfo;
import blob.protocol2.DeviceInfo;
import blob.yamaha.YamahaDriver;

import java.util.List;

public final class TfDeviceDescriptor extends YamahaDriver
{
   public TfDeviceDescriptor(JsonObject cfg)
   {
      super(cfg);
   }

   @Override
   public List<DeviceInfo> createDeviceList()
   {
      return buildDeviceList(
              "_ypax-tf",
              "Yamaha Corporation",
              "Yamaha TF",
              new String[]
              {
                 "TF1",
                 "TF3",
                 "TF5",
                 "TF-RACK"
              });
   }

   @Override
   public void handlePacket(ConnectionInfo spec)
   {
      // Names not beginning with the case-sensitive prefix "TF" are dropped, so onServiceAdded is
      // reached only for TF services.
      if (!(spec.name.startsWith("TF")))
      {
         return;
      }
      this.onServiceAdded(spec);
   }

   @Override
   public int resolvePort(String model)
   {
      int index;
      // The two switches turn a model name into its index in the array given to buildDeviceList,
      // e.g. "TF5" gives 2. Any other string, even "TF" alone, gives -1, and a null model throws
      // NullPointerException in the string switch.
      switch (model)
      {
         case "TF1":
            index = 0;
            break;
         case "TF3":
            index = 1;
            break;
         case "TF5":
            index = 2;
            break;
         case "TF-RACK":
            index = 3;
            break;
         default:
            index = -1;
            break;
      }
      switch (index)
      {
         case 0:
            return 0;
         case 1:
            return 1;
         case 2:
            return 2;
         case 3:
            return 3;
      }
      return -1;
   }

   @Override
   public void onPacketParsed(Object packet)
   {
      // The cast throws ClassCastException for any packet that is not a ConnectionInfo.
      handlePacket((ConnectionInfo) packet);
   }
}
