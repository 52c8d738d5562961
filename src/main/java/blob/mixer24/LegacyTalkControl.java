/*
 * Rewrites older talkback configs into a "path" under the talkback tree before the base class
 * parses them.
 */
package blob.mixer24;

import blob.channel3.ConsoleParam;
import blob.mixer37.PrefKeys;
import blob.devson.JsonObject;
import blob.mixer34.PathUtil;
import blob.mixservice.ServiceContext;

@Deprecated
public final class LegacyTalkControl extends ConsoleParam {
    public LegacyTalkControl(ServiceContext serviceContext) {
        super(serviceContext);
    }

    @Override
    public final void readConfig(JsonObject obj, boolean def) {
        final int id = obj.getInt("id", -1);
        final int pos;

        String src;
        // A non-negative "id" selects the talk switch at that position; otherwise an "idx" other
        // than -1 gives the position and "val" the target; with neither, the base class parses the
        // object unchanged.
        if (id >= 0) {
            //LEGACY
            src = "talk";
            pos = id;
        } else if (-1 != (pos = obj.getInt("idx", -1))) {
            //LEGACY
            src = obj.getString("val", "talk");
        } else {
            super.readConfig(obj, def);
            return;
        }

        String path;

        // Any name other than "level" or "autoDim" falls to the talk switch path.
        switch (src) {
            case "level":
                path = PathUtil.join(PrefKeys.TalkbackKeys.TALKBACK, "ch", pos, "lvl", PrefKeys.TalkbackKeys.Params.TALK_GAIN);
                break;

            case "autoDim":
                path = PathUtil.join(PrefKeys.TalkbackKeys.TALKBACK, "ch", pos, "lvl", "aDim");
                break;

            default:
            case "talk":
                path = PathUtil.join(PrefKeys.TalkbackKeys.TALKBACK, "ch", pos, PrefKeys.TalkbackKeys.Params.TALK);
                break;

        }

        obj.putString("path", path);

        super.readConfig(obj, def);
    }
}
