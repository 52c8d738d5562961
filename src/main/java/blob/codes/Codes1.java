package blob.codes;

import blob.param2.ZeroValue;

/**
 * The compressor side-chain source route of the consoles built by the mixer manager
 * (mixers.MixerManager.createSideChainSource): the same zero value as the other consoles' side-chain
 * routes, as a distinct type.
 */
public final class Codes1 extends ZeroValue {
}
