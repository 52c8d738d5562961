/*
 * Builds the built-in output patch-source address and the slot input head-amp gain and 48V
 * addresses, each with the port number after a comma. All three methods are final.
 */
package blob.paths2;

import blob.mixaddress.OscPaths;

public class TfPortPaths extends OscPaths
{
   @Override
   public final String omniPatchSourcePath(int port)
   {
      return "Processing/BuiltIn/OutputPort," + port + "/Patch/Source";
   }

   @Override
   public final String danteInputGainPath(int port)
   {
      return "Processing/Slot/InputPort," + port + "/HeadAmp/Gain";
   }

   @Override
   public final String danteInput48VPath(int port)
   {
      return "Processing/Slot/InputPort," + port + "/HeadAmp/48V";
   }
}
