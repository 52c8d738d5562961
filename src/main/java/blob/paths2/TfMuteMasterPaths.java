/*
 * Adds the mute-master label name and on addresses, numbered by group, on top of the port paths it
 * inherits.
 */
package blob.paths2;

public final class TfMuteMasterPaths extends TfPortPaths
{

   @Override
   public String muteMasterNamePath(int group)
   {
      return "MIXER:Current/MuteMaster/Label/Name " + group + " 0";
   }

   @Override
   public String muteMasterOnPath(int group)
   {
      return "MIXER:Current/MuteMaster/On " + group + " 0";
   }
}
