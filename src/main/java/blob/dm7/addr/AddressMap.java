/*
 * Contract for the address strings a provider must supply, on top of MixerApi and
 * EffectParamSource. It covers output source patches per port group, scene paths, per-channel head
 * amp, patch, gain, filter and EQ paths, and graphic EQ rack paths.
 */
package blob.dm7.addr;

import blob.mixcontrol.MixerApi;
import blob.sections.EffectParamBuilder;

public interface AddressMap extends MixerApi, EffectParamBuilder.EffectParamSource {
    String omniOutputSourcePath(int port);

    String sceneNumberPath();

    String aesOutputSourcePath(int port);

    String danteOutputSourcePath(int port);

    String currentScenePath();

    String usbOutputSourcePath(int port);

    String pyOutputSourcePath(int port);

    String channelHeadAmpGainPath(int channel);

    String channelPatchPath(int channel);

    String channelGainPath(int channel);

    String channelFiltersPath(int channel);

    String outputFiltersPath(int output);

    /**
     * Rack methods take the rack index first and the AB index second; geqBandGainPath adds the
     * band as a third index.
     */
    String geqBandGainPath(int rackIndex, int abIndex, int band);

    String hpfFrequencyPath(int rackIndex, int abIndex);

    String hpfSlopePath(int rackIndex, int abIndex);

    String bankMixBalancePath(int rackIndex, int abIndex);

    String lpfFrequencyPath(int rackIndex, int abIndex);

    String lpfSlopePath(int rackIndex, int abIndex);

    String geqPatchSourcePath(int rackIndex, int abIndex);

    String geqRackAbBase(int rackIndex, int abIndex);

    /**
     * Here the second index picks a plugin rather than an AB index.
     */
    String pluginNamePath(int rackIndex, int pluginIndex);

    String eqPath(int channel);

    /** The channel's source select (input patch), which the source routing binds. */
    String sourcePath();

    /** The channel's source tap switch, which the source routing binds beside the source. */
    String sourceTapPath();
}
