package blob.mixaddress;

import blob.common.Pair;
import blob.mixcontrol.MixerApi;

/**
 * Extends MixerApi with console-wide OSC paths; implementations may return null where a path does
 * not apply.
 */
public interface OscAddressApi extends MixerApi {
    String automixerPath();

    String channelLinkPath();

    String delayPath();

    String dantePortPath();

    String fxPath();

    String headAmpPath();

    Pair<String, Boolean> inputPortInfo(int i);

    String muteAssignPath();

    String muteMasterNamePath();

    String muteMasterPath();

    String outputPath();

    String pointPath();

    String scenePath();

    String sceneNamePath();

    String sendPath();

    String sourceName();

    String sourceType();
}
