package blob.codes;

import blob.param2.AltCodes;

/**
 * The RTA/dynamics control codes of the consoles built by the mixer manager
 * (mixers.MixerManager.createRtaControlManager): the standard codes of {@link AltCodes}, which the
 * base builder hands out for the same route.
 */
public class ChannelCodes extends AltCodes {
}
