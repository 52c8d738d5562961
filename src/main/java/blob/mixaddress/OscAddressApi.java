package blob.mixaddress;

import blob.common.Pair;
import blob.mixer14.Channel;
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

    /*
     * Dynamics, filter and automixer paths of the "Mixing/..." tree (MixerParamPaths). Null, as
     * above, where a console has no such path.
     */

    default String gateTypePath() {
        return null;
    }

    default String gateKeySelectPath() {
        return null;
    }

    default String gateKeySourcePath() {
        return null;
    }

    default String duckThresholdPath() {
        return null;
    }

    default String duckRangePath() {
        return null;
    }

    default String duckAttackPath() {
        return null;
    }

    default String duckHoldPath() {
        return null;
    }

    default String duckDecayPath() {
        return null;
    }

    default String compKeySourcePath() {
        return null;
    }

    default String lpfEnablePath() {
        return null;
    }

    default String lpfFrequencyPath() {
        return null;
    }

    default String autoMixWeightPath() {
        return null;
    }

    default String autoMixGroupPath() {
        return null;
    }

    /**
     * Meter of a channel's send to the given bus slot; null (no send meter, the sends panel then
     * builds the send without one) where a console's tree has none.
     */
    default String sendBusMeterPath(Channel channel, int slot) {
        return null;
    }

    /*
     * Channel paths of the track panels (trackpanels.*): the aux sends' node. Null where a
     * console's tree has none.
     */

    default String auxPath() {
        return null;
    }
}
