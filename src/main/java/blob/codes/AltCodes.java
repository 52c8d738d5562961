package blob.codes;

import blob.param2.LevelCodes;

/**
 * The gate core source codes of the consoles built by the mixer manager
 * (mixers.MixerManager.createGateCoreSource): the standard level codes of {@link LevelCodes}.
 */
public final class AltCodes extends LevelCodes {
}
