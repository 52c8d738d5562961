/*
 * Rewrites older monitor-control configs into a "path" entry before the base class parses them.
 * The old source name comes from "src" as a string or, failing that, as an integer index mapped to
 * a name, and the name picks a path under the monitor tree, channel 0.
 */
package blob.mixer24;

import blob.channel3.ConsoleParam;
import blob.mixer37.PrefKeys;
import blob.devson.JsonObject;
import blob.mixer13.ParamKeys;
import blob.mixer34.PathUtil;
import blob.mixservice.ServiceContext;

@Deprecated
public final class LegacyChannelControl extends ConsoleParam {
    public LegacyChannelControl(ServiceContext serviceContext) {
        super(serviceContext);
    }

    @Override
    public final void readConfig(JsonObject obj, boolean forDefaults) {
        String val;

        // When "src" gives no string it is read as an integer; an absent or out-of-range index
        // yields null and leaves the object unchanged.
        if (null == (val = obj.getString("src", null))) {
            //LEGACY
            final int idx = obj.getInt("src", -1);
            val = sourceKeyForIndex(idx);
        }

        if (null != val) {
            //LEGACY
            String path;
            // default shares the "lvl" branch, so any unknown name maps to the channel-0 level
            // path; "dlyOn" and "dly" come only from the string form, as the index table stops at
            // 5.
            switch (val) {
                default:
                case "lvl":
                    path = PathUtil.join(PrefKeys.MonitorKeys.MONITOR, "ch", 0, ParamKeys.level);
                    break;

                case "dim":
                    path = PathUtil.join(PrefKeys.MonitorKeys.MONITOR, "ch", 0, "dim", ParamKeys.on);
                    break;

                case "mono":
                    path = PathUtil.join(PrefKeys.MonitorKeys.MONITOR, ParamKeys.mono);
                    break;

                case "tim":
                    path = PathUtil.join(PrefKeys.MonitorKeys.MONITOR, "ch", 0, "src", ParamKeys.InputParams.trim);
                    break;

                case "mute":
                    path = PathUtil.join(PrefKeys.MonitorKeys.MONITOR, "ch", 0, PrefKeys.MonitorKeys.MonitorSettingKeys.MONITOR_MUTE);
                    break;

                case "dimAtt":
                    path = PathUtil.join(PrefKeys.MonitorKeys.MONITOR, "ch", 0, "dim", ParamKeys.level);
                    break;

                case "dlyOn":
                    path = PathUtil.join(PrefKeys.MonitorKeys.MONITOR, "ch", 0, PrefKeys.MonitorKeys.MonitorSettingKeys.MONITOR_BUS, ParamKeys.on);
                    break;

                case "dly":
                    path = PathUtil.join(PrefKeys.MonitorKeys.MONITOR, "ch", 0, PrefKeys.MonitorKeys.MonitorSettingKeys.MONITOR_BUS, ParamKeys.time);
                    break;

            }

            // The path has to be written before super.readConfig so the base parse sees it.
            obj.putString("path", path);
        }

        super.readConfig(obj, forDefaults);
    }

    private static String sourceKeyForIndex(int idx) {
        switch (idx) {
            default:
                return null;
            case 0:
                return "lvl";
            case 1:
                return "dim";
            case 2:
                return "tim";
            case 3:
                return "mono";
            case 4:
                return "mute";
            case 5:
                return "dimAtt";
        }
    }
}
